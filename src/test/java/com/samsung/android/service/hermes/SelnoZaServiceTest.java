/*
 * Tests the message-based info-extraction service. A client binds to get a Messenger and sends
 * 7070 with text or 7071 with strokes or an image, each with req_time as the request key. The
 * reply arrives on a main-looper handler that copies it into replies. Results come back as a
 * parcelable list of SemExtractedInfo whose result type is an ordinal of ExtractedInfoType,
 * rendered here as TYPE:text so whole lists can be compared. A 7072 reply carries results, and
 * 7073 follows a bind when the pattern data could not be prepared.
 */
package com.samsung.android.service.hermes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.infoextraction.SemExtractedInfo;
import com.samsung.android.infoextraction.SemInfoExtractionManager.ExtractedInfoType;
import com.samsung.android.infoextraction.SemStrokeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import handwriting.HandwritingManager;
import selnoza.PatternWorker;

@RunWith(RobolectricTestRunner.class)
public class SelnoZaServiceTest {
    private final List<Message> replies = new ArrayList<>();
    private SelnoZaService service;
    private Messenger replyTo;

    @Before
    public void setUp() {
        // The pattern stage is created once per process over the files directory of its first
        // request; each test has its own files directory.
        PatternWorker.instance = null;
        // Likewise the handwriting manager, over the context of its first request.
        HandwritingManager.instance = null;
        service = Robolectric.buildService(SelnoZaService.class).create().get();
        replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The framework recycles a Message after handleMessage returns, so a copy is
                // stored instead of the original.
                replies.add(Message.obtain(msg));
            }
        });
    }

    private Messenger bind() {
        // Every call goes through onBind again; one test relies on a second bind producing its own
        // message.
        return new Messenger(service.onBind(new Intent(service, SelnoZaService.class)));
    }

    /**
     * 7070 is the text request; the text goes in the "text" entry of the bundle.
     */
    private Message request(Messenger messenger, long key, String text) throws Exception {
        Bundle data = new Bundle();
        data.putString("text", text);
        return send(messenger, 7070, key, data);
    }

    private Message send(Messenger messenger, int what, long key, Bundle data) throws Exception {
        // The reply to this request is the first one added after this index; earlier entries
        // belong to earlier requests.
        int before = replies.size();
        Message msg = Message.obtain(null, what);
        // req_time goes into the same bundle, and the service echoes it in the reply.
        data.putLong("req_time", key);
        msg.setData(data);
        msg.replyTo = replyTo;
        messenger.send(msg);
        awaitReply(before);
        return replies.get(before);
    }

    private void awaitReply(int before) throws InterruptedException {
        // Waits up to 2000 rounds of 10 ms, about 20 s. The looper is idled each round because
        // replies are only delivered by the main-looper handler, while the service may work on
        // another thread.
        for (int i = 0; i < 2000 && replies.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with "no reply" instead of letting replies.get throw later.
        assertTrue("no reply", replies.size() > before);
    }

    private static List<SemExtractedInfo> items(Message reply) {
        Bundle data = reply.getData();
        // Without the class loader, the bundle could not rebuild SemExtractedInfo objects when
        // unparcelling.
        data.setClassLoader(SemExtractedInfo.class.getClassLoader());
        return data.getParcelableArrayList("SemExtractedInfo");
    }

    private static List<String> found(Message reply) {
        List<String> list = new ArrayList<>();
        for (SemExtractedInfo info : items(reply)) {
            // The result type is used as an index into ExtractedInfoType.values().
            list.add(ExtractedInfoType.values()[info.getResultType()] + ":" + info.getResult());
        }
        return list;
    }

    @Test
    public void textGivesEmailUrlPhonePlaceAndPatternResults() throws Exception {
        String text = "Mail a@b.com, call +1 650 555 0100, see https://example.org at 10 Downing Street London";
        Message reply = request(bind(), 1234L, text);

        assertEquals(7072, reply.what);
        assertEquals(1234L, reply.getData().getLong("req_time"));
        // The extractor results come first, then the pattern stage's result, which covers the
        // longer span of the place.
        assertEquals(Arrays.asList("EMAIL:a@b.com", "URL:https://example.org", "TELNUM:+1 650 555 0100",
                "PLACE:10 Downing Street", "PLACE:10 Downing Street London"), found(reply));
        // Index 4 is the pattern result; its start and end are offsets into the text that was
        // sent.
        SemExtractedInfo pattern = items(reply).get(4);
        assertEquals("10 Downing Street London", text.substring(pattern.getStart(), pattern.getEnd()));
    }

    @Test
    public void nothingFoundEchoesTheTextAsOriginal() throws Exception {
        Messenger messenger = bind();
        assertEquals(Arrays.asList("ORIGINAL:good morning"), found(request(messenger, 1L, "good morning")));
        // Empty text still gets a reply, with one ORIGINAL item that has an empty result.
        assertEquals(Arrays.asList("ORIGINAL:"), found(request(messenger, 2L, "")));
    }

    @Test
    public void missingPatternDataEndsWithEndMessage() throws Exception {
        // A plain file where the pattern directory belongs: the copy from assets fails.
        assertTrue(new File(service.getApplicationContext().getFilesDir(), "ie_pattern").createNewFile());
        Messenger messenger = bind();
        Message reply = request(messenger, 5L, "write to a@b.com");
        // Even without pattern data, the extractors still answer with 7072.
        assertEquals(7072, reply.what);
        assertEquals(Arrays.asList("EMAIL:a@b.com"), found(reply));

        int before = replies.size();
        bind();
        // The end message is sent to the reply messenger of the earlier request, since this bind
        // sends nothing itself.
        awaitReply(before);
        assertEquals(7073, replies.get(before).what);
    }

    @Test
    public void eachExtractorRule() throws Exception {
        Messenger messenger = bind();
        // The domain of an address is no second URL; a number written twice is one result.
        assertEquals(Arrays.asList("EMAIL:info@example.com", "TELNUM:+44 20 7946 0018"),
                found(request(messenger, 1L, "info@example.com or +44 20 7946 0018, +44 20 7946 0018")));
        // A labelled place loses its label and keeps three words.
        assertEquals(Arrays.asList("PLACE:Royal Albert Hall"),
                found(request(messenger, 2L, "Venue: Royal Albert Hall Kensington Gore")));
        // Pattern results point into the client's text, '?' and all.
        String text = "Where? Why? 221 Baker Street London";
        List<SemExtractedInfo> items = items(request(messenger, 3L, text));
        // The pattern result is always last, after the extractor items.
        SemExtractedInfo pattern = items.get(items.size() - 1);
        assertEquals(ExtractedInfoType.PLACE.ordinal(), pattern.getResultType());
        assertEquals("221 Baker Street London", text.substring(pattern.getStart(), pattern.getEnd()));
        // A label followed by nothing but spaces is still answered.
        assertEquals(7072, request(messenger, 4L, "Venue:   ").what);
    }

    // Block letters on a 4 x 6 grid, a stroke a polyline, as a pen would write them.
    private static final Map<Character, String> LETTERS = Map.ofEntries(
            Map.entry('A', "0,6 2,0 4,6|1,3.5 3,3.5"),
            Map.entry('B', "0,0 0,6 3,6 4,5 4,4 3,3 0,3|0,0 3,0 4,1 4,2 3,3"),
            Map.entry('C', "4,1 3,0 1,0 0,1 0,5 1,6 3,6 4,5"),
            Map.entry('E', "4,0 0,0 0,6 4,6|0,3 3,3"),
            Map.entry('H', "0,0 0,6|4,0 4,6|0,3 4,3"),
            Map.entry('I', "2,0 2,6"),
            Map.entry('L', "0,0 0,6 4,6"),
            Map.entry('M', "0,6 0,0 2,3 4,0 4,6"),
            Map.entry('O', "1,0 3,0 4,1 4,5 3,6 1,6 0,5 0,1 1,0"),
            Map.entry('.', "1.5,5.5 2.5,5.5 2.5,6 1.5,6 1.5,5.5"),
            Map.entry('@', "3,4 3,2 2,1.8 1.2,2.5 1.2,3.5 2,4.2 3,4 3.5,4.5 4,4 4,1 3,0 1,0 0,1 0,5 1,6 3.5,6"));

    /** The strokes of the text written in block letters 60 px high. */
    private static Bundle strokes(String text) {
        // A space adds no strokes but still takes up a column, because the column comes from i.
        ArrayList<SemStrokeData> strokes = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                for (String line : LETTERS.get(text.charAt(i)).split("\\|")) {
                    List<PointF> points = new ArrayList<>();
                    for (String point : line.split(" ")) {
                        String[] xy = point.split(",");
                        // Each character takes 6 grid units, 4 wide plus a gap of 2, scaled by 10
                        // px and offset to (100, 400). For 'E' at i = 1, the point 4,0 lands at x
                        // = 100 + (6 + 4) * 10 = 200 and y = 400.
                        points.add(new PointF(100 + (i * 6 + Float.parseFloat(xy[0])) * 10, 400 + Float.parseFloat(xy[1]) * 10));
                    }
                    strokes.add(new SemStrokeData(points));
                }
            }
        }
        Bundle data = new Bundle();
        // data_type 3 marks a stroke request; the image request below uses 2.
        data.putInt("data_type", 3);
        data.putParcelableArrayList("strokes", strokes);
        return data;
    }

    @Test
    public void handwritingComesBackAsTextWithItsItems() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        Messenger messenger = bind();
        // Handwriting is sent as 7071 and answered with 7072 and the same req_time; only the
        // address comes back, not the rest of the text.
        Message reply = send(messenger, 7071, 7L, strokes("HELLO BOB@MAIL.COM"));
        assertEquals(7072, reply.what);
        assertEquals(7L, reply.getData().getLong("req_time"));
        assertEquals(Arrays.asList("EMAIL:BOB@MAIL.COM"), found(reply));
        // Each recognition ends by closing the recogniser: the next request's strokes are read alone.
        assertEquals(Arrays.asList("ORIGINAL:HELLO"), found(send(messenger, 7071, 8L, strokes("HELLO"))));
    }

    @Test
    public void noStrokesGiveEmptyText() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        // An empty stroke list is still answered, with one empty ORIGINAL item.
        assertEquals(Arrays.asList("ORIGINAL:"), found(send(bind(), 7071, 9L, strokes(""))));
        // An image while no text recogniser is installed
        Bundle image = new Bundle();
        image.putInt("data_type", 2);
        // The image bundle holds only its data type, and it too gets a single empty ORIGINAL item.
        assertEquals(Arrays.asList("ORIGINAL:"), found(send(bind(), 7071, 10L, image)));
    }
}
