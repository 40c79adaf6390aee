/*
 * Holds one selectable area entry, with a name, an id and a selection flag. It is the element type
 * that AreaEntity and MockExamAddressEntity keep in their area lists, and it can pass through a
 * Parcel.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.c.a.a.b.BaseEntity;

public class MockExamAreaEntity extends BaseEntity implements Parcelable {

    public static final Creator<MockExamAreaEntity> CREATOR = new Creator<MockExamAreaEntity>() {
        @Override
        public MockExamAreaEntity createFromParcel(Parcel in) {
            return new MockExamAreaEntity(in);
        }

        @Override
        public MockExamAreaEntity[] newArray(int size) {
            return new MockExamAreaEntity[size];
        }
    };
    /**
     * true 选中
     */

    public boolean isSelect;
    public String  name;
    public String  id;

    public MockExamAreaEntity() {
    }


    protected MockExamAreaEntity(Parcel in) {
        // The flag travels as one byte. writeToParcel stores true as 1 and false as 0, and any
        // nonzero byte reads back as true. The byte, name and id must stay in this order on both
        // sides.
        isSelect = in.readByte() != 0;
        name = in.readString();
        id = in.readString();
    }

    @Override
    public String toString() {
        return "MockExamAreaEntity{" +
                "isSelect=" + isSelect +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(name);
        dest.writeString(id);
    }
}
