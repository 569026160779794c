/*
 * Runs the translate overlay service through a scripted session and prints what the user would see
 * after each step. One instance holds the application, its content resolver, the service and its
 * controller, and the last toast seen. It also holds a destroyed flag that ends the session, and a
 * HoverComponent that shares this instance. play reads the option pairs twice: first it applies
 * the options that must hold before the start, then it creates and starts the service. The second
 * pass plays the steps in order, idling the main looper and printing the dialog and toolbar after
 * each one. The rate servers and hover helper are stopped on every exit.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.service.airviewdictionary.R;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui2.LanguageController;
import prefs.PreferenceEditor;
import toolbar.ToolbarController;

/**
 * {@code ./start translate [--accessibility talkback|switchaccess|magnifier|magnification]
 * [--click swap|mode|expand|close|source|target] [--setting name=value] [--config locale=xx|density=n|fontScale=f]
 * [--cover closed] [--broadcast close-apps|pen-insert] [--pref name=value] [--feature name=value]
 * [--consent ok|never|cancel] [--packs en,es]}: the translate overlay service.
 * Starts the service with its START intent as the system would, prints the toast or the foreground
 * notification, the window and its toolbar, saves a PNG of the window, then plays each step in the
 * order given and prints what follows. The user's pen_hovering is 1 before the start; --accessibility
 * and --pref (stored preferences, e.g. source_language=SCS_EN, translate_provider=1) apply before it.
 */
final class TranslateComponent {
    /**
     * The action the service is started with, as the system would send it.
     */
    static final String START = "com.samsung.android.service.airviewdictionary.START";

    final Application app = RuntimeEnvironment.getApplication();
    final ContentResolver resolver = app.getContentResolver();
    ServiceController<SeldaLinDictionaryService> serviceController;
    SeldaLinDictionaryService service;
    /**
     * Set once printStopped has run onDestroy; it ends the step loop and makes later printStopped
     * calls return true without another destroy.
     */
    boolean destroyed;
    /**
     * Lets idle() print a toast only when its text differs from the previous one, so the same
     * toast is not printed again at every step.
     */
    String lastToast;
    final HoverComponent hover = new HoverComponent(this);

    static void run(String[] input) throws Exception {
        // Setting START_LOG sends the host's log output to standard error.
        if (System.getenv("START_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.err;
        TranslateComponent component = new TranslateComponent();
        // The exchange-rate settings point at the stand-in rate servers, so the rates the service
        // fetches at its start (and the popup's currency footnote) come from this machine
        servers.RateServers rates = new servers.RateServers();
        PreferenceEditor.PreferenceStoreProvider.getInstance(component.app).putString("oanda_exchange_url", rates.oandaUrl());
        PreferenceEditor.PreferenceStoreProvider.getInstance(component.app).putString("hexun_exchange_url", rates.hexunUrl());
        // The finally block stops the hover helper and the rate servers even when a step throws.
        try {
            component.play(input);
        } finally {
            component.hover.stop();
            rates.stop();
        }
    }

    void play(String[] input) throws Exception {
        // Both settings are set before the pre-start options are applied, so a --setting step
        // later in the list can still change them.
        Settings.System.putInt(resolver, "pen_hovering", 1);
        Settings.System.putInt(resolver, "air_button_onoff", 1);
        for (int i = 0; i + 1 < input.length; i += 2) {
            if (input[i].equals("--accessibility")) {
                accessibility(input[i + 1]);
            } else if (input[i].equals("--pref")) {
                // The limit of 2 keeps any later '=' in the value: "a=b=c" stores "b=c" under "a";
                // an entry without '=' throws ArrayIndexOutOfBoundsException.
                String[] nameValue = input[i + 1].split("=", 2);
                PreferenceEditor.PreferenceStoreProvider.getInstance(app).putString(nameValue[0], nameValue[1]);
                System.out.println("preference " + nameValue[0] + " = " + nameValue[1]);
            } else if (input[i].equals("--feature")) {
                // The carrier feature store stand-in reads its values from system properties
                String[] nameValue = input[i + 1].split("=", 2);
                System.setProperty(nameValue[0], nameValue[1]);
                System.out.println("carrier feature " + nameValue[0] + " = " + nameValue[1]);
            } else if (input[i].matches("--screen|--provider")) {
                hover.prepare(input[i], input[i + 1]);
            }
        }
        System.out.println("pen_hovering before start: " + Settings.System.getInt(resolver, "pen_hovering", -1));
        serviceController = Robolectric.buildService(SeldaLinDictionaryService.class, new Intent(START));
        // Only create() runs here, so the notification printed next is the one posted during
        // onCreate.
        service = serviceController.create().get();
        printNotification();
        // Flags 0 and start id 1, as for the first start.
        serviceController.startCommand(0, 1);
        idle();
        // When the service stopped itself on start, the window is neither printed nor saved.
        if (!printStopped()) {
            printWindow();
            printDialog();
            saveWindow("translate-window");
        }
        // The second pass over the same pairs stops as soon as the service is destroyed, dropping
        // any steps still left.
        for (int i = 0; i + 1 < input.length && !destroyed; i += 2) {
            String option = input[i];
            String value = input[i + 1];
            switch (option) {
                case "--accessibility":
                case "--pref":
                case "--feature":
                    // Already applied before the start; continue also skips the idle and prints
                    // below.
                    continue;
                case "--consent":
                    consent(value);
                    break;
                case "--screen":
                case "--provider":
                    continue;
                case "--mode":
                    hover.mode(value);
                    break;
                case "--drag":
                    hover.drag(value);
                    break;
                case "--network":
                case "--server":
                    hover.network(option, value);
                    break;
                case "--hover":
                    hover.hover(value);
                    break;
                case "--click":
                    click(value);
                    break;
                case "--setting":
                    setting(value);
                    break;
                case "--config":
                    config(value);
                    break;
                case "--cover":
                    System.out.println("> cover " + value);
                    // The value "closed" passes false; any other value passes true.
                    ScoverManager.setCoverState(!value.equals("closed"));
                    break;
                case "--broadcast":
                    broadcast(value);
                    break;
                case "--packs":
                    EngineComponent.changePacks(app, value);
                    // The lists are rebuilt on a background thread that posts back to the main thread
                    for (int wait = 0; wait < 25; wait++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(20);
                    }
                    break;
                case "--choose":
                    choose(value);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option: " + option);
            }
            // The idle is needed after every step so that posted work has run before printStopped
            // checks whether the service stopped.
            idle();
            if (!printStopped()) {
                printDialog();
                printToolbar();
            }
        }
    }

    /** Prints the texts of the dialog shown on top (a language list), in screen order. */
    void printDialog() {
        // The most recent dialog; nothing is printed when there is none or it has been dismissed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("dialog:" + texts);
    }

    void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty visible text is wrapped in brackets in depth-first order, which for a
        // list dialog is the order on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the row of the shown dialog whose text is the given language name. */
    void choose(String language) {
        System.out.println("> choose " + language);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Both lookups give null when there is no dialog, which ends in "(no such row)".
        View row = dialog == null ? null : findText(dialog.getWindow().getDecorView(), language);
        android.widget.ListView list = dialog == null ? null : findList(dialog.getWindow().getDecorView());
        if (row == null && list != null) {
            // A row scrolled out of sight: the list scrolls to it, then it is tapped
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                // Builds a fresh view for each adapter position, so rows that are not on screen
                // can still be matched by text.
                View item = list.getAdapter().getView(position, null, list);
                if (findText(item, language) != null) {
                    // performItemClick calls the list's item-click listener with that position, so
                    // the tap lands without the row being attached.
                    list.performItemClick(item, position, list.getAdapter().getItemId(position));
                    return;
                }
            }
        }
        // The matched text view is usually not clickable itself; the loop climbs to the nearest
        // clickable ancestor, and reaching the view root with no clickable ancestor gives null.
        while (row != null && !row.isClickable()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            System.out.println("(no such row)");
        } else {
            row.performClick();
        }
    }

    /**
     * Depth-first in child order, returning the first ListView found.
     */
    android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View findText(View view, String text) {
        // contentEquals compares the CharSequence exactly, case included; the first match in
        // depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void accessibility(String feature) {
        switch (feature) {
            case "talkback":
                // TalkBack both turns on the accessibility flag and lists the service;
                // switchaccess below only sets the service list.
                Settings.Secure.putInt(resolver, "accessibility_enabled", 1);
                Settings.Secure.putString(resolver, "enabled_accessibility_services",
                        "com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService");
                break;
            case "switchaccess":
                Settings.Secure.putString(resolver, "enabled_accessibility_services",
                        "com.google.android.accessibility.switchaccess/com.android.switchaccess.SwitchAccessService");
                break;
            case "magnifier":
                Settings.System.putInt(resolver, "finger_magnifier", 1);
                break;
            case "magnification":
                Settings.Secure.putInt(resolver, "accessibility_display_magnification_enabled", 1);
                break;
            default:
                // An unknown feature throws before anything is printed.
                throw new IllegalArgumentException("unknown accessibility feature: " + feature);
        }
        System.out.println("accessibility on: " + feature);
    }

    void idle() {
        // Runs every main-looper task due within the next six seconds of the simulated clock,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    void printNotification() {
        // Null until the service has called startForeground, in which case nothing is printed.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        if (notification != null) {
            System.out.println("notification (foreground, channel " + notification.getChannelId() + "): "
                    + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** When the service stopped itself, plays the system's part (onDestroy) and prints the result. */
    boolean printStopped() {
        if (destroyed) {
            return true;
        }
        if (!shadowOf(service).isStoppedBySelf()) {
            return false;
        }
        // Read before destroy, because onDestroy may remove the window.
        boolean windowShown = service.getWindow().getDecorView().isAttachedToWindow();
        // Plays the system's part once the service has asked to stop.
        serviceController.destroy();
        idle();
        destroyed = true;
        System.out.println("service stopped; window " + (windowShown ? "still attached" : "removed")
                + "; foreground " + (shadowOf(service).isForegroundStopped() ? "stopped" : "kept"));
        System.out.println("pen_hovering now: " + Settings.System.getInt(resolver, "pen_hovering", -1));
        return true;
    }

    void printWindow() {
        View decor = service.getWindow().getDecorView();
        System.out.println("window: \"" + service.getWindow().getAttributes().getTitle() + "\" "
                + decor.getWidth() + "x" + decor.getHeight() + ", type " + service.getWindow().getAttributes().type
                + ", attached " + decor.isAttachedToWindow());
        System.out.println("pen_hovering while running: " + Settings.System.getInt(resolver, "pen_hovering", -1));
        printToolbar();
    }

    void printToolbar() {
        // Reads the controller's views directly, so the printed line shows the views' state rather
        // than stored preferences.
        LanguageController ui = service.controller.translationController;
        ToolbarController toolbar = ui.toolbar;
        // "<->" appears only while the swap icon is enabled, and the mode reads "word" only while
        // the primary icon is visible.
        System.out.println("toolbar: " + (toolbar.toolbarView.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + (ui.isMinimized() ? " (collapsed)" : "")
                + " | source [" + toolbar.sourceLanguageView.languageNameText.getText()
                + "] " + (toolbar.leftIcon.isEnabled() ? "<->" : "(no swap)") + " target [" + toolbar.targetLanguageView.languageNameText.getText() + "]"
                + " | mode " + (toolbar.primaryIcon.getVisibility() == View.VISIBLE ? "word" : "sentence"));
        if (toolbar.guidePopup.getVisibility() == View.VISIBLE) {
            System.out.println("guide popup: " + ((TextView) toolbar.guidePopup.findViewById(R.id.text_guide)).getText());
        }
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(service);
        // A preference that was never written prints as null.
        System.out.println("prefs: translate_mode=" + prefs.getString("translate_mode", null)
                + " show_toolbar_guide_popup=" + prefs.getString("show_toolbar_guide_popup", null)
                + " source_language=" + prefs.getString("source_language", null)
                + " target_language=" + prefs.getString("target_language", null));
    }

    void click(String button) {
        int id;
        switch (button) {
            case "swap": id = R.id.left_layout; break;
            case "mode": id = R.id.switch_button_frame; break;
            case "expand": id = R.id.imgBtnFlip; break;
            case "close": id = R.id.toolbar_close; break;
            case "source": id = R.id.right_layout; break;
            case "target": id = R.id.dst_language_layout; break;
            // An unknown name throws before anything is printed or clicked.
            default: throw new IllegalArgumentException("unknown button: " + button);
        }
        System.out.println("> click " + button);
        View view = service.getWindow().getDecorView().findViewById(id);
        // A touch reaches the click listener only on an enabled button
        if (view.isEnabled()) {
            view.performClick();
        } else {
            System.out.println("(button disabled)");
        }
    }

    /** Answers the data-warning dialog: ok, never (ok with "don't ask again" ticked) or cancel. */
    void consent(String answer) {
        System.out.println("> consent " + answer);
        // The latest dialog is cast to AlertDialog, so this step expects the data warning to be
        // the last dialog shown.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("(no dialog)");
            return;
        }
        if (answer.equals("never")) {
            ((android.widget.CheckBox) findText(dialog.getWindow().getDecorView(),
                    app.getString(R.string.data_warning_never_ask))).setChecked(true);
        }
        // Only "cancel" presses the negative button; "ok", "never" and any other value press the
        // positive one.
        dialog.getButton(answer.equals("cancel") ? android.content.DialogInterface.BUTTON_NEGATIVE
                : android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PreferenceEditor prefs = PreferenceEditor.PreferenceStoreProvider.getInstance(app);
        System.out.println("prefs: data_warning_granted=" + prefs.getString("data_warning_granted", null)
                + " never_ask_data_warning=" + prefs.getString("never_ask_data_warning", null));
    }

    void setting(String assignment) {
        String[] nameValue = assignment.split("=", 2);
        System.out.println("> setting " + nameValue[0] + " = " + nameValue[1]);
        // The value must be a whole number; anything else throws NumberFormatException.
        Settings.System.putInt(resolver, nameValue[0], Integer.parseInt(nameValue[1]));
        // The settings provider tells the observers of the changed setting
        resolver.notifyChange(Settings.System.getUriFor(nameValue[0]), null);
    }

    void config(String assignment) {
        String[] nameValue = assignment.split("=", 2);
        System.out.println("> configuration " + nameValue[0] + " = " + nameValue[1]);
        switch (nameValue[0]) {
            // A leading "+" makes Robolectric add the qualifier to the current ones instead of
            // replacing them: locale=fr becomes "+fr" and density=480 becomes "+480dpi".
            case "locale": RuntimeEnvironment.setQualifiers("+" + nameValue[1]); break;
            case "density": RuntimeEnvironment.setQualifiers("+" + nameValue[1] + "dpi"); break;
            case "fontScale": RuntimeEnvironment.setFontScale(Float.parseFloat(nameValue[1])); break;
            default: throw new IllegalArgumentException("unknown configuration: " + nameValue[0]);
        }
        // A copy of the updated configuration is handed straight to the service, as the system
        // does after a configuration change.
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        service.onConfigurationChanged(configuration);
    }

    void broadcast(String name) {
        Intent intent;
        switch (name) {
            case "close-apps":
                // Another pen app asks the air view apps to close and to hand it the setting value
                intent = new Intent("com.samsung.android.action.CLOSE_SELDALIN_APPS")
                        .putExtra("sender", "spen_vision").putExtra("target", new String[]{"translate"})
                        .putExtra("require_air_view_setting_value", true);
                break;
            case "pen-insert":
                intent = new Intent("com.samsung.pen.INSERT").putExtra("penInsert", true);
                break;
            default:
                throw new IllegalArgumentException("unknown broadcast: " + name);
        }
        System.out.println("> broadcast " + intent.getAction());
        // The pen apps hold the interaction permission the service's receiver asks of senders
        app.sendBroadcast(intent, name.equals("close-apps") ? "com.samsung.android.permission.SELDALIN_APPS_INTERACTION" : null);
    }

    void saveWindow(String name) throws Exception {
        // The name is passed on to PopupComponent.save.
        PopupComponent.save(service.getWindow().getDecorView(), name);
    }
}
