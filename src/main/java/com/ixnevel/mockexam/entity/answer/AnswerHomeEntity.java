/*
 * Holds the data for an answer screen: one paper, its list of question categories and a VIP
 * indicator. Gson fills it from JSON, using is_vip for isVip and the plain field names for paper
 * and category, and the object can also be parcelled.
 */
package com.ixnevel.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerHomeEntity implements Parcelable {
    public AnswerPaperEntity                paper;
    @SerializedName("is_vip")
    public int                              isVip;
    public List<AnswerQuestionsEntity> category;

    public AnswerHomeEntity() {
    }

    protected AnswerHomeEntity(Parcel in) {
        // The read order (paper, then category, then isVip) differs from the order the fields are
        // declared in, but it must match writeToParcel exactly. A Parcel stores no field names, so
        // any mismatch shifts every later value.
        paper = in.readParcelable(AnswerPaperEntity.class.getClassLoader());
        category = in.createTypedArrayList(AnswerQuestionsEntity.CREATOR);
        isVip = in.readInt();
    }

    public static final Creator<AnswerHomeEntity> CREATOR = new Creator<AnswerHomeEntity>() {
        @Override
        public AnswerHomeEntity createFromParcel(Parcel in) {
            return new AnswerHomeEntity(in);
        }

        @Override
        public AnswerHomeEntity[] newArray(int size) {
            return new AnswerHomeEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerHomeEntity{" +
                "paper=" + paper +
                ", category=" + category +
                ", isVip=" + isVip +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paper, flags);
        dest.writeTypedList(category);
        dest.writeInt(isVip);
    }
}
