package com.elrivia.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrivia.service.modal.login.UserModal;
import com.google.gson.Gson;

/**
 * The app's saved settings and session, in SharedPreferences. A missing value reads as "".
 */
public class AppSettings {

    private static final String PREFERENCES = "doctor_service";
    private static final String PERSON_DETAIL = "person_detail";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The saved doctor profile, or an empty one before any profile is saved.
     */
    public UserModal getPersonDetail() {
        String json = getString(PERSON_DETAIL);
        return json.isEmpty() ? new UserModal() : new Gson().fromJson(json, UserModal.class);
    }

    public void savePersonDetail(UserModal userModal) {
        saveString(PERSON_DETAIL, new Gson().toJson(userModal));
    }
}
