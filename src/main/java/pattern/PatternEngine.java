/*
 * Runs the regular-expression stage of text analysis. load reads each .txt file of the pattern
 * directory once into a map from file name without extension to that file's compiled lines.
 * extract scans the text with every pattern and reports all matches to the PatternWorker under the
 * request key. extract always ends by calling PatternWorker.finish, even for null text, and that
 * call is what releases the worker for its next request.
 */
package pattern;

import com.samsung.android.infoextraction.SemExtractedInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import logging.Logger2;

import selnoza.ExtractionAnalyzer;
import selnoza.PatternWorker;

/**
 * The IE-pattern engine. The pattern directory holds one file per result type, named after it
 * ("TELNUM.txt"), with one regular expression a line. Each match in the text becomes one result
 * of that type, reported to the owner under the request key.
 */
public final class PatternEngine {
    public final PatternWorker owner;
    public final File directory;
    /**
     * Null only until load runs. Afterwards it is never null, even when the directory is missing,
     * so extract can iterate it without a check.
     */
    public Map<String, List<Pattern>> patterns = null;

    public PatternEngine(PatternWorker owner, String directory) {
        this.owner = owner;
        this.directory = new File(directory);
    }

    /**
     * Synchronized so that concurrent calls from prepare and extract cannot build the map twice.
     * The null check makes every later call return at once.
     */
    public synchronized void load() {
        if (this.patterns != null) {
            return;
        }
        // The map is assigned before the directory is read, so a missing directory leaves it empty
        // and is never retried. LinkedHashMap keeps the listing order, and that order fixes the
        // order in which types are scanned.
        this.patterns = new LinkedHashMap<>();
        File[] files = this.directory.listFiles();
        if (files == null) {
            Logger2.warn("IEPattern", "no pattern directory " + this.directory, null);
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.endsWith(".txt")) {
                continue;
            }
            List<Pattern> list = new ArrayList<>();
            try {
                // Lines are trimmed and blank ones skipped. The catch wraps the whole loop, so a
                // bad line stops that file: if the second of three lines fails to compile, only
                // the first is kept, and the type is still registered.
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        list.add(Pattern.compile(line.trim()));
                    }
                }
            } catch (IOException | PatternSyntaxException e) {
                Logger2.warn("IEPattern", "pattern file " + name + " : " + e, null);
            }
            // Drops the four characters of ".txt", so "TELNUM.txt" becomes the key "TELNUM".
            this.patterns.put(name.substring(0, name.length() - 4), list);
        }
    }

    public void extract(String text, String requestKey) {
        load();
        ArrayList<SemExtractedInfo> results = new ArrayList<>();
        if (text != null) {
            for (Map.Entry<String, List<Pattern>> entry : this.patterns.entrySet()) {
                // The type code is looked up once per file from its key and shared by all of that
                // file's patterns.
                int type = ExtractionAnalyzer.getMatchType(entry.getKey());
                for (Pattern pattern : entry.getValue()) {
                    Matcher matcher = pattern.matcher(text);
                    // Each pattern scans the whole text on its own, so overlapping matches from
                    // different patterns or files are all reported. start and end are character
                    // offsets into text.
                    while (matcher.find()) {
                        results.add(new SemExtractedInfo(type, text, matcher.group(), null, matcher.start(), matcher.end(), 0.0f));
                    }
                }
            }
        }
        Logger2.log("IEPattern", "IEPattern extract process end = " + requestKey + ", size = " + results.size(), null);
        PatternWorker.finish(this.owner, requestKey, results);
    }
}
