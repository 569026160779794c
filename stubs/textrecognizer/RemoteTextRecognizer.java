/*
 * Requests arrive on the main looper and each one is recognised on its own new thread, so the
 * looper stays free. The trimmed tesseract output goes back through the request's replyTo
 * messenger, or null when the output is empty or the run fails.
 */
package textrecognizer;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's remote text recogniser that the text-info service binds
 * (textrecognizer.action.RECOGNIZE_TEXT). A request (what 1) carries a Bitmap under "image"; the
 * stand-in saves it as a PNG, hands it to Debian's tesseract and answers (what 2) with the text
 * read under "text", null when nothing could be read.
 */
public class RemoteTextRecognizer extends Service {
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap image = msg.getData().getParcelable("image");
                Messenger replyTo = msg.replyTo;
                new Thread(() -> reply(replyTo, recognize(image))).start();
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private String recognize(Bitmap image) {
        if (image == null) {
            return null;
        }
        try {
            File file = File.createTempFile("recognize", ".png", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            process.waitFor();
            file.delete();
            return text.isEmpty() ? null : text;
        } catch (IOException | InterruptedException e) {
            Log.e("RemoteTextRecognizer", "tesseract failed", e);
            return null;
        }
    }

    private void reply(Messenger replyTo, String text) {
        Message msg = Message.obtain(null, 2);
        Bundle data = new Bundle();
        data.putString("text", text);
        msg.setData(data);
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            Log.e("RemoteTextRecognizer", "reply failed", e);
        }
    }
}
