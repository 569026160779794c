package start;

import static org.robolectric.Shadows.shadowOf;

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

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ./start extract --text "..."}: binds the text-info service as a client app would, sends
 * the text (what 7070) with a reply Messenger, and prints the reply and each extracted item (J14).
 */
final class ExtractComponent {
    static void run(String[] input) throws Exception {
        String text = null;
        for (int i = 0; i + 1 < input.length; i++) {
            if (input[i].equals("--text")) {
                text = input[++i];
            }
        }
        if (text == null) {
            throw new IllegalArgumentException("usage: ./start extract --text \"...\"");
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
}
