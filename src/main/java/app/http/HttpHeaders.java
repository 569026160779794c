/*
 * Stores header values as request parameters: put passes the key to the handler that the settings
 * find for it, and otherwise stores the value under the key, lowercased when the settings ask for
 * it.
 */
package app.http;

import params.ParamHandler;
import params.ParamSettings;
import params.RequestParams;

import java.util.EnumSet;

public final class HttpHeaders extends RequestParams {

    @Override
    public final RequestParams copy() {
        return (HttpHeaders) super.copy();
    }

    @Override
    public final void put(Object value, String key) {
        ParamSettings settings = this.settings;
        ParamHandler handler = settings.findHandler(key);
        if (handler != null) {
            handler.apply(this, value);
        } else {
            if (settings.lowerCaseKeys) {
                key = key.toLowerCase();
            }
            this.params.put(key, value);
        }
    }

    @Override
    public final Object clone() {
        // Gives the same result as copy, since both go through the parent's copy and cast the
        // result back to this type.
        return (HttpHeaders) super.copy();
    }

    public HttpHeaders(EnumSet paramMode) {
        super(paramMode);
    }
}
