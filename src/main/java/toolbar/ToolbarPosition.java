/*
 * Immutable value holding a scale, a count and an animated flag. Equality, hashing and the string
 * form all go through one array of the three values.
 */
package toolbar;

import java.util.Arrays;

public final class ToolbarPosition {
    public final boolean animated;
    public final int count;
    public final float scale;

    public ToolbarPosition(float scale, int count, boolean animated) {
        super();
        this.animated = animated;
        this.count = count;
        this.scale = scale;
    }

    /**
     * The order is animated, count, scale, and toString relies on it to pair labels with values.
     */
    public final Object[] values() {
        return new Object[] { this.animated, this.count, this.scale };
    }

    @Override
    public final boolean equals(Object other) {
        // Requires the exact class, so a null or any other type is unequal.
        if (other != null && ToolbarPosition.class == other.getClass()) {
            return Arrays.equals(this.values(), ((ToolbarPosition) other).values());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes in the class hash, so an array with the same contents doesn't hash the same as
        // this object.
        return Arrays.hashCode(this.values()) * 0x1F + ToolbarPosition.class.hashCode();
    }

    @Override
    public final String toString() {
        Object[] values = this.values();
        // Labels a, b and c are paired with values() by index. For example, new
        // ToolbarPosition(1.5f, 2, true) prints "ToolbarPosition[a=true, b=2, c=1.5]".
        String[] v = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ToolbarPosition.class.getSimpleName());
        stringBuilder.append("[");
        for(int i = 0; i < v.length; ++i) {
            stringBuilder.append(v[i]);
            stringBuilder.append("=");
            stringBuilder.append(values[i]);
            if(i != v.length - 1) {
                stringBuilder.append(", ");
            }
        }

        stringBuilder.append("]");
        return stringBuilder.toString();

    }
}
