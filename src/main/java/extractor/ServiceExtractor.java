/*
 * extract binds to the recogniser, and the connection callback sends the request once the bind
 * completes, which is why the request Bundle is kept in a field. The reply, the timeout, a failed
 * bind and a failed send all end in finish. finish runs only once: it cancels the timeout, unbinds
 * and hands the text to the callback. The timeout is posted only after a successful bind.
 */
package extractor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import logging.Logger2;

/**
 * Reads the text of an image through the remote text recogniser, a bound service answering
 * ACTION_RECOGNIZE: the request's Bundle (the image under "image") goes out as what 1, the text
 * comes back under "text" in what 2. Without an answer in 10 s the request ends without text.
 */
public final class ServiceExtractor extends TextExtractor {
    public static final String ACTION_RECOGNIZE = "textrecognizer.action.RECOGNIZE_TEXT";
    public final int kind;
    public Bundle request;
    public Bundle response;
    public Handler session;
    public Messenger client;
    public long requestTime;
    public long responseTime;
    public String resultText;
    public ExtractorCallback callback;
    public ServiceConnection connection;
    public Messenger service;
    public boolean bound;
    public ExtractorTask task;

    public ServiceExtractor(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    /**
     * The recogniser service the requests go to, or null when none is installed.
     */
    public ComponentName findRecognizer() {
        // resolveService picks the best match for the action, and its package and class name form
        // the explicit component used for the bind.
        ResolveInfo info = ((Context) this.context).getPackageManager().resolveService(new Intent(ACTION_RECOGNIZE), 0);
        return info != null && info.serviceInfo != null ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name) : null;
    }

    public boolean isReady() {
        return findRecognizer() != null;
    }

    @Override
    public void extract(Bundle bundle) {
        this.request = bundle;
        this.requestTime = System.currentTimeMillis();
        // The handler runs on the main looper, so the replies and the timeout posted on it are
        // handled one at a time on the main thread.
        this.session = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages other than what 2 are ignored; a reply without "text" reaches the
                // listener as empty text.
                if (msg.what == 2) {
                    ServiceExtractor.this.response = msg.getData();
                    finish(ServiceExtractor.this.response.getString("text"));
                }
            }
        };
        this.client = new Messenger(this.session);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ServiceExtractor.this.service = new Messenger(binder);
                Message msg = Message.obtain(null, 1);
                msg.setData(ServiceExtractor.this.request);
                // replyTo tells the service where to send its what 2 answer.
                msg.replyTo = ServiceExtractor.this.client;
                try {
                    ServiceExtractor.this.service.send(msg);
                } catch (RemoteException e) {
                    Logger2.error("TextExtractor", "request failed", e);
                    // A failed send ends the request at once instead of waiting for the timeout.
                    finish(null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Losing the service does not end the request; it still ends through a reply or
                // the timeout.
                ServiceExtractor.this.service = null;
            }
        };
        Intent intent = new Intent(ACTION_RECOGNIZE).setComponent(findRecognizer());
        this.bound = ((Context) this.context).bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        // If the bind fails, the request ends at once and no timeout is posted.
        if (!this.bound) {
            finish(null);
            return;
        }
        this.session.postDelayed(this.task, 10000L);
    }

    @Override
    public void finish(String text) {
        // responseTime stays zero until the first finish, so it marks the request as done; later
        // calls from a reply, the timeout or a failure return here.
        if (this.responseTime != 0L) {
            return;
        }
        this.responseTime = System.currentTimeMillis();
        this.resultText = text;
        Logger2.info("TextExtractor", "recognised in " + (this.responseTime - this.requestTime) + " ms", null);
        if (this.session != null) {
            this.session.removeCallbacks(this.task);
        }
        // Unbinding only while bound avoids a second unbindService, which the platform rejects for
        // a connection it no longer holds.
        if (this.bound) {
            ((Context) this.context).unbindService(this.connection);
            this.bound = false;
        }
        this.callback.onResult(text);
    }
}
