package p3;

import x3.u0_2;

/**
 * The factory is chosen once, when the class is initialised.
 */
public abstract class p_2 {
    public static final q_2 a;

    // Uses the full reflection factory when it can be created, otherwise the basic one.
    static {
        q_2 factory = null;
        try {
            // This branch never runs; it only keeps ClassNotFoundException legal in the catch
            // list.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            factory = (q_2) u0_2.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        // Any failure to create the full factory falls back to the basic one.
        a = factory == null ? new q_2() : factory;
    }
}
