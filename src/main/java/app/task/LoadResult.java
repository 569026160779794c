/*
 * Output of RecordLoadTask: the collected items and the input's key.
 */
package app.task;

import java.util.ArrayList;

public final class LoadResult {

    public ArrayList items;
    public int key;
}
