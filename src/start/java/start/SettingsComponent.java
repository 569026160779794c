/*
 * Drives the app's settings screen the way a user would and prints what it shows after each step.
 * The run installs the English language pack and resolves the launcher activity from the manifest.
 * It starts that activity through its full lifecycle and finds the preference fragment. It then
 * plays each --click or --broadcast pair in order and reprints the rows. Every step drains the
 * main looper with idle() so that posted work has run before anything is read. The window is drawn
 * to target/settings.png at the end, with a count of its distinct colours.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.airviewdictionary.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.actionbar.EventSender;
import prefs.PreferenceEditor;

/**
 * {@code ./start settings [--click first_option|second_option|language_packs]
 * [--broadcast pack_added|pack_removed]}: the launcher activity, the settings screen, a
 * provider choice and the language-packs row. The host has the English language pack
 * installed; pack_added installs the Spanish one, pack_removed removes the English one.
 */
final class SettingsComponent {
    static void run(String[] input) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        installPack("language_pack_en");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(launcher, 0);
        // Takes the first activity that answers the launcher intent, so the manifest must declare
        // one; an empty result list ends the run with an IndexOutOfBoundsException.
        launcher.setClassName(application, found.get(0).activityInfo.name);
        System.out.println("launcher activity: " + launcher.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the fragment is attached
        // before it is looked up below.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        idle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.settings);
        System.out.println("title: " + activity.getTitle() + "   (toolbar with up: "
                + ((activity.getWindow().getDecorView().findViewById(R.id.toolbar)) != null) + ")");
        // The first logged entry is left out, so this line shows only the entries logged after it.
        System.out.println("analytics logs sent: " + EventSender.getInstance().client.logs.subList(1, EventSender.getInstance().client.logs.size()));
        print(fragment);

        // Reads arguments as option/value pairs; with three arguments only the first pair runs,
        // and the unpaired third is ignored because i + 1 < 3 fails at i = 2.
        for (int i = 0; i + 1 < input.length; i += 2) {
            String what = input[i + 1];
            if (input[i].equals("--click")) {
                System.out.println("\n> click " + what);
                int logs = EventSender.getInstance().client.logs.size();
                // Any value other than language_packs and first_option picks the second option
                // button; the language-packs row is found by preference key because it has no
                // fixed view id.
                View view = what.equals("language_packs")
                        ? rowOf(fragment, "key_language_packs_for_translation")
                        : fragment.getListView().findViewById(what.equals("first_option") ? R.id.translate_first_option : R.id.translate_second_option);
                if (view == null) {
                    System.out.println("  (not on screen)");
                    // Skips the reprint for this step as well.
                    continue;
                }
                view.performClick();
                idle();
                System.out.println("translate_provider = " + PreferenceEditor.PreferenceStoreProvider.getInstance(application).getString("translate_provider", null));
                System.out.println("3001 (analytics status) = " + application.getSharedPreferences("air_translate_sa_status_shared_prefs", 0).getString("3001", null));
                List<?> sent = EventSender.getInstance().client.logs;
                System.out.println("analytics logs sent: " + sent.subList(logs, sent.size()));
                Intent started;
                // Each call removes one intent from the recorded queue, so the loop prints every
                // activity the click started and leaves the queue empty for the next step.
                while ((started = shadowOf(application).getNextStartedActivity()) != null) {
                    System.out.println("activity started: " + started + " extras=" + started.getExtras());
                }
            } else if (input[i].equals("--broadcast")) {
                // Any value other than pack_added is played as the removal of the English pack.
                boolean added = what.equals("pack_added");
                if (added) {
                    installPack("language_pack_es");
                } else {
                    // The package list changes before the broadcast goes out, so receivers that
                    // query the package manager see the new state.
                    shadowOf(application.getPackageManager()).removePackage("language_pack_en");
                }
                System.out.println("\n> broadcast " + (added ? "LANGUAGE_PACK_ADDED (language_pack_es installed)" : "LANGUAGE_PACK_REMOVED (language_pack_en removed)"));
                application.sendBroadcast(new Intent("com.samsung.android.settings.action." + (added ? "LANGUAGE_PACK_ADDED" : "LANGUAGE_PACK_REMOVED")));
                idle();
            }
            print(fragment);
        }
        // The radio buttons' change animations run on a render thread the host does not have: they are
        // put at their end state before the picture.
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        save(activity, new File("target/settings.png"));
    }

    private static void installPack(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans only the rows the RecyclerView has bound as children, so a row scrolled out of view
     * gives null, which run reports as not on screen.
     */
    private static View rowOf(PreferenceFragmentCompat fragment, String key) {
        RecyclerView list = fragment.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            Preference preference = ((androidx.preference.PreferenceGroupAdapter) list.getAdapter()).getItem(holder.getAdapterPosition());
            if (key.equals(preference.getKey())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The rows as shown: each row's texts and radio states, then each preference's visibility. */
    private static void print(PreferenceFragmentCompat fragment) {
        RecyclerView list = fragment.getListView();
        // An UNSPECIFIED height lets the list grow to fit all its rows, so rows below the window's
        // height are laid out and counted as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        System.out.println("rows shown: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            // The tab only marks where a radio mark ends for texts(); it is stripped before
            // printing.
            System.out.println("  row " + (i + 1) + ":" + row.toString().replace("\t", ""));
        }
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            System.out.println("  preference " + preference.getKey() + ": visible=" + preference.isVisible() + " summary=" + (preference.getSummary() == null ? "none" : "\"" + preference.getSummary() + "\""));
        }
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This test comes before the TextView one because RadioButton is a TextView; a radio adds
        // only its mark, never its own text.
        if (view instanceof RadioButton) {
            out.append(((RadioButton) view).isChecked() ? "\n    (o)\t" : "\n    ( )\t");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Text right after a radio mark, or at the start of a row, joins the same line with a
            // space; any other text starts a new indented line. For example "\n    (o)\t" + "
            // Google" prints as "(o) Google".
            out.append(out.length() == 0 || out.charAt(out.length() - 1) == '\t' ? " " : "\n      ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a size of zero, which a decor that was never laid out
        // reports, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Counts distinct pixel values; a single colour means nothing was drawn over the
        // background.
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        System.out.println("\nscreen saved: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + colours.size() + " colour(s)"
                + (colours.size() == 1 ? ": blank, the host's default graphics mode draws no views" : "") + ")");
    }
}
