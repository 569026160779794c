/*
 * Collects the extracted-info results for one request and sends them back through the request's
 * service once they are ready. The Context constructor starts out ready, with an empty result list
 * and no request. The other constructor only sets the context and a TaskStackListener, and leaves
 * results and request null. ResultCallback appends to results, sets ready and calls sendResults.
 * sendResults packs the list and the request time into a Bundle for
 * SelnoZaService.sendResultBundle. When nothing was collected, it first adds one ORIGINAL entry
 * built from defaultText.
 */
package selnoza;

import seldalin.TaskStackListener;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.infoextraction.SemExtractedInfo;
import com.samsung.android.infoextraction.SemInfoExtractionManager;
import com.samsung.android.service.airviewdictionary.SeldaLinDictionaryService;
import com.samsung.android.service.hermes.SelnoZaService;

import java.util.ArrayList;

import logging.Logger2;

import service.ServiceCallback;

public final class AnalysisResultHolder {
    /**
     * Read as a String by sendResults, so anything stored here must be a String or null.
     */
    public Comparable defaultText;
    public final Context context;
    public boolean ready;
    public Object results;

    public Object request;

    // The activity-switch detector role: registration state, the top activity and the task stack
    // listener.
    public boolean registered;
    public Object topActivity;
    public Object taskStackListener;

    public AnalysisResultHolder(Context context) {
        this.context = context;
        this.ready = true;
        this.results = new ArrayList();
        this.request = null;
    }

    /**
     * Does nothing unless ready is set and a request has been attached, so calling it early is
     * harmless.
     */
    public void sendResults() {
        if (this.ready && request != null) {
            ArrayList resultList = (ArrayList) this.results;
            // An empty list still produces one entry, so the receiver always gets at least one
            // SemExtractedInfo when this branch runs.
            if (resultList.size() == 0) {
                StringBuilder sb = new StringBuilder("send default SemExtractedInfo data by AnalyzerFactory : ");
                String text = (String) this.defaultText;
                sb.append(text);
                Logger2.log("SelnoZaService", sb.toString(), null);
                // The default entry passes the text as all three string arguments and zero for
                // every numeric one.
                resultList.add(new SemExtractedInfo(SemInfoExtractionManager.ExtractedInfoType.ORIGINAL.ordinal(), text, text, text, 0, 0, 0.0f));
            }
            ServiceCallback resultRequest = (ServiceCallback) this.request;
            resultRequest.getClass();
            SelnoZaService selnoZaService = resultRequest.service;
            selnoZaService.getClass();
            long requestTime = resultRequest.requestTime;
            Logger2.log("SelnoZaService", "sendResults reqKey = " + requestTime + " size = " + resultList.size(), null);
            Bundle bundle = new Bundle();
            // The request time goes under req_time next to the list under SemExtractedInfo, so the
            // receiver can pair the bundle with its request.
            bundle.putLong("req_time", requestTime);
            bundle.putParcelableArrayList("SemExtractedInfo", resultList);
            selnoZaService.sendResultBundle(bundle);
        }
    }

    /**
     * Leaves ready false and results and request null, so sendResults does nothing on an instance
     * built this way.
     */
    public AnalysisResultHolder(SeldaLinDictionaryService seldalinService) {
        this.context = seldalinService;
        this.taskStackListener = new TaskStackListener(this);
    }
}
