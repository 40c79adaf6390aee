/*
 * Holds a named area and its list of MockExamAreaEntity entries so both can pass through an
 * Android Parcel. writeToParcel writes the name and then the list, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.ixnevel.mockexam.entity.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AreaEntity implements Parcelable {

    public String                       name;
    public List<MockExamAreaEntity> citys;

    public AreaEntity() {
    }

    protected AreaEntity(Parcel in) {
        name = in.readString();
        // readList appends into the list it is given, so a fresh list has to exist before the
        // read. Each element is rebuilt with the MockExamAreaEntity class loader.
        citys = new ArrayList<>();
        in.readList(citys, MockExamAreaEntity.class.getClassLoader());
    }

    public static final Creator<AreaEntity> CREATOR = new Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel in) {
            return new AreaEntity(in);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AreaEntity{" +
                "name='" + name + '\'' +
                ", citys=" + citys +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeList(citys);
    }
}
