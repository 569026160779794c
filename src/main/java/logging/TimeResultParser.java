/*
 * Checks the native time extractor's output before wrapping it. A null result raises
 * AnalysisException, and a non-empty result must parse as a JSON array or the JSONException
 * escapes. The empty string passes unchecked as a result with no entities.
 */
package logging;

import org.json.JSONArray;
import org.json.JSONException;

import app.result.BasicEntityResult;

import error.AnalysisException;

/**
 * Reads the result of the native time extractor: a JSON array of entities, "" for none.
 */
public final class TimeResultParser {
    private TimeResultParser() {
    }

    /**
     * The entities of json, found in raw. A missing result or one that is no JSON array fails.
     */
    public static BasicEntityResult parseResult(String json, String raw) throws JSONException, AnalysisException {
        if (json == null) {
            throw new AnalysisException("no result");
        }
        if (!json.isEmpty()) {
            // The parsed array is thrown away because parsing only validates, so BasicEntityResult
            // receives the original string unchanged.
            new JSONArray(json);
        }
        return new BasicEntityResult(json, raw);
    }
}
