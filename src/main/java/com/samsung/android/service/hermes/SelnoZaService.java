/*
 * Runs a bound Android service that takes requests through a Messenger and answers with extracted
 * information. analyzeText scans plain text for emails, web URLs, phone numbers and places, and
 * hands the results to a ServiceCallback keyed by the request. startTextExtraction picks a
 * service-based or handwriting extractor from the request's data_type, and falls back to an empty
 * analysis when it has none. Replies go to replyMessenger: what 7072 carries a result Bundle and
 * what 7073 is a bare end signal. onBind must run first, because it sets context and makes sure
 * the ie_pattern directory exists in the app's files directory.
 */
package com.samsung.android.service.hermes;

import app.seldalin.ui.MultiCallback;

import logging.Logger2;

import service.RequestHandler;
import service.ServiceCallback;

import selnoza.PatternAnalyzer;
import selnoza.ResultCallback;
import selnoza.AnalysisResultHolder;
import selnoza.PatternConstants;

import app.viewing.PlacePattern;

import app.callback.LanguageListener;

import app.handler.MultiTaskHandler;

import handwriting.HandwritingManager;

import handwriting.recognizer.TextRecognizer;

import extractor.ExtractorCallback;
import extractor.ExtractorTask;
import extractor.HandwritingExtractor;
import extractor.ServiceExtractor;
import extractor.TextExtractor;

import language.DeviceLanguage;

import resource.LocalePatterns;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.samsung.android.infoextraction.SemInfoExtractionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Pattern;


import util.AssetCopier;

import phone.Extractor;
import phone.MatchIterator;

public class SelnoZaService extends Service {
    /**
     * Fixed at 0 by the static initializer below.
     */
    public static final int DEFAULT_FLAGS;
    /**
     * Application context, assigned in onBind; analyzeText and startTextExtraction read it, so
     * they need onBind to have run.
     */
    public Context context;
    /**
     * Target of both reply kinds; while null, sendEndMessage and sendResultBundle log a warning
     * and drop the reply.
     */
    public Messenger replyMessenger = null;
    public int pendingType = -1;
    /**
     * -1 means unset; sendResultBundle logs endTime minus startTime, so if startTime is still -1
     * the logged figure is the current epoch milliseconds plus one.
     */
    public long startTime = -1L;
    public long endTime = -1L;
    /**
     * Incoming requests are handled by RequestHandler bound to this service. The same
     * messenger's binder is returned from every onBind.
     */
    public final Messenger serviceMessenger = new Messenger(new RequestHandler(this));
    /**
     * Once true, later onBind calls skip the directory check and asset copy.
     */
    public boolean patternReady = false;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Sends an empty message with what 7073 and no data; a RemoteException is printed and
     * swallowed, with no retry.
     */
    public final void sendEndMessage() {
        Messenger messenger = this.replyMessenger;
        if (messenger == null) {
            Logger2.warn("SelnoZaService", "endExtraction messenger is null", null);
            return;
        }
        Message msg = Message.obtain(null, 7073);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records endTime and logs the elapsed time before any null checks, so the timing is logged
     * even when no reply can be sent. The result travels as the data of a what 7072 message.
     */
    public final void sendResultBundle(Bundle result) {
        this.endTime = System.currentTimeMillis();
        Logger2.info("SelnoZaService", "SelnoZaService working time => " + String.valueOf(this.endTime - this.startTime), null);
        if (result == null) {
            Logger2.warn("SelnoZaService", "endExtraction Bundle is null", null);
            return;
        }
        Messenger messenger = this.replyMessenger;
        if (messenger == null) {
            Logger2.warn("SelnoZaService", "endExtraction messenger is null", null);
            return;
        }
        Message msg = Message.obtain(null, 7072);
        msg.setData(result);
        try {
            messenger.send(msg);
            Logger2.info("SelnoZaService", "endExtraction : sent message", null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AnalysisResultHolder whose ServiceCallback carries reqKey, then runs the passes in
     * a fixed order: email, URL, phone number, location list, location regex. It finishes by
     * passing analyzer.results to the ResultCallback. A reqKey of -1 or null text returns with no
     * reply at all.
     */
    public final void analyzeText(long reqKey, String reqText) {
        Logger2.info("SelnoZaService", "workAnalyzer reqKey = " + reqKey + " reqText = " + reqText, null);
        if (reqKey == -1 || reqText == null) {
            return;
        }
        Context context = this.context;
        AnalysisResultHolder full_analyzer = new AnalysisResultHolder(context);
        full_analyzer.request = new ServiceCallback(this, reqKey);
        full_analyzer.defaultText = reqText;
        // Only the empty string reaches here, since null was rejected above; sendResults replies
        // at once without creating a PatternAnalyzer, which is what the fallback in
        // startTextExtraction relies on.
        if (TextUtils.isEmpty(reqText)) {
            Logger2.info("SelnoZaService", "AnalyzerFactory  empty string", null);
            full_analyzer.sendResults();
            return;
        }
        Logger2.info("SelnoZaService", "AnalyzerFactory  workFullAnalyzer = " + reqText, null);
        Logger2.info("SelnoZaService", "--- workFullAnalyzer ---", null);
        // The analyzer's fields are cleared, then filled from the holder's text; resultCallback
        // ties the analyzer back to full_analyzer so the final results reach the request's
        // ServiceCallback.
        full_analyzer.ready = false;
        PatternAnalyzer analyzer = new PatternAnalyzer(full_analyzer.context);
        analyzer.text = null;
        analyzer.normalizedText = null;
        analyzer.resultBuilder = null;
        analyzer.currentType = null;
        analyzer.currentResult = null;
        analyzer.resultCallback = new ResultCallback(full_analyzer, 0);
        String text = (String) full_analyzer.defaultText;
        Logger2.logWithPrefix("PatternBaseAnalyzer analysis : ", text, "hermesservice", null);
        analyzer.normalizedText = text;
        analyzer.text = text;
        analyzer.resultBuilder = new StringBuilder();
        // Email and URL matches are extracted before phone numbers, each with argument 5 and no
        // value list.
        analyzer.extractMatches(PatternConstants.EMAIL, SemInfoExtractionManager.ExtractedInfoType.EMAIL, 5, null);
        analyzer.extractMatches(Patterns.WEB_URL, SemInfoExtractionManager.ExtractedInfoType.URL, 5, null);
        Class<Extractor> extractorClass = Extractor.class;
        Extractor extractor;
        // Lazily created shared extractor instance
        synchronized (extractorClass) {
            // The null check and the assignment both hold the Extractor.class lock, so concurrent
            // requests end up sharing one instance; the inner synchronized on the same lock is
            // reentrant and does not block.
            if (Extractor.instance == null) {
                Extractor created = new Extractor(Logger2.getAppContext());
                synchronized (extractorClass) {
                    Extractor.instance = created;
                }
            }
            extractor = Extractor.instance;
        }
        String normalizedText = analyzer.text;
        String country = Locale.getDefault().getCountry();
        // True when the device language starts with "ko"; in that case, candidate numbers
        // containing a dot are rejected below.
        boolean ignoreExtensionMatch = DeviceLanguage.getLanguage().startsWith("ko");
        MatchIterator iterator = new MatchIterator(extractor, normalizedText, country);
        while (iterator.hasNext()) {
            String phoneNumber = iterator.next().matchedText;
            // A candidate is kept only if it has at least 7 characters and, on a Korean-language
            // device, no dot. For example, "12345" is dropped as too short, and "010.1234.5678" is
            // dropped when ignoreExtensionMatch is true.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 6 && (!phoneNumber.contains(".") || !ignoreExtensionMatch)) {
                // resultBuilder holds the concatenation of the numbers accepted so far, so a
                // repeated number is added only once. A number that occurs inside an earlier one
                // is also skipped; for example, "5551234" is skipped after "5551234567".
                if (analyzer.resultBuilder == null || !analyzer.resultBuilder.toString().contains(phoneNumber)) {
                    analyzer.currentType = SemInfoExtractionManager.ExtractedInfoType.TELNUM.toString();
                    analyzer.currentResult = phoneNumber;
                    analyzer.addExtractedInfo(analyzer.text, analyzer.currentType, analyzer.currentResult);
                    String result = analyzer.currentResult;
                    if (analyzer.resultBuilder != null) {
                        analyzer.resultBuilder.append(result);
                    }
                }
            }
        }
        // The map gets "location" (en_US entries followed by entries from the null-locale load)
        // and, only when that second load has them, "location_regex".
        HashMap locationLists = new HashMap<>();
        Map map = locationLists;
        ArrayList locations = new ArrayList<>();
        Context context2 = (Context) analyzer.context;
        String en_US_loc = LocalePatterns.loadPatterns(context2, "en_US");
        if (en_US_loc != null) {
            List en_US_temp_loc_list = LocalePatterns.getList(en_US_loc, "location");
            if (en_US_temp_loc_list != null) {
                locations.addAll(en_US_temp_loc_list);
            }
        }
        // The null-locale load is the only source of the regex list and the second source of plain
        // locations.
        String current_loc = LocalePatterns.loadPatterns(context2, null);
        if (current_loc != null) {
            List current_loc_list = LocalePatterns.getList(current_loc, "location");
            if (current_loc_list != null) {
                locations.addAll(current_loc_list);
            }
        }
        locationLists.put("location", locations);
        if (current_loc != null) {
            List locations_regex = LocalePatterns.getList(current_loc, "location_regex");
            if (locations_regex != null) {
                locationLists.put("location_regex", locations_regex);
            }
        }

        if (locationLists.isEmpty()) {
            map = Collections.emptyMap();
        }
        if (map == null) {
            Logger2.warn("hermesservice", "parsingResourceFormedInfo() result map is null", null);
        } else {
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry entry : entrySet) {
                List list = (List) entry.getValue();
                if ("location".equals(entry.getKey())) {
                    PlacePattern rearrangedResult;
                    if (list != null && !list.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        rearrangedResult = new PlacePattern(1);
                        // Each location may be followed by a colon, with or without a space before it
                        for (String location : (List<String>) list) {
                            builder.append(location);
                            builder.append(":|");
                            builder.append(location);
                            builder.append(" :|");
                        }
                        // Drops the trailing '|'. For ["Room"] the builder goes from "Room:|Room
                        // :|" to "Room:|Room :", which is then placed into LOCATION_FORMAT and
                        // wrapped in a capturing group.
                        builder.deleteCharAt(builder.length() - 1);
                        Object[] formatArgs = {builder.toString()};
                        rearrangedResult.pattern = Pattern.compile("(" + String.format(PatternConstants.LOCATION_FORMAT, formatArgs) + ")");
                        // The value list handed to extractMatches is every location plus ":",
                        // passed with argument 3.
                        ArrayList values = rearrangedResult.values;
                        values.addAll(list);
                        values.add(":");
                    } else {
                        rearrangedResult = null;
                    }
                    if (rearrangedResult != null) {
                        Pattern pattern = rearrangedResult.pattern;
                        if (pattern != null) {
                            analyzer.extractMatches(pattern, SemInfoExtractionManager.ExtractedInfoType.PLACE, 3, rearrangedResult.values);
                        }
                    }
                } else if ("location_regex".equals(entry.getKey())) {
                    PlacePattern rearrangedResult2;
                    if (list != null && !list.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        rearrangedResult2 = new PlacePattern(1);
                        // Joins the regexes as alternatives; for ["a\\d+", "b"] the compiled
                        // pattern is "(a\\d+|b)". This pass runs with argument 0 and a null value
                        // list.
                        for (String regex : (List<String>) list) {
                            builder.append(regex);
                            builder.append('|');
                        }
                        builder.deleteCharAt(builder.length() - 1);
                        rearrangedResult2.pattern = Pattern.compile("(" + builder + ")");
                        rearrangedResult2.values.add(":");
                    } else {
                        rearrangedResult2 = null;
                    }
                    if (rearrangedResult2 != null) {
                        Pattern pattern2 = rearrangedResult2.pattern;
                        if (pattern2 != null) {
                            analyzer.extractMatches(pattern2, SemInfoExtractionManager.ExtractedInfoType.PLACE, 0, null);
                        }
                    }
                }
            }
        }
        // This is the ResultCallback created above; it receives every match the passes collected.
        ResultCallback callback = (ResultCallback) analyzer.resultCallback;
        if (callback != null) {
            callback.onAnalysisFinished((ArrayList) analyzer.results);
        }
    }

    /**
     * reqBundle must be non-null. A data_type of 2 selects a ServiceExtractor and 3 selects a
     * HandwritingExtractor; any other value, including the -1 default for a missing key, leaves
     * textExtractor null.
     */
    public final void startTextExtraction(long reqKey, Bundle reqBundle) {
        Context context = this.context;
        TextExtractor textExtractor;
        int dataType = reqBundle.getInt("data_type", -1);
        Logger2.info("TextExtractorFactory", "TextExtractorFactory RequestDataType = " + dataType, null);
        if (dataType != 2) {
            if (dataType == 3) {
                // The handwriting extractor starts with an empty stroke list and zero lastTime,
                // and it gets a Timer only after the shared manager is wired up below.
                HandwritingExtractor handwritingExtractor = new HandwritingExtractor(context, 0);
                textExtractor = handwritingExtractor;
                handwritingExtractor.manager = null;
                handwritingExtractor.strokes = new ArrayList<>();
                handwritingExtractor.lastTime = 0L;
                handwritingExtractor.timer = null;
                handwritingExtractor.callback = new ExtractorCallback(textExtractor, 2);
                Context extractorContext = (Context) textExtractor.context;
                HandwritingManager manager;
                // Lazily created shared handwriting manager
                synchronized (HandwritingManager.class) {
                    // Created under the HandwritingManager.class lock so all handwriting requests
                    // share one manager; message 2000 is posted to its handler only when a context
                    // is available.
                    if (HandwritingManager.instance == null) {
                        HandwritingManager created = new HandwritingManager();
                        created.callback = null;
                        created.recognitionListener = new LanguageListener(6, created);
                        created.handler = new MultiTaskHandler(created);
                        created.context = extractorContext;
                        if (extractorContext != null) {
                            Logger2.info("TextExtractor", "HandwritingManager", null);
                            ((MultiTaskHandler) created.handler).sendEmptyMessage(2000);
                        }
                        HandwritingManager.instance = created;
                        Logger2.info("TextExtractor", "get HwrMgr instance : " + HandwritingManager.instance.toString(), null);
                    }
                    manager = HandwritingManager.instance;
                }
                handwritingExtractor.manager = manager;
                String language = DeviceLanguage.getLanguage();
                // The language is applied only if the shared manager already has a recognizer; a
                // null device language then throws IllegalArgumentException.
                TextRecognizer recognizer = (TextRecognizer) manager.recognizer;
                if (recognizer != null) {
                    if (language == null) {
                        throw new IllegalArgumentException("language is null");
                    }
                    Log.d("b", "language = ".concat(language));
                    recognizer.recognizer.setLanguage(language);
                }
                // The shared manager's callback is overwritten on each handwriting request, so
                // callbacks go to the most recently created extractor.
                handwritingExtractor.manager.callback = new MultiCallback(1, textExtractor);
                handwritingExtractor.timer = new Timer();
            } else {
                textExtractor = null;
            }
        } else {
            // Each connection-related field starts null or false; the ExtractorTask and
            // ExtractorCallback both refer back to this extractor.
            ServiceExtractor serviceExtractor = new ServiceExtractor(context, 0);
            textExtractor = serviceExtractor;
            serviceExtractor.request = null;
            serviceExtractor.response = null;
            serviceExtractor.session = null;
            serviceExtractor.client = null;
            serviceExtractor.requestTime = 0L;
            serviceExtractor.responseTime = 0L;
            serviceExtractor.resultText = null;
            serviceExtractor.callback = new ExtractorCallback(textExtractor, 0);
            serviceExtractor.connection = null;
            serviceExtractor.service = null;
            serviceExtractor.bound = false;
            serviceExtractor.task = new ExtractorTask(0, textExtractor);
            // A service extractor that is not ready leaves the request to the empty-text
            // fallback below.
            if (!serviceExtractor.isReady()) {
                textExtractor = null;
            }
            if (!serviceExtractor.isReady()) {
                textExtractor = null;
            }
        }
        if (textExtractor != null) {
            // The ServiceCallback routes the extractor's output back to this service under reqKey.
            textExtractor.listener = new ServiceCallback(this, reqKey);
            textExtractor.extract(reqBundle);
        } else {
            Logger2.info("SelnoZaService", "mTextExtractor is null", null);
            // The fallback answers under the request key, so the reply goes out only if it is
            // not -1.
            analyzeText(reqKey, "");
        }
    }

    /**
     * The same binder is returned whether or not pattern setup succeeded, so clients can still
     * send requests after a failed setup.
     */
    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        Logger2.info("SelnoZaService", "onBind", null);
        this.context = getApplicationContext();
        if (!this.patternReady) {
            Logger2.info("SelnoZaService", "Pattern Resource is not detected yet !!", null);
            File ie_pattern_dir = new File(this.context.getFilesDir() + File.separator + "ie_pattern");
            // An existing ie_pattern directory is enough to mark the patterns as ready; its
            // contents are not checked.
            if (ie_pattern_dir.exists() && ie_pattern_dir.isDirectory()) {
                Logger2.info("SelnoZaService", "Pattern Resource is detected !!", null);
                this.patternReady = true;
            } else {
                try {
                    File filesDir = this.context.getFilesDir();
                    if (filesDir != null) {
                        File directory = filesDir.getAbsoluteFile();
                        // Prepares the target directory, then copies the ie_pattern assets into
                        // it; an IOException from either step leaves patternReady false.
                        AssetCopier.prepareDirectory(new File(directory, "ie_pattern"));
                        AssetCopier.copyAssets(this.context, this.context, "ie_pattern");
                    }
                    Logger2.info("SelnoZaService", "Load success - Pattern Resource is detected !!", null);
                    this.patternReady = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger2.info("SelnoZaService", "Load fail - Pattern Resource  !!", null);
                    this.patternReady = false;
                }
            }
        }
        if (this.patternReady) {
            Logger2.info("SelnoZaService", "succeed detectPatternResource", null);
        } else {
            Logger2.info("SelnoZaService", "failed detectPatternResource", null);
            // The end signal reaches the client only if replyMessenger was already set; otherwise
            // it is logged and dropped.
            sendEndMessage();
        }
        return this.serviceMessenger.getBinder();
    }

    /**
     * Only logs, then defers to Service; no extractor or messenger state is released here.
     */
    @Override
    public final void onDestroy() {
        Logger2.warn("SelnoZaService", "[OCRService] onDestroy", null);
        super.onDestroy();
    }

    /**
     * Logs and returns the superclass result unchanged.
     */
    @Override
    public final boolean onUnbind(Intent intent) {
        Logger2.warn("SelnoZaService", "[OCRService] onUnbind", null);
        return super.onUnbind(intent);
    }
}
