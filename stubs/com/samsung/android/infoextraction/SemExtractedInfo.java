package com.samsung.android.infoextraction;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the vendor's extracted-info record: one result (an ExtractedInfoType ordinal, the
 * source text, the found text, an extra text, its span and a score), sent to clients in a Bundle.
 */
public class SemExtractedInfo implements Parcelable {
    private final int resultType;
    private final String source;
    private final String result;
    private final String extra;
    private final int start;
    private final int end;
    private final float score;

    public SemExtractedInfo(int resultType, String source, String result, String extra, int start, int end, float score) {
        this.resultType = resultType;
        this.source = source;
        this.result = result;
        this.extra = extra;
        this.start = start;
        this.end = end;
        this.score = score;
    }

    public int getResultType() {
        return resultType;
    }

    public String getResult() {
        return result;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return SemInfoExtractionManager.ExtractedInfoType.values()[resultType] + ": " + result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultType);
        dest.writeString(source);
        dest.writeString(result);
        dest.writeString(extra);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeFloat(score);
    }

    public static final Creator<SemExtractedInfo> CREATOR = new Creator<SemExtractedInfo>() {
        @Override
        public SemExtractedInfo createFromParcel(Parcel in) {
            return new SemExtractedInfo(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readFloat());
        }

        @Override
        public SemExtractedInfo[] newArray(int size) {
            return new SemExtractedInfo[size];
        }
    };
}
