package app.keys;

import constants.Keys;

import keys.KeyFactory;
import keys.KeySpec;

import collections.Lists;

import java.util.LinkedHashSet;

public abstract class KeyRegistry {

    /**
     * LinkedHashSet keeps the order A, H, I, C, D, F and drops any keys that compare equal.
     */
    public static final LinkedHashSet keys;
    public static final KeyFactory defaultKey;

    static {
        Iterable list = Lists.listOf(
                new KeySpec[]{
                        Keys.KEY_A,
                        Keys.KEY_H,
                        Keys.KEY_I,
                        Keys.KEY_C,
                        Keys.KEY_D,
                        Keys.KEY_F
                }
        );

        LinkedHashSet destination = new LinkedHashSet();
        for (Object item : list) {
            destination.add(KeyFactory.create((KeySpec) item));
        }
        keys = destination;
        // Built apart from the loop, so it is not added to keys.
        defaultKey = KeyFactory.create(Keys.KEY_G);
    }
}
