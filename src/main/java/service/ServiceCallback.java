/*
 * Routes recognised text back into analysis. onTextExtracted passes the text to the service's
 * analyzeText with the saved requestTime, so the reply carries the client's original key.
 */
package service;

import com.samsung.android.service.hermes.SelnoZaService;

/**
 * One client request of the text-info service: where its results go (the service, which replies
 * to the client) and the request key echoed in the reply. Text recognised for the request is
 * analysed under the same key.
 */
public final class ServiceCallback {
    public final SelnoZaService service;
    public final long requestTime;

    public ServiceCallback(SelnoZaService service, long requestTime) {
        this.service = service;
        this.requestTime = requestTime;
    }

    public void onTextExtracted(String text) {
        this.service.analyzeText(this.requestTime, text);
    }
}
