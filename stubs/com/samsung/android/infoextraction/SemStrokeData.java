package com.samsung.android.infoextraction;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's handwriting stroke: the points of one pen stroke, sent in a Bundle.
 */
public class SemStrokeData implements Parcelable {
    private final List<PointF> points;

    public SemStrokeData(List<PointF> points) {
        this.points = points;
    }

    public List<PointF> getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
    }

    public static final Creator<SemStrokeData> CREATOR = new Creator<SemStrokeData>() {
        @Override
        public SemStrokeData createFromParcel(Parcel in) {
            ArrayList<PointF> points = new ArrayList<>();
            in.readTypedList(points, PointF.CREATOR);
            return new SemStrokeData(points);
        }

        @Override
        public SemStrokeData[] newArray(int size) {
            return new SemStrokeData[size];
        }
    };
}
