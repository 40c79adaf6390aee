/*
 * Lets the pupil pick a city from the screening conditions and stores it as the current city.
 * onCreate sets up the adapter and its listener, then loadAreas fetches the screening for the
 * stored city id. On success every city is marked selected or not against that id before the areas
 * go to the adapter. A tapped city comes back through MockExamAreaSelectListener to
 * onCitySelected, which saves its name and id to PreferenceStore and closes the screen.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAreaAdapter;
import com.ixnevel.mockexam.api.ExamApi;
import com.ixnevel.mockexam.engine.PreferenceStore;
import com.ixnevel.mockexam.entity.address.AreaEntity;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The city choice: the areas of the screening conditions with their cities; the chosen city is
 * saved (name and id) and the screen closes.
 */
public class MockExamAddressActivity extends BaseActivity {

    private MockExamAreaAdapter adapter;

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_address);
        TitleBarHelper.setup(this, "选择城市").setLeftClickListener(MockExamAddressClickListener.create(this));
        adapter = new MockExamAreaAdapter();
        adapter.setOnAreaSelectedListener(MockExamAreaSelectListener.create(this));
        // The adapter is attached before the load, so rows appear as soon as setAreas runs.
        getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, true).setAdapter(adapter);
        loadAreas();
    }

    private void loadAreas() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        // The stored city id goes with the request, as it does for the paper list.
        map.put("city_id", PreferenceStore.getInstance(this).getCurrentCityId());
        RetrofitRequestManager<ScreeningEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(ExamApi.getInstance().getScreening(map));
        manager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity screening) {
                // The id is read again when the answer arrives, not taken from the request.
                String cityId = PreferenceStore.getInstance(MockExamAddressActivity.this).getCurrentCityId();
                for (AreaEntity area : screening.dicCondition.area) {
                    for (MockExamAreaEntity city : area.citys) {
                        // Assigns for every city, which also clears marks from the JSON. For
                        // example, cities "1" and "2" with "2" stored become false and true; with
                        // no match, none is selected.
                        city.isSelect = city.id.equals(cityId);
                    }
                }
                // The adapter rebuilds its rows from these areas, so the marks just set are what
                // it shows.
                adapter.setAreas(screening.dicCondition.area);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                ToastUtils.showShort(MockExamAddressActivity.this, message);
            }
        });
        manager.subscribe();
    }

    static void onBackClick(MockExamAddressActivity activity, View view) {
        activity.finish();
    }

    /**
     * Saves the name and id together, so the tab's label and its paper request stay in step.
     * finish returns to the screen that opened the choice.
     */
    static void onCitySelected(MockExamAddressActivity activity, MockExamAreaEntity areaEntity) {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        store.setCurrentCity(areaEntity.name);
        store.setCurrentCityId(areaEntity.id);
        activity.finish();
    }
}
