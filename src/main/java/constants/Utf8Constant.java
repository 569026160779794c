package constants;

import app.types.ConstantType;

public final class Utf8Constant extends PreferenceGroupAdapter
{
    public final String value;
    public final util.ByteString bytes;
    
    public Utf8Constant(final String value) {
        if (value == null) {
            throw new NullPointerException("string == null");
        }
        this.value = value.intern();
        final int length = value.length();
        final byte[] array = new byte[length * 3];
        int n = 0;
        // Modified UTF-8: NUL and non-ASCII chars take two or three bytes
        for (int i = 0; i < length; ++i) {
            final char char1 = value.charAt(i);
            if (char1 == '\0' || char1 >= '\u0080') {
                if (char1 < '\u0800') {
                    array[n] = (byte)(char1 >> 6 & 0x1F | 0xC0);
                    array[n + 1] = (byte)((char1 & '?') | 0x80);
                    n += 2;
                }
                else {
                    array[n] = (byte)(char1 >> 12 & 0xF | 0xE0);
                    array[n + 1] = (byte)(char1 >> 6 & 0x3F | 0x80);
                    array[n + 2] = (byte)((char1 & '?') | 0x80);
                    n += 3;
                }
            }
            else {
                array[n] = (byte)char1;
                ++n;
            }
        }
        final byte[] array2 = new byte[n];
        System.arraycopy(array, 0, array2, 0, n);
        this.bytes = new util.ByteString(array2);
    }
    
    @Override
    public ConstantType getType() {
        return ConstantType.STRING;
    }
    
    @Override
    public String getEncoding() {
        return "utf8";
    }
    
    @Override
    public int compareValue(final Constant constant) {
        return this.value.compareTo(((Utf8Constant)constant).value);
    }
    
    @Override
    public int hashCode() {
        return this.value.hashCode();
    }
    
    @Override
    public String toString() {
        return "string{\"" + this.toReadableString() + "\"}";
    }
    
    public String quoted() {
        return '\"' + this.toReadableString() + '\"';
    }
    
    @Override
    public String toReadableString() {
        final String value = this.value;
        final int length = value.length();
        final StringBuilder sb = new StringBuilder(length * 3 / 2);
        for (int i = 0; i < length; ++i) {
            final char char1 = value.charAt(i);
            if (char1 >= ' ' && char1 < '\u007f') {
                if (char1 == '\'' || char1 == '\"' || char1 == '\\') {
                    sb.append('\\');
                }
                sb.append(char1);
            }
            else if (char1 <= '\u007f') {
                switch (char1) {
                    case 9: {
                        sb.append("\\t");
                        break;
                    }
                    case 10: {
                        sb.append("\\n");
                        break;
                    }
                    case 13: {
                        sb.append("\\r");
                        break;
                    }
                    default: {
                        // Octal escape; leading zeros are kept when an octal digit follows
                        char char2;
                        if (i < length - 1) {
                            char2 = value.charAt(i + 1);
                        }
                        else {
                            char2 = '\0';
                        }
                        final boolean b = char2 >= '0' && char2 <= '7';
                        sb.append('\\');
                        boolean b2 = false;
                        for (int j = 6; j >= 0; j -= 3) {
                            final char forDigit = Character.forDigit(((char1 >> j & '\u0007') != 0x0 | b2 || j == 0) ? (char1 >> j & '\u0007') : 0, 8);
                            if (forDigit != '0' || b || b2) {
                                sb.append(forDigit);
                                b2 = true;
                            }
                        }
                        if (!b2 && !b) {
                            sb.append('0');
                            break;
                        }
                        break;
                    }
                }
            }
            else {
                sb.append("\\u");
                sb.append(Character.forDigit(char1 >> 12, 16));
                sb.append(Character.forDigit(char1 >> 8 & '\u000f', 16));
                sb.append(Character.forDigit(char1 >> 4 & '\u000f', 16));
                sb.append(Character.forDigit(char1 & '\u000f', 16));
            }
        }
        return sb.toString();
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o instanceof Utf8Constant && this.value.equals(((Utf8Constant)o).value);
    }
    
    static {
        new Utf8Constant("");
    }
}
