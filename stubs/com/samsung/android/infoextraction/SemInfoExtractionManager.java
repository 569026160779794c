package com.samsung.android.infoextraction;

/**
 * Stand-in for the vendor's text-info extraction manager: only the kinds of extracted info, whose
 * ordinals are the result types a SemExtractedInfo carries.
 */
public class SemInfoExtractionManager {
    public enum ExtractedInfoType {
        ORIGINAL,
        EMAIL,
        URL,
        TELNUM,
        PLACE
    }
}
