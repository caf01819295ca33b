/*
 * Stores objects as Gson JSON under a caller-chosen key in one private SharedPreferences file.
 * read finds a value only if it was saved under the class's lowercase simple name, and returns
 * null when that key is absent.
 */
package me.app.chenym.cnode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 以 JSON 保存对象到 SharedPreferences。read 以类名小写作键，如 User 对应 "user"。
 */
public final class PersistentStore {

    private static final String NAME = "persistent_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static <T> T read(Context context, Class<T> clazz) {
        String json = prefs(context).getString(clazz.getSimpleName().toLowerCase(), null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void save(Context context, String key, Object value) {
        // apply writes to disk in the background, while the in-memory preferences see the new
        // value at once.
        prefs(context).edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
