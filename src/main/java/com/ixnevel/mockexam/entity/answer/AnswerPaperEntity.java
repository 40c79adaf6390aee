/*
 * Describes one paper: its name, its id, the user's score, time values, the total score, a
 * category, the question count and a VIP requirement, each tied to a JSON key by SerializedName.
 * The nine fields are parcelled in a fixed sequence that starts with id rather than aname, and the
 * Parcel constructor repeats that sequence.
 */
package com.ixnevel.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnswerPaperEntity implements Parcelable {

    @SerializedName("aname")
    public String aname;
    @SerializedName("id")
    public String id;
    /**
     * myScore is kept as a String while totalScore is a double, so any arithmetic between the two
     * needs a conversion first.
     */
    @SerializedName("my_score")
    public String myScore;
    @SerializedName("total_time")
    public long    totalTime;
    @SerializedName("vip_need")
    public int vipNeed;
    @SerializedName("total_score")
    public double totalScore;
    @SerializedName("category")
    public int category;
    @SerializedName("total_question")
    public int totalQuestion;
    @SerializedName("now_time")
    public String nowTime;

    public AnswerPaperEntity() {
    }

    protected AnswerPaperEntity(Parcel in) {
        // Reads follow writeToParcel one for one: string, string, string, long, double, int,
        // string, int, int. Parcel values carry no names, so swapping two entries of the same
        // type, such as category and totalQuestion, would raise no error but would silently
        // exchange their values.
        id = in.readString();
        aname = in.readString();
        myScore = in.readString();
        totalTime = in.readLong();
        totalScore = in.readDouble();
        category = in.readInt();
        nowTime = in.readString();
        totalQuestion = in.readInt();
        vipNeed = in.readInt();
    }

    public static final Creator<AnswerPaperEntity> CREATOR = new Creator<AnswerPaperEntity>() {
        @Override
        public AnswerPaperEntity createFromParcel(Parcel in) {
            return new AnswerPaperEntity(in);
        }

        @Override
        public AnswerPaperEntity[] newArray(int size) {
            return new AnswerPaperEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerPaperEntity{" +
                "id='" + id + '\'' +
                ", aname='" + aname + '\'' +
                ", myScore=" + myScore +
                ", totalTime=" + totalTime +
                ", totalScore=" + totalScore +
                ", category=" + category +
                ", nowTime='" + nowTime + '\'' +
                ", totalQuestion=" + totalQuestion +
                ", vipNeed=" + vipNeed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(aname);
        dest.writeString(myScore);
        dest.writeLong(totalTime);
        dest.writeDouble(totalScore);
        dest.writeInt(category);
        dest.writeString(nowTime);
        dest.writeInt(totalQuestion);
        dest.writeInt(vipNeed);
    }
}
