/*
 * Wraps a ConstantType as a constant, with one shared instance per type kept in a map that forType
 * fills on demand under a lock. The static block creates the map, then registers the object type,
 * the boxed primitive and void classes, and the primitive array types. Equality and ordering come
 * from the wrapped type: equals compares type identity, while hashCode and compareValue use its
 * descriptor.
 */
package constants;

import app.types.ConstantType;
import java.util.HashMap;

public final class TypeConstant2 extends PreferenceGroupAdapter
{
    /**
     * Keyed by ConstantType; every read and write in forType holds this map's lock, so two threads
     * asking for the same type get the same instance.
     */
    public static final HashMap instances;
    public static final TypeConstant2 defaultType;
    public final ConstantType type;
    public Utf8Constant name;

    // Returns the shared instance for the type, creating it on first use
    public static TypeConstant2 forType(final ConstantType constantType) {
        final HashMap instances = TypeConstant2.instances;
        synchronized (instances) {
            TypeConstant2 value;
            if ((value = (TypeConstant2) instances.get(constantType)) == null) {
                value = new TypeConstant2(constantType);
                instances.put(constantType, value);
            }
            return value;
        }
    }

    public TypeConstant2(final ConstantType type) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }
        // Throwing here also makes forType throw for this type before it stores anything, so the
        // map never holds an entry for it.
        if (type == ConstantType.KNOWN_NULL) {
            throw new UnsupportedOperationException("KNOWN_NULL is not representable");
        }
        this.type = type;
        this.name = null;
    }

    /**
     * Always CLASS whatever type is wrapped, so getTypeCode yields the basic type of CLASS for
     * every instance.
     */
    @Override
    public ConstantType getType() {
        return ConstantType.CLASS;
    }

    @Override
    public String toReadableString()
    {
        return this.type.getDisplayName();
    }

    @Override
    public String getEncoding() {
        return "type";
    }

    /**
     * Casts the argument, so comparing against any other constant kind throws ClassCastException.
     */
    @Override
    public int compareValue(final Constant constant) {
        return this.type.descriptor.compareTo(((TypeConstant2)constant).type.descriptor);
    }

    @Override
    public int hashCode() {
        return this.type.descriptor.hashCode();
    }

    @Override
    public String toString() {
        return "type{" + this.type.getDisplayName() + "}";
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof TypeConstant2 && this.type == ((TypeConstant2)o).type;
    }

    static {
        // Must be assigned before the forType calls below, which read this map.
        instances = new HashMap(100);
        defaultType = forType(ConstantType.OBJECT);
        forType(ConstantType.BOOLEAN_CLASS);
        forType(ConstantType.BYTE_CLASS);
        forType(ConstantType.CHARACTER_CLASS);
        forType(ConstantType.DOUBLE_CLASS);
        forType(ConstantType.FLOAT_CLASS);
        forType(ConstantType.LONG_CLASS);
        forType(ConstantType.INTEGER_CLASS);
        forType(ConstantType.SHORT_CLASS);
        forType(ConstantType.VOID_CLASS);
        forType(ConstantType.BOOLEAN_ARRAY);
        forType(ConstantType.BYTE_ARRAY);
        forType(ConstantType.CHAR_ARRAY);
        forType(ConstantType.DOUBLE_ARRAY);
        forType(ConstantType.FLOAT_ARRAY);
        forType(ConstantType.LONG_ARRAY);
        forType(ConstantType.INT_ARRAY);
        forType(ConstantType.SHORT_ARRAY);
    }
}
