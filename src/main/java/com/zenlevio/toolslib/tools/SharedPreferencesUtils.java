package com.zenlevio.toolslib.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store (login state, user info, tokens), kept in one preferences file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "toolslib_prefs";
    private static SharedPreferencesUtils ins;

    private final Context context;
    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the store of the given context's application; with a null context, the one made last.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (context != null && (ins == null || ins.context != context.getApplicationContext())) {
            ins = new SharedPreferencesUtils(context.getApplicationContext());
        }
        return ins;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
