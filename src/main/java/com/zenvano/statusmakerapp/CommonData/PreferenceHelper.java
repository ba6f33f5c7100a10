/*
 * Holds one shared SharedPreferences handle for the PrefData file, which initPrefs opens from
 * AppController.onCreate. saveString writes synchronously with commit and needs initPrefs to have
 * run first.
 */
package com.zenvano.statusmakerapp.CommonData;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    public static SharedPreferences sharedPrefs;

    public static SharedPreferences initPrefs() {
        sharedPrefs = AppController.getInstance().getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        return sharedPrefs;
    }


    public static String defaultCount = "10";

    public static SharedPreferences.Editor saveString(String key, String value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.commit();
        return editor;
    }




}
