package app.actionbar;

import android.app.Application;

import java.util.Map;

import tracker.EventClient;

/**
 * Stand-in for the vendor's analytics SDK entry point: keeps every log it is handed in its client
 * and sends nothing.
 */
public class EventSender {
    public static EventSender instance;

    public EventClient client;

    public EventSender(Application application, ActionBarCallback configuration) {
        this.client = new EventClient(application, configuration);
    }

    public static EventSender getInstance() {
        return instance;
    }

    public void sendLog(Map<String, String> log) {
        client.logs.add(log);
    }
}
