/*
 * Running the task only appends the given log to the client's list.
 */
package tracker;

import java.util.Map;
import java.util.Set;

/** Stand-in for the vendor's analytics task that registers a log (type 1: status preferences). */
public class TrackerTask implements Runnable {
    private final EventClient client;
    private final Map<String, Set<String>> log;
    public final int type;

    public TrackerTask(EventClient client, Map<String, Set<String>> log, int type) {
        this.client = client;
        this.log = log;
        this.type = type;
    }

    @Override
    public void run() {
        client.logs.add(log);
    }
}
