/*
 * Holds one public array of twelve integer attribute identifiers, in ascending order.
 */
package app.resources.compat;

public abstract class CompatStyleableIds
{
    public static final int[] attrs = {16842948, 16842987, 16842993, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969212, 2130969524, 2130969629, 2130969640};
}
