/*
 * Parses the options and takes one of two paths: with --dates it builds a BasicEntityExtractor for
 * the language and prints the date and time entities of the text; otherwise it builds one Message
 * for SelnoZaService carrying text, handwriting strokes read from a file, or a decoded image. The
 * service is created and bound inside Robolectric. The request goes through a Messenger whose
 * replyTo handler runs on the main looper, and the main looper is idled until a reply arrives or
 * 30 seconds pass. Each reply is copied and its SemExtractedInfo list printed; for strokes and
 * images the recognised text is read back from the service's log.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.infoextraction.SemExtractedInfo;
import com.samsung.android.infoextraction.SemInfoExtractionManager;
import com.samsung.android.infoextraction.SemStrokeData;
import com.samsung.android.service.hermes.SelnoZaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.exchange2.BasicEntityExtractor;
import app.result.BasicEntityResult;
import app.result.DateTimeResult;
import extractor.ServiceExtractor;
import textrecognizer.RemoteTextRecognizer;
import util.AssetCopier;

/**
 * {@code ./start extract --text "..."}: binds the text-info service as a client app would, sends
 * the text (what 7070) with a reply Messenger, and prints the reply and each extracted item.
 * {@code ./start extract --dates "..." --lang en}: the date/time entities of the text, from the
 * extractor made for the language over the stand-in native engines.
 * {@code ./start extract --strokes FILE} / {@code --image PNG}: the same request with handwriting
 * strokes (what 7071, data_type 3; FILE has one stroke a line, its points "x,y" apart by spaces)
 * or an image (data_type 2, read by the remote recogniser); prints the text the service read and
 * its reply.
 */
final class ExtractComponent {
    static void run(String[] input) throws Exception {
        String text = null;
        String dates = null;
        String lang = "en";
        String strokes = null;
        String image = null;
        // The bound stops one short of the end so every matched option has its value at i + 1; a
        // trailing option with no value is ignored, unknown tokens are skipped one at a time, and
        // a repeated option keeps its last value.
        for (int i = 0; i + 1 < input.length; i++) {
            if (input[i].equals("--text")) {
                text = input[++i];
            } else if (input[i].equals("--dates")) {
                dates = input[++i];
            } else if (input[i].equals("--lang")) {
                lang = input[++i];
            } else if (input[i].equals("--strokes")) {
                strokes = input[++i];
            } else if (input[i].equals("--image")) {
                image = input[++i];
            }
        }
        // --dates takes precedence: with it the service is never built and --text, --strokes and
        // --image are ignored.
        if (dates != null) {
            dates(dates, lang);
            return;
        }
        if (text == null && strokes == null && image == null) {
            throw new IllegalArgumentException("usage: ./start extract --text \"...\" | --strokes FILE | --image PNG | --dates \"...\" [--lang en]");
        }
        // what is 7070 only when text is given; strokes and images both use 7071 and are told
        // apart by the data_type put in the bundle below.
        Message request = Message.obtain(null, text != null ? 7070 : 7071);
        Bundle data = new Bundle();
        data.putLong("req_time", System.currentTimeMillis());
        String sent;
        // With more than one input given, text is used first, then strokes; the image is read only
        // when neither of the others is set.
        if (text != null) {
            data.putString("text", text);
            sent = "text: " + text;
        } else if (strokes != null) {
            // The host plays the maker's phone: HandwritingSdk checks the maker before it starts.
            ShadowBuild.setManufacturer("samsung");
            // A point that does not parse makes readStrokes throw here, before any service exists.
            ArrayList<SemStrokeData> list = readStrokes(strokes);
            data.putInt("data_type", 3);
            data.putParcelableArrayList("strokes", list);
            sent = "data_type=3 strokes: " + list.size() + " from " + strokes;
        } else {
            // The recogniser's binder is registered before the service is built, so a bind the
            // service makes for the recognise action resolves to it.
            installRecognizer();
            data.putInt("data_type", 2);
            try (InputStream in = new FileInputStream(image)) {
                data.putParcelable("image", BitmapFactory.decodeStream(in));
            }
            sent = "data_type=2 image: " + image;
        }
        // Robolectric builds and creates the service in this process; onBind hands back the binder
        // a client would get, without going through the package manager.
        SelnoZaService service = Robolectric.buildService(SelnoZaService.class).create().get();
        IBinder binder = service.onBind(new Intent(service, SelnoZaService.class));
        System.out.println("bound: " + SelnoZaService.class.getName());
        List<Message> replies = new ArrayList<>();
        // The handler is on the main looper, so replies are only delivered while the loop below
        // idles that looper.
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the reply, since the looper recycles the original
                // once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });
        request.setData(data);
        request.replyTo = replyTo;
        new Messenger(binder).send(request);
        System.out.println("sent what=" + request.what + " req_time=" + data.getLong("req_time") + " " + sent);
        // Each pass runs the main looper's pending work, which lets the service's posted steps and
        // the reply run, then sleeps 20 ms; a reply arriving on the third pass ends the loop after
        // about 60 ms, and none ends it after 30 000 ms.
        for (long end = System.currentTimeMillis() + 30_000; replies.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (replies.isEmpty()) {
            System.out.println("no reply within 30 s");
            return;
        }
        // Only for strokes and images: the text the service read from them is not part of the
        // reply.
        if (text == null) {
            // The service logs the text it analyses.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SelnoZaService")) {
                if (item.msg.startsWith("workAnalyzer")) {
                    // Adding 10 to indexOf skips the ten characters of "reqText = ", so only the
                    // analysed text is printed.
                    System.out.println("recognised text: \"" + item.msg.substring(item.msg.indexOf("reqText = ") + 10) + "\"");
                }
            }
        }
        for (Message reply : replies) {
            Bundle result = reply.getData();
            // The class loader must be set before the list is read so the bundle can build
            // SemExtractedInfo objects.
            result.setClassLoader(SemExtractedInfo.class.getClassLoader());
            System.out.println("reply what=" + reply.what + (result.containsKey("req_time") ? " req_time=" + result.getLong("req_time") : ""));
            ArrayList<SemExtractedInfo> items = result.getParcelableArrayList("SemExtractedInfo");
            if (items != null) {
                for (SemExtractedInfo item : items) {
                    // getResultType is used as an index into ExtractedInfoType.values(), in
                    // declaration order; the span prints half-open as [start,end).
                    System.out.println("  " + SemInfoExtractionManager.ExtractedInfoType.values()[item.getResultType()]
                            + " [" + item.getStart() + "," + item.getEnd() + ") \"" + item.getResult() + "\"");
                }
            }
        }
    }

    /** One stroke a line, its points "x,y" apart by spaces. */
    static ArrayList<SemStrokeData> readStrokes(String file) throws Exception {
        // Each line becomes one SemStrokeData of its points, so "1,2 3.5,4" gives the stroke
        // (1,2),(3.5,4); lines with no points add no stroke. A point without a comma, or with a
        // part that is not a number, throws.
        ArrayList<SemStrokeData> strokes = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            List<PointF> points = new ArrayList<>();
            for (String point : line.trim().split("\\s+")) {
                // trim().split on a blank line yields one empty string, which this check skips.
                if (!point.isEmpty()) {
                    String[] xy = point.split(",");
                    points.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                }
            }
            if (!points.isEmpty()) {
                strokes.add(new SemStrokeData(points));
            }
        }
        return strokes;
    }

    /** The device's remote text recogniser: the stand-in service, installed and bindable. */
    static void installRecognizer() {
        // Registers RemoteTextRecognizer with the shadow package manager and an intent filter for
        // ServiceExtractor.ACTION_RECOGNIZE, builds the service and takes its binder, then tells
        // the shadow application to answer a bindService with that intent with this binder;
        // addServiceIfNotPresent keeps a second call from adding the service twice.
        Context context = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(context, RemoteTextRecognizer.class);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addServiceIfNotPresent(name);
        packageManager.addIntentFilterForService(name, new IntentFilter(ServiceExtractor.ACTION_RECOGNIZE));
        Intent intent = new Intent(ServiceExtractor.ACTION_RECOGNIZE).setComponent(name);
        IBinder binder = Robolectric.buildService(RemoteTextRecognizer.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
    }

    static void dates(String text, String lang) throws Exception {
        // Copies the named assets into the app's data, creates the extractor for lang from
        // java.library.path and the files directory, and extracts entities relative to now;
        // createExtractor may give null for a language, and then only "none" is printed.
        Context context = RuntimeEnvironment.getApplication();
        // The host unpacks the engine's rules next to its libraries, as the app's data.
        AssetCopier.copyAssets(context, context, "tie_res_eut");
        BasicEntityExtractor extractor = BasicEntityExtractor.createExtractor(lang,
                System.getProperty("java.library.path"), context.getFilesDir().getPath());
        System.out.println("extractor for " + lang + ": " + (extractor == null ? "none" : extractor.getClass().getSimpleName()));
        if (extractor == null) {
            return;
        }
        // Relative phrases resolve against this one Date, printed so the start and end times can
        // be checked against it.
        Date now = new Date();
        System.out.println("text: " + text + "  (now " + now + ")");
        BasicEntityResult result = extractor.extract(text, now);
        // result.value is read as the entity list; a null result, a null value or an empty list
        // all print "no date or time found".
        List<?> entities = result == null ? null : (List<?>) result.value;
        if (entities == null || entities.isEmpty()) {
            System.out.println("no date or time found");
            return;
        }
        for (Object entity : entities) {
            // Each entity is cast to DateTimeResult; [beginIndex,endIndex) are positions in text,
            // and inputInformStart is printed as the extractor gives it.
            DateTimeResult item = (DateTimeResult) entity;
            System.out.println("  [" + item.beginIndex + "," + item.endIndex + ") \"" + item.extracted + "\" start="
                    + item.startTime + " end=" + item.endTime + " given=" + item.inputInformStart);
        }
    }
}
