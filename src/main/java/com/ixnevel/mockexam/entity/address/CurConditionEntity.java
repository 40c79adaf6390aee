/*
 * Wraps a list of area strings so the list can travel in a Parcel, with CREATOR letting Android
 * rebuild instances through the Parcel constructor.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CurConditionEntity implements Parcelable {

    public List<String> area;

    public CurConditionEntity() {
    }

    protected CurConditionEntity(Parcel in) {
        // createStringArrayList is the counterpart of writeStringList, so a list that was null
        // when written comes back as null, not as an empty list.
        area = in.createStringArrayList();
    }

    public static final Creator<CurConditionEntity> CREATOR = new Creator<CurConditionEntity>() {
        @Override
        public CurConditionEntity createFromParcel(Parcel in) {
            return new CurConditionEntity(in);
        }

        @Override
        public CurConditionEntity[] newArray(int size) {
            return new CurConditionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CurConditionEntity{" +
                "area=" + area +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(area);
    }
}
