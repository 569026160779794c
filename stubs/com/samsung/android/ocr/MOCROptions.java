/*
 * Builder flags left unset stay false; build copies both into final fields.
 */
package com.samsung.android.ocr;

/**
 * Stand-in for the vendor OCR engine's options: whether characters are reported and whether the
 * given language is forced (otherwise the engine may detect it).
 */
public class MOCROptions {
    public final boolean getCharResult;
    public final boolean forceLang;

    MOCROptions(boolean getCharResult, boolean forceLang) {
        this.getCharResult = getCharResult;
        this.forceLang = forceLang;
    }

    public static class Builder {
        private boolean getCharResult;
        private boolean forceLang;

        public Builder setGetCharResult(boolean getCharResult) {
            this.getCharResult = getCharResult;
            return this;
        }

        public Builder setForceLang(boolean forceLang) {
            this.forceLang = forceLang;
            return this;
        }

        public MOCROptions build() {
            return new MOCROptions(getCharResult, forceLang);
        }
    }
}
