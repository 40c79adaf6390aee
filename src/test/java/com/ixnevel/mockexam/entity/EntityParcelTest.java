/*
 * Parses address and answer entities from JSON with Gson. Each entity and each nested Parcelable
 * is then written to a Parcel and read back through its class's public CREATOR, and the two
 * objects' toString values are compared. A field missing from toString would therefore go
 * unchecked by this comparison.
 */
package com.ixnevel.mockexam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EntityParcelTest {

    @Test
    public void addressAndAnswerEntitiesSurviveAParcelRoundTrip() throws Exception {
        Gson gson = new Gson();
        ScreeningEntity screening = gson.fromJson("{cur_condition:{area:['上海']},has_unfinished:1,dic_condition:"
                + "{area:[{name:'华东',citys:[{name:'上海',id:'7',isSelect:true},{name:'杭州',id:'8'}]}]}}", ScreeningEntity.class);
        AnswerHomeEntity home = gson.fromJson("{is_vip:1,paper:{aname:'模考',id:'3',my_score:'87.5',total_time:3600,"
                + "vip_need:1,total_score:100,category:2,total_question:20,now_time:'2024-05-01'},category:"
                + "[{category:'read',name:'朗读',score:'52',quantity:10,total_score:'60',completed:9}]}", AnswerHomeEntity.class);
        List<Parcelable> entities = List.of(screening, screening.curCondition, screening.dicCondition,
                screening.dicCondition.area.get(0), screening.dicCondition.area.get(0).citys.get(0),
                home, home.paper, home.category.get(0));
        for (Parcelable entity : entities) {
            Parcel parcel = Parcel.obtain();
            entity.writeToParcel(parcel, 0);
            // Rewinds the parcel; without this, createFromParcel would start reading at the end of
            // the written data.
            parcel.setDataPosition(0);
            // CREATOR is looked up by reflection because the list's element type is only
            // Parcelable; getField finds it only if it is public.
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) entity.getClass().getField("CREATOR").get(null);
            assertEquals(entity.toString(), creator.createFromParcel(parcel).toString());
            parcel.recycle();
        }
    }
}
