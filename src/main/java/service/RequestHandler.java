/*
 * Dispatches client Messages on the main thread. Every message first records its replyTo, request
 * key and what on the service, then 7070 goes to analyzeText and 7071 to startTextExtraction.
 * Other codes get only Handler's default handling. The service holds one set of these fields, so a
 * new message overwrites the previous request's reply target.
 */
package service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.service.hermes.SelnoZaService;

import logging.Logger2;

/**
 * Incoming requests of the text-info service. A client sends what 7070 with the text to analyse
 * ("text"), or 7071 with data to read text from ("data_type" 2 with a Bitmap "image", 3 with a
 * SemStrokeData list "strokes"), both with its request key ("req_time"), and sets replyTo; the
 * reply is what 7072, or 7073 when the pattern resources are missing.
 */
public final class RequestHandler extends Handler {
    public final SelnoZaService service;

    public RequestHandler(SelnoZaService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // -1 marks a bundle without "req_time". It is still passed on and used as the request key.
        long reqKey = data.getLong("req_time", -1L);
        Logger2.info("SelnoZaService", "handleMessage what = " + msg.what + " reqKey = " + reqKey, null);
        this.service.replyMessenger = msg.replyTo;
        // The request key is the client's request time: the service measures its working time
        // from it and answers under it.
        this.service.startTime = reqKey;
        this.service.pendingType = msg.what;
        if (msg.what == 7070) {
            this.service.analyzeText(reqKey, data.getString("text"));
        } else if (msg.what == 7071) {
            this.service.startTextExtraction(reqKey, data);
        } else {
            super.handleMessage(msg);
        }
    }
}
