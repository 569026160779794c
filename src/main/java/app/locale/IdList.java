/*
 * A final ArrayList subtype whose constructors only pass through to ArrayList.
 */
package app.locale;

import java.util.ArrayList;
import java.util.Collection;

public final class IdList extends ArrayList {
	public IdList() {
		super();
	}

	/**
	 * Starts with the elements of c, in c's iterator order.
	 */
	public IdList(Collection c) {
		super(c);
	}

}
