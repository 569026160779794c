package bytecode.insn;

import app.types.TypeList;
import app.types.TypeProvider;
import typesystem.TypeArray;

/**
 * Instruction class for catches, which carry the list of exception
 * types that they catch.
 */
public final class CatchInsn extends PlainInsn {
    /**
     * Never null; the constructor rejects null.
     */
    public final TypeList catches;

    /**
     * Constructs an instance.
     *
     * @param opcode {@code non-null;} opcode
     * @param position {@code non-null;} source position
     * @param sources {@code non-null;} specs for all the sources
     * @param catches {@code non-null;} list of types caught
     */
    public CatchInsn(InsnSpec opcode,
                     NoSourcePosition position, RegisterSpecList sources,
                     TypeList catches) {
        // A null result spec means this instruction writes no register.
        super(opcode, position, null, sources);

        // Only opcodes with branchingness 6 are accepted; any other throws
        // IllegalArgumentException.
        if (opcode.branchingness != 6) {
            throw new IllegalArgumentException("bogus branchingness");
        }

        if (catches == null) {
            throw new NullPointerException("catches == null");
        }

        this.catches = catches;
    }

    /**
     * Helper method for {@link #toHuman} and {@link CatchBranchInsn#toHuman}
     * to create their respective output.
     *
     * @param catches {@code non-null;} list of types caught
     * @return {@code non-null;} the human form
     */
    public static String catchesToString(TypeProvider catches) {
        // Shared by both catch instruction classes, so changing the format changes both outputs.
        StringBuffer sb = new StringBuffer(100);

        sb.append("catch");

        // The list must be a TypeArray; the count comes from its types array while the elements
        // come from getType.
        int sz = ((TypeArray) catches).types.length;
        // Two types A and B give "catch A B"; an empty list gives just "catch".
        for (int i = 0; i < sz; i++) {
            sb.append(" ");
            sb.append(catches.getType(i).toHuman());
        }

        return sb.toString();
    }

    /** {@inheritDoc} */

    @Override
    public void accept(InsnVisitor v) {
        v.visitCatch(this);
    }

    /** {@inheritDoc} */

    @Override
    public TypeProvider getCatches() {
        return catches;
    }

    /** {@inheritDoc} */

    @Override
    public String toHuman() {
        // Unlike CatchBranchInsn, no constant is printed before the catch list.
        return catchesToString(catches);
    }
}
