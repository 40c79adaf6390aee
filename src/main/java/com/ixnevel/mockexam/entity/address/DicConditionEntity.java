/*
 * Carries a list of AreaEntity objects, each holding its own city list. The list is parcelled as a
 * typed list, and AreaEntity.CREATOR rebuilds each element on the way back.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.c.a.a.b.BaseEntity;

import java.util.List;

public class DicConditionEntity extends BaseEntity implements Parcelable {
    public List<AreaEntity> area;

    public DicConditionEntity() {
    }

    protected DicConditionEntity(Parcel in) {
        // Only area is read here, so writeToParcel must write nothing else. A null list written by
        // writeTypedList reads back as null.
        area = in.createTypedArrayList(AreaEntity.CREATOR);
    }

    public static final Creator<DicConditionEntity> CREATOR = new Creator<DicConditionEntity>() {
        @Override
        public DicConditionEntity createFromParcel(Parcel in) {
            return new DicConditionEntity(in);
        }

        @Override
        public DicConditionEntity[] newArray(int size) {
            return new DicConditionEntity[size];
        }
    };

    @Override
    public String toString() {
        return "DicConditionEntity{" +
                "area=" + area +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.area);
    }
}
