package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the private preferences file "MY LOGIN".
 * Writes here use commit(), which blocks the calling thread until the disk write finishes.
 */
public class SessionManager {

    public static final String LOG_TAG = "SessionManagement====>";

    public static boolean saveUserInfo(Context context, String jsonuser) {
        SharedPreferences userPref = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE);
        // The boolean from commit() is discarded, so this method returns true whether or not the
        // write reached disk.
        userPref.edit().putString("userinfo", jsonuser).commit();
        return true;
    }


    /**
     * Presence is the only test. Any saved string, including an empty one, counts as logged in
     * until clear or a null write removes it.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences userPref = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE);
        String userObj = userPref.getString("userinfo", null);
        if (userObj != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Keys are used exactly as given. Unlike the boolean helpers, they are not trimmed or
     * lower-cased.
     */
    public static boolean putString(Context context, String ukey, String uvalue) {

        SharedPreferences.Editor editor = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE).edit();
        editor.putString(ukey, uvalue);
        editor.commit();
        return true;
    }

    public static String getString(Context context, String ukey, String uvalue) {

        SharedPreferences prefs = context.getSharedPreferences("MY LOGIN",
                Context.MODE_PRIVATE);
        return prefs.getString(ukey, uvalue);
    }

    public static boolean putInt(Context context, String ukey, int uvalue) {

        SharedPreferences.Editor editor = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE).edit();
        editor.putInt(ukey, uvalue);
        editor.commit();
        return true;
    }

    public static boolean putLong(Context context, String ukey, long uvalue) {

        SharedPreferences.Editor editor = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE).edit();
        editor.putLong(ukey, uvalue);
        editor.commit();
        return true;
    }

    public static long getLong(Context context, String ukey, long uvalue) {
        SharedPreferences userPref = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE);
        return userPref.getLong(ukey, uvalue);
    }

    public static int getInt(Context context, String ukey, int uvalue) {
        SharedPreferences userPref = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE);
        return userPref.getInt(ukey, uvalue);
    }

    /**
     * Widens the int and stores it as a long. Read it back with getLong; getInt on the same key
     * throws ClassCastException.
     */
    public static boolean putIntAsLong(Context context, String ukey, int uvalue) {

        SharedPreferences.Editor editor = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE).edit();
        editor.putLong(ukey, uvalue);
        editor.commit();
        return true;
    }

    // Boolean keys are stored trimmed and lower-cased.
    public static boolean getBoolean(Context context, String key, boolean defval) {
        SharedPreferences userPref = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE);
        // Normalizing here and in putBoolean lets " Flag" and "flag" address the same entry. The
        // two methods must keep matching rules.
        key = key.trim().toLowerCase();
        return userPref.getBoolean(key, defval);
    }

    public static boolean putBoolean(Context context, String ukey, boolean uvalue) {
        ukey = ukey.trim().toLowerCase();
        SharedPreferences.Editor editor = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE).edit();
        editor.putBoolean(ukey, uvalue);
        editor.commit();
        return true;
    }

    /**
     * Wipes every key in "MY LOGIN", including "userinfo", so isLoggedIn returns false afterwards.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MY LOGIN", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }
}
