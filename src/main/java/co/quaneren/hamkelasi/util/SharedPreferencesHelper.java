/*
 * Wraps one private preferences file in typed put and get overloads, so the stored type is chosen
 * by the value or default passed. Every instance opens the same file by name, so a value written
 * through one helper is read by any other.
 */
package co.quaneren.hamkelasi.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.quaneren.hamkelasi.MyApplication;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper() {
        sharedPreferences = MyApplication.getContext().getSharedPreferences("myPreferences", Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background but updates the in-memory copy at once, so a get
     * right after a put already sees the new value.
     */
    public void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * A key must be read with the type it was written with; reading a key stored as a String
     * through this overload throws ClassCastException.
     */
    public int get(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

}
