/*
 * Keeps one SharedPreferencesManager for the "mold_test" store and reads and writes the selected
 * city name and city id under the "mold_test_module" group.
 */
package com.ixnevel.mockexam.engine;

import android.content.Context;

import com.ixnevel.corelib.core.SharedPreferencesManager;

public class PreferenceStore {
    private static PreferenceStore instance;

    /**
     * Static and created once, from the application context.
     */
    private static SharedPreferencesManager prefs;

    private PreferenceStore(Context context) {
        if (prefs == null) {
            prefs = SharedPreferencesManager.getInstance(context
                    .getApplicationContext(), "mold_test");
        }
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public String getCurrentCity(){
        // The cast expects a String to be stored here; "全部" is passed as the fallback for the city
        // name.
        return (String) prefs.getParam("mold_test_module","current_city","全部");
    }
    public void setCurrentCity(String city){
        prefs.setParam("mold_test_module","current_city",city);
    }
    public String getCurrentCityId(){
        // The city id is passed an empty string as its fallback.
        return (String) prefs.getParam("mold_test_module","current_city_id","");
    }
    public void setCurrentCityId(String cityId){
        prefs.setParam("mold_test_module","current_city_id",cityId);
    }
}
