package com.samsung.android.sivs.ai.sdkcommon.translation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Language direction is a means for specifying the source and target languages of the translation.
 */
public class LanguageDirection implements Parcelable {
    public static final Creator<LanguageDirection> CREATOR = new Creator<LanguageDirection>() {
        @Override
        public LanguageDirection createFromParcel(Parcel in) {
            return new LanguageDirection(in);
        }

        @Override
        public LanguageDirection[] newArray(int size) {
            return new LanguageDirection[size];
        }
    };
    private String sourceLanguage;
    private String targetLanguage;

    /**
     * Equal when both language codes match, with null equal to null. This is consistent with
     * hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final LanguageDirection direction = (LanguageDirection) o;
        return !Objects.equals(sourceLanguage, direction.sourceLanguage) ||
                !Objects.equals(targetLanguage, direction.targetLanguage) ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceLanguage, targetLanguage);
    }

    /**
     * Sets the LanguageDirection with the provided source and target language codes.
     *
     * @param sourceLanguage the language-code
     * @param targetLanguage the language-code
     */
    public LanguageDirection(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    /**
     * Gets the source language code
     *
     * @return source-language
     */
    public String getSourceLanguage() {
        return sourceLanguage;
    }

    /**
     * Gets the target language code
     *
     * @return target-language
     */
    public String getTargetLanguage() {
        return targetLanguage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order, source then target, must match readFromParcel.
        dest.writeString(sourceLanguage);
        dest.writeString(targetLanguage);
    }

    /**
     * version is not read, so every version parses the same two strings.
     */
    public LanguageDirection(Parcel in, int version) {
        this(in);
    }

    private LanguageDirection(final Parcel source) {
        readFromParcel(source);
    }

    /**
     * Reads in the same order writeToParcel writes, so changing one requires changing the other.
     */
    private void readFromParcel(final Parcel source) {
        sourceLanguage = source.readString();
        targetLanguage = source.readString();
    }
}
