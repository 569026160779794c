/*
 * Prints what application start-up left behind: the Application class, and whether an analytics
 * sender was installed, with its configuration and the logs it received. It also prints whether
 * the shared app context is the application's own context.
 */
package start;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.actionbar.ActionBarCallback;
import app.actionbar.EventSender;
import app.seldalin.util2.SeldaLinUtils;

/** {@code ./start app}: the Application started by the host, and what its onCreate set up. */
final class AppComponent {
    static void run(String[] input) {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName());
        EventSender sender = EventSender.getInstance();
        System.out.println("analytics sender: " + (sender == null ? "none" : "installed"));
        if (sender != null) {
            // The cast holds only when the sender's client callback is an ActionBarCallback.
            ActionBarCallback configuration = (ActionBarCallback) sender.client.callback;
            System.out.println("analytics configuration: flag=" + configuration.flag + " finished=" + configuration.finished);
            System.out.println("analytics logs received: " + sender.client.logs);
        }
        // Compares by identity, so a different context object with the same contents prints false.
        System.out.println("app context kept: " + (SeldaLinUtils.appContext == application.getApplicationContext()));
    }
}
