package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The start command: {@code ./start <component> [input]} boots the app in its host, Robolectric,
 * as Android would (manifest, Application, components), and prints what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String ARGS = "start.args";

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("usage: ./start <component> [input]   components: app, engine, extract, popup, settings, ticker, translate");
            System.exit(2);
        }
        System.setProperty(ARGS, String.join("\u0000", args));
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty(ARGS).split("\u0000");
        String[] input = Arrays.copyOfRange(args, 1, args.length);
        switch (args[0]) {
            case "app":
                AppComponent.run(input);
                break;
            case "engine":
                EngineComponent.run(input);
                break;
            case "extract":
                ExtractComponent.run(input);
                break;
            case "popup":
                PopupComponent.run(input);
                break;
            case "settings":
                SettingsComponent.run(input);
                break;
            case "ticker":
                TickerComponent.run(input);
                break;
            case "translate":
                TranslateComponent.run(input);
                break;
            default:
                throw new IllegalArgumentException("unknown component: " + args[0]);
        }
    }
}
