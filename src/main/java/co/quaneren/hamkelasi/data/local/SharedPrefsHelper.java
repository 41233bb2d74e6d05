/*
 * Thin typed wrapper over one SharedPreferences instance. The put overloads write one value per
 * edit, and the get overloads read with a default. putObject and getObject round-trip any object
 * as Gson JSON stored under a string key.
 */
package co.quaneren.hamkelasi.data.local;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Inject;

public class SharedPrefsHelper {

    private SharedPreferences mSharedPreferences;
    private Gson gson;

    @Inject
    public SharedPrefsHelper(SharedPreferences mSharedPreferences, Gson gson) {
        this.mSharedPreferences = mSharedPreferences;
        this.gson = gson;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. A
     * following get sees the new value, but a crash just afterwards may lose the write.
     */
    public void put(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        mSharedPreferences.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * A missing key reads as 0, and reading a key saved as another type throws ClassCastException
     * from SharedPreferences.
     */
    public Integer get(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public Float get(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public Boolean get(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Save an object as JSON, keyed by its class's canonical name
     */
    public void putObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        // The key is the class's canonical name, so only one object per class is kept, and a
        // second call replaces the first.
        put(object.getClass().getCanonicalName(), gson.toJson(object));
    }


    /**
     * Get the object stored under the given class's canonical name
     */
    public <T> T getObject(Class<T> objectClass) {
        String jsonData = get(objectClass.getCanonicalName(), null);

        if (gson == null)
            return null;

        try {
            // A missing entry leaves jsonData null. Any parse failure, such as JSON saved for a
            // different shape, surfaces as IllegalArgumentException.
            return gson.fromJson(jsonData, objectClass);
        } catch (Exception exception) {
            throw new IllegalArgumentException("Object storaged with key "
                    + objectClass.getCanonicalName() + " is instanceof other class");
        }
    }

    /**
     * Remove the value saved under the given key
     */
    public void deleteSavedData(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    /**
     * Remove all saved data
     */
    public void clearAll() {
        mSharedPreferences.edit().clear().apply();
    }


}
