package units;

import java.util.ArrayList;

/**
 * The quantities found in one text, in text order.
 */
public final class QuantityList extends ArrayList<Quantity> {
}
