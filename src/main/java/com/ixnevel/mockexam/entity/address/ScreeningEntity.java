/*
 * Bundles the current filter choice, the dictionary of available areas and an int taken from
 * has_unfinished into one object that Gson fills from JSON and a Parcel can carry. Both nested
 * objects are Parcelable, so writeToParcel stores each one through writeParcelable. The Parcel
 * constructor rebuilds them in the same order and then reads the int.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 筛选条件 接口
 */

public class ScreeningEntity implements Parcelable {

    /**
     * SerializedName ties each field to its snake_case JSON key, so renaming a Java field leaves
     * the JSON mapping unchanged.
     */
    @SerializedName("cur_condition")
    public CurConditionEntity curCondition;
    @SerializedName("dic_condition")
    public DicConditionEntity dicCondition;
    @SerializedName("has_unfinished")
    public int hasUnfinished;

    public ScreeningEntity() {
    }

    protected ScreeningEntity(Parcel in) {
        // readParcelable returns null where null was written, so either condition object may be
        // absent after unparcelling.
        curCondition = in.readParcelable(CurConditionEntity.class.getClassLoader());
        dicCondition = in.readParcelable(DicConditionEntity.class.getClassLoader());
        hasUnfinished = in.readInt();
    }

    public static final Creator<ScreeningEntity> CREATOR = new Creator<ScreeningEntity>() {
        @Override
        public ScreeningEntity createFromParcel(Parcel in) {
            return new ScreeningEntity(in);
        }

        @Override
        public ScreeningEntity[] newArray(int size) {
            return new ScreeningEntity[size];
        }
    };

    @Override
    public String toString() {
        return "ScreeningEntity{" +
                "curCondition=" + curCondition +
                ", dicCondition=" + dicCondition +
                ", hasUnfinished=" + hasUnfinished +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(curCondition, flags);
        dest.writeParcelable(dicCondition, flags);
        dest.writeInt(hasUnfinished);
    }
}
