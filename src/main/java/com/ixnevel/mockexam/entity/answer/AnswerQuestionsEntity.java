/*
 * Describes one question category of a paper: its category key, name, score, number of questions,
 * total score and completed count. The fields are mapped from JSON by SerializedName and carried
 * through a Parcel one field at a time.
 */
package com.ixnevel.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnswerQuestionsEntity implements Parcelable {

    @SerializedName("category")
    public String category;
    @SerializedName("name")
    public String name;
    /**
     * score and totalScore arrive as Strings while quantity and completed are ints, so the counts
     * can be compared directly but the score values need parsing before any arithmetic.
     */
    @SerializedName("score")
    public String score;
    @SerializedName("quantity")
    public int    quantity;
    @SerializedName("total_score")
    public String totalScore;
    @SerializedName("completed")
    public int    completed;

    public AnswerQuestionsEntity() {
    }

    protected AnswerQuestionsEntity(Parcel in) {
        // The order here must mirror writeToParcel: three strings, an int, a string, then an int.
        // A change on one side needs the same change on the other, or every later value is read
        // from the wrong slot.
        category = in.readString();
        name = in.readString();
        score = in.readString();
        quantity = in.readInt();
        totalScore = in.readString();
        completed = in.readInt();
    }

    public static final Creator<AnswerQuestionsEntity> CREATOR = new Creator<AnswerQuestionsEntity>() {
        @Override
        public AnswerQuestionsEntity createFromParcel(Parcel in) {
            return new AnswerQuestionsEntity(in);
        }

        @Override
        public AnswerQuestionsEntity[] newArray(int size) {
            return new AnswerQuestionsEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AnswerQuestionsEntity{" +
                "category='" + category + '\'' +
                ", name='" + name + '\'' +
                ", score=" + score +
                ", quantity=" + quantity +
                ", totalScore=" + totalScore +
                ", completed=" + completed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(score);
        dest.writeInt(quantity);
        dest.writeString(totalScore);
        dest.writeInt(completed);
    }
}
