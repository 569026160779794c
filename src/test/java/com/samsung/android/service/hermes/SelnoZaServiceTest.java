package com.samsung.android.service.hermes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.infoextraction.SemExtractedInfo;
import com.samsung.android.infoextraction.SemInfoExtractionManager.ExtractedInfoType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selnoza.StringLogger;

@RunWith(RobolectricTestRunner.class)
public class SelnoZaServiceTest {
    private final List<Message> replies = new ArrayList<>();
    private SelnoZaService service;
    private Messenger replyTo;

    @Before
    public void setUp() {
        // The pattern stage is created once per process over the files directory of its first
        // request; each test has its own files directory.
        StringLogger.instance = null;
        service = Robolectric.buildService(SelnoZaService.class).create().get();
        replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
    }

    private Messenger bind() {
        return new Messenger(service.onBind(new Intent(service, SelnoZaService.class)));
    }

    private Message request(Messenger messenger, long key, String text) throws Exception {
        int before = replies.size();
        Message msg = Message.obtain(null, 7070);
        Bundle data = new Bundle();
        data.putLong("req_time", key);
        data.putString("text", text);
        msg.setData(data);
        msg.replyTo = replyTo;
        messenger.send(msg);
        awaitReply(before);
        return replies.get(before);
    }

    private void awaitReply(int before) throws InterruptedException {
        for (int i = 0; i < 500 && replies.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", replies.size() > before);
    }

    private static List<SemExtractedInfo> items(Message reply) {
        Bundle data = reply.getData();
        data.setClassLoader(SemExtractedInfo.class.getClassLoader());
        return data.getParcelableArrayList("SemExtractedInfo");
    }

    private static List<String> found(Message reply) {
        List<String> list = new ArrayList<>();
        for (SemExtractedInfo info : items(reply)) {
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
        assertEquals(Arrays.asList("EMAIL:a@b.com", "URL:https://example.org", "TELNUM:+1 650 555 0100",
                "PLACE:10 Downing Street", "PLACE:10 Downing Street London"), found(reply));
        SemExtractedInfo pattern = items(reply).get(4);
        assertEquals("10 Downing Street London", text.substring(pattern.getStart(), pattern.getEnd()));
    }

    @Test
    public void nothingFoundEchoesTheTextAsOriginal() throws Exception {
        Messenger messenger = bind();
        assertEquals(Arrays.asList("ORIGINAL:good morning"), found(request(messenger, 1L, "good morning")));
        assertEquals(Arrays.asList("ORIGINAL:"), found(request(messenger, 2L, "")));
    }

    @Test
    public void missingPatternDataEndsWithEndMessage() throws Exception {
        // A plain file where the pattern directory belongs: the copy from assets fails.
        assertTrue(new File(service.getApplicationContext().getFilesDir(), "ie_pattern").createNewFile());
        Messenger messenger = bind();
        Message reply = request(messenger, 5L, "write to a@b.com");
        assertEquals(7072, reply.what);
        assertEquals(Arrays.asList("EMAIL:a@b.com"), found(reply));

        int before = replies.size();
        bind();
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
        SemExtractedInfo pattern = items.get(items.size() - 1);
        assertEquals(ExtractedInfoType.PLACE.ordinal(), pattern.getResultType());
        assertEquals("221 Baker Street London", text.substring(pattern.getStart(), pattern.getEnd()));
    }
}
