/*
 * Keeps its constructor arguments and collects the logs that tasks add to it.
 */
package tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the vendor's analytics tracker: holds the configuration and the logs it was given. */
public class EventClient {
    public final Context context;
    public final Object callback;
    public final List<Object> logs = new ArrayList<>();

    public EventClient(Context context, Object configuration) {
        this.context = context;
        this.callback = configuration;
    }
}
