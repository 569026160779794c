package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.infoextraction.SemExtractedInfo;
import com.samsung.android.infoextraction.SemInfoExtractionManager;
import com.samsung.android.service.hermes.SelnoZaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.exchange2.BasicEntityExtractor;
import app.result.BasicEntityResult;
import app.result.DateTimeResult;
import util.AppLogger;

/**
 * {@code ./start extract --text "..."}: binds the text-info service as a client app would, sends
 * the text (what 7070) with a reply Messenger, and prints the reply and each extracted item (J14).
 * {@code ./start extract --dates "..." --lang en}: the date/time entities of the text, from the
 * extractor made for the language over the stand-in native engines (J16).
 */
final class ExtractComponent {
    static void run(String[] input) throws Exception {
        String text = null;
        String dates = null;
        String lang = "en";
        for (int i = 0; i + 1 < input.length; i++) {
            if (input[i].equals("--text")) {
                text = input[++i];
            } else if (input[i].equals("--dates")) {
                dates = input[++i];
            } else if (input[i].equals("--lang")) {
                lang = input[++i];
            }
        }
        if (dates != null) {
            dates(dates, lang);
            return;
        }
        if (text == null) {
            throw new IllegalArgumentException("usage: ./start extract --text \"...\" | --dates \"...\" [--lang en]");
        }
        SelnoZaService service = Robolectric.buildService(SelnoZaService.class).create().get();
        IBinder binder = service.onBind(new Intent(service, SelnoZaService.class));
        System.out.println("bound: " + SelnoZaService.class.getName());
        List<Message> replies = new ArrayList<>();
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        Message request = Message.obtain(null, 7070);
        Bundle data = new Bundle();
        data.putLong("req_time", System.currentTimeMillis());
        data.putString("text", text);
        request.setData(data);
        request.replyTo = replyTo;
        new Messenger(binder).send(request);
        System.out.println("sent what=7070 req_time=" + data.getLong("req_time") + " text: " + text);
        for (long end = System.currentTimeMillis() + 10_000; replies.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (replies.isEmpty()) {
            System.out.println("no reply within 10 s");
            return;
        }
        for (Message reply : replies) {
            Bundle result = reply.getData();
            result.setClassLoader(SemExtractedInfo.class.getClassLoader());
            System.out.println("reply what=" + reply.what + (result.containsKey("req_time") ? " req_time=" + result.getLong("req_time") : ""));
            ArrayList<SemExtractedInfo> items = result.getParcelableArrayList("SemExtractedInfo");
            if (items != null) {
                for (SemExtractedInfo item : items) {
                    System.out.println("  " + SemInfoExtractionManager.ExtractedInfoType.values()[item.getResultType()]
                            + " [" + item.getStart() + "," + item.getEnd() + ") \"" + item.getResult() + "\"");
                }
            }
        }
    }

    static void dates(String text, String lang) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host unpacks the engine's rules next to its libraries, as the app's data.
        AppLogger.copyAssets(context, context, "tie_res_eut");
        BasicEntityExtractor extractor = BasicEntityExtractor.createExtractor(lang,
                System.getProperty("java.library.path"), context.getFilesDir().getPath());
        System.out.println("extractor for " + lang + ": " + (extractor == null ? "none" : extractor.getClass().getSimpleName()));
        if (extractor == null) {
            return;
        }
        Date now = new Date();
        System.out.println("text: " + text + "  (now " + now + ")");
        BasicEntityResult result = extractor.extract(text, now);
        List<?> entities = result == null ? null : (List<?>) result.value;
        if (entities == null || entities.isEmpty()) {
            System.out.println("no date or time found");
            return;
        }
        for (Object entity : entities) {
            DateTimeResult item = (DateTimeResult) entity;
            System.out.println("  [" + item.beginIndex + "," + item.endIndex + ") \"" + item.extracted + "\" start="
                    + item.startTime + " end=" + item.endTime + " given=" + item.inputInformStart);
        }
    }
}
