/*
 * Groups lists of area, grade and type entries and defines one int flag for each of those three
 * kinds, valued 1, 2 and 3. Unlike most entities in this package, it does not implement
 * Parcelable, so it cannot be put into a Parcel or Bundle as it stands.
 */
package com.ixnevel.mockexam.entity.address;

import com.galnerex.c.a.a.b.BaseEntity;

import java.util.List;

public class MockExamAddressEntity extends BaseEntity {

    public static final int FLAG_AREA       = 1;
    public static final int FLAG_GRADE      = 2;
    public static final int FLAG_TYPE       = 3;
    public              List<MockExamAreaEntity>    area;
    public              List<MockExamGradeEntity>   gradeList;
    public              List<MockExamTypeEntity>    typeList;
    public              List<MockExamAreaEntity>  areaList;

    @Override
    public String toString() {
        return "MockExamAddressEntity{" +
                "areaList=" + areaList +
                ", gradeList=" + gradeList +
                ", typeList=" + typeList +
                '}';
    }
}
