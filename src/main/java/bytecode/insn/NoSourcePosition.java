package bytecode.insn;

/**
 * Source position value for use in instructions. All instances of this
 * class are equal; the shared one is {@link #INSTANCE}.
 */
public final class NoSourcePosition {
    /** instance of this class */
    public static final NoSourcePosition INSTANCE = new NoSourcePosition();

    /**
     * Any two NoSourcePosition objects compare equal, so which instance is held never matters.
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof NoSourcePosition)) {
            return false;
        }

        return true;
    }

    /**
     * Every call throws, so instances cannot serve as keys in hash-based collections.
     */
    @Override
    public final int hashCode() {
        // Hashing is not supported for this class.
        throw new NullPointerException();
    }

    @Override
    public final String toString() {
        // Every instance prints the same text, "@????".
        return new StringBuffer(50).
                append('@').append("????").
                toString();
    }
}
