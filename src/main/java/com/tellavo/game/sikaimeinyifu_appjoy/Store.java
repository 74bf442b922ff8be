/*
 * Keeps integer values by key in one private SharedPreferences file, opened again on each call.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.content.Context;
import android.content.SharedPreferences;

public class Store {
    public static final String MYPREFS = "X25";
    private Context context;

    public Store(Context theContext) {
        this.context = theContext;
    }

    public int load(String key) {
        SharedPreferences mySharedPreferences = this.context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        // A key never saved reads as 0, the same as a saved zero.
        return mySharedPreferences.getInt(key, 0);
    }

    protected void save(String key, int value) {
        SharedPreferences mySharedPreferences = this.context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously before save returns.
        editor.commit();
    }
}
