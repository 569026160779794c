/*
 * Every query runs apertium again, so the directions, languages and targets follow what is
 * installed at call time. connect marks every installed direction available and stores the map
 * that getLanguageDirections filters.
 */
package com.samsung.android.sdk.scs.ai.translation;

import android.content.Context;
import android.provider.Settings;

import app.async.Task;
import app.translation.model.AvailabilityStatus;
import app.translation.model.DirectionStatusConsumer;

import com.samsung.android.sivs.ai.sdkcommon.translation.LanguageDirection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the vendor's on-device translator SDK client (the device's translation service is
 * not here). The work is handed on to Debian's apertium: its installed pairs ("apertium -l", e.g.
 * eng-spa and spa-eng) are the available language directions. The downloaded language packs are the
 * system setting "scs_language_packs" (codes joined by commas, e.g. "en,es"); without it, every
 * language of the installed pairs. Languages go by their two-letter codes ("en", "es").
 */
public class NeuralTranslator {
    /** The setting that holds the downloaded language packs. */
    public static final String PACKS_SETTING = "scs_language_packs";

    private final Context context;

    /** Status code of each direction (LanguageDirection to AvailabilityStatus code), set by connect(). */
    public Map directionStatuses;

    public NeuralTranslator(Context context) {
        this.context = context;
    }

    /** Connects to the translation service; the task's result is the direction status map. */
    public Task connect() {
        Map directions = new LinkedHashMap();
        for (String[] pair : pairs()) {
            directions.put(new LanguageDirection(pair[0], pair[1]), AvailabilityStatus.AVAILABLE.code);
        }
        directionStatuses = directions;
        return new Task(directions);
    }

    /** The directions that have the given status. */
    public List getLanguageDirections(AvailabilityStatus status) {
        HashMap statuses = new HashMap();
        if (directionStatuses != null) {
            directionStatuses.entrySet().forEach(new DirectionStatusConsumer(0, statuses));
        }
        List directions = new ArrayList();
        for (Object entry : statuses.entrySet()) {
            if (((Map.Entry) entry).getValue() == status) {
                directions.add(((Map.Entry) entry).getKey());
            }
        }
        return directions;
    }

    /** The packs of the setting, else the languages of the installed pairs in apertium's order. */
    public List<String> getDownloadedLanguages() {
        String packs = Settings.System.getString(context.getContentResolver(), PACKS_SETTING);
        if (packs != null) {
            // An empty setting means no pack is downloaded, while an unset one means every
            // installed language.
            return packs.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(packs.split(",")));
        }
        List<String> languages = new ArrayList<>();
        for (String[] pair : pairs()) {
            for (String language : pair) {
                if (!languages.contains(language)) {
                    languages.add(language);
                }
            }
        }
        return languages;
    }

    /** Targets of the installed pairs from the source, when both languages' packs are downloaded. */
    public List<String> getTargetLanguages(String sourceLanguage) {
        List<String> targets = new ArrayList<>();
        List<String> downloaded = getDownloadedLanguages();
        for (String[] pair : pairs()) {
            // Only the source is matched ignoring case; pack codes must match exactly, e.g. source
            // "EN" with packs "en,es" gives es for an installed eng-spa.
            if (pair[0].equalsIgnoreCase(sourceLanguage) && downloaded.contains(pair[0]) && downloaded.contains(pair[1])) {
                targets.add(pair[1]);
            }
        }
        return targets;
    }

    /**
     * The source language whose pair leaves the fewest words of the text unknown (apertium marks
     * them with '*'); "" when no pair is installed.
     */
    public String detectLanguage(String text) throws IOException {
        String detected = "";
        double fewest = Double.MAX_VALUE;
        List<String> tried = new ArrayList<>();
        for (String[] pair : pairs()) {
            if (tried.contains(pair[0])) {
                continue;
            }
            tried.add(pair[0]);
            String[] words = run(text, "apertium", code3(pair[0]) + "-" + code3(pair[1])).trim().split("\\s+");
            int unknown = 0;
            for (String word : words) {
                if (word.startsWith("*")) {
                    unknown++;
                }
            }
            // A share rather than a count: 2 unknown of 10 words (0.2) beats 1 of 4 (0.25). Each
            // source is tried with its first listed pair only.
            double share = (double) unknown / words.length;
            if (share < fewest) {
                fewest = share;
                detected = pair[0];
            }
        }
        return detected;
    }

    public String translate(String text, String sourceLanguage, String targetLanguage) throws IOException {
        return run(text, "apertium", "-u", code3(sourceLanguage) + "-" + code3(targetLanguage)).trim();
    }

    /** The installed pairs as two-letter codes {source, target}; none when apertium is missing. */
    private static List<String[]> pairs() {
        List<String[]> pairs = new ArrayList<>();
        try {
            for (String line : run("", "apertium", "-l").split("\n")) {
                String mode = line.trim();
                // Lines that are not exactly two three-letter codes joined by a dash are skipped.
                if (mode.matches("[a-z]{3}-[a-z]{3}")) {
                    pairs.add(new String[]{code2(mode.substring(0, 3)), code2(mode.substring(4))});
                }
            }
        } catch (IOException e) {
            // no apertium: no language is installed
        }
        return pairs;
    }

    private static String code2(String code3) {
        for (String code : Locale.getISOLanguages()) {
            if (new Locale(code).getISO3Language().equals(code3)) {
                return code;
            }
        }
        // A code with no two-letter form is kept as it is.
        return code3;
    }

    private static String code3(String code2) {
        return new Locale(code2).getISO3Language();
    }

    private static String run(String input, String... command) throws IOException {
        Process process = new ProcessBuilder(command).start();
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream stdout = process.getInputStream()) {
            stdout.transferTo(output);
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException(command[0] + " failed: " + new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
