package bytecode.insn;

import app.types.TypeProvider;
import constants.Constant;
import constants.Utf8Constant;
import typesystem.Value;

/**
 * Instruction with an associated constant and a list of the exception
 * types that it catches.
 */
public final class CatchBranchInsn extends ConstantInsn {
    /** {@code non-null;} list of exception classes caught */
    public final TypeProvider catches;

    /**
     * Constructs an instance.
     *
     * @param opcode {@code non-null;} opcode; its {@code branchingness}
     * must be 6
     * @param position {@code non-null;} source position
     * @param sources {@code non-null;} specs for all the sources
     * @param catches {@code non-null;} list of types caught
     * @param cste {@code null-ok;} the associated constant, if applicable
     */
    public CatchBranchInsn(InsnSpec opcode,
                           NoSourcePosition position, RegisterSpecList sources,
                           TypeProvider catches,
                           Constant cste) {
        // A null result spec means this instruction writes no register.
        super(opcode, position, null, sources, cste);

        // Only opcodes with branchingness 6 are accepted; any other throws
        // IllegalArgumentException.
        if (opcode.branchingness != 6) {
            throw new IllegalArgumentException("bogus branchingness");
        }

        // Java requires the super call first, so this check can only run after it.
        if (catches == null) {
            throw new NullPointerException("catches == null");
        }

        this.catches = catches;
    }

    /** {@inheritDoc} */

    @Override
    public void accept(InsnVisitor v) {
        v.visitCatchBranch(this);
    }

    /** {@inheritDoc} */

    @Override
    public TypeProvider getCatches() {
        return catches;
    }

    /** {@inheritDoc} */

    @Override
    public String toHuman() {
        // UTF-8 constants print quoted; every other value uses its plain human form.
        Value value = this.value;
        String valueStr = value.toHuman();

        if (value instanceof Utf8Constant) {
            valueStr = ((Utf8Constant) value).quoted();
        }

        // The output is the value, a space, then the catch list, such as the value followed by
        // "catch A B".
        return valueStr + " " + CatchInsn.catchesToString(catches);
    }
}
