/*
 * A substitution that returns null for every type and prints as empty.
 */
package s4;

public final class P_2 extends S_2 {
    @Override
    public final N_2 d(v_2 type)
    {
        return null;
    }

    @Override
    public final String toString()
    {
        return "Empty TypeSubstitution";
    }
}
