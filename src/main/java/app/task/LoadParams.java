/*
 * Input for RecordLoadTask: a name, a result key and request items.
 */
package app.task;

import java.util.ArrayList;

public final class LoadParams {

    public String name;

    public int key;
    public ArrayList items;
}
