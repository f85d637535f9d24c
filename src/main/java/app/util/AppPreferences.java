/*
 * Reads and writes the app's settings in one private SharedPreferences file named by PREFS_NAME,
 * with a typed getter and setter per key. Getters return a default when a key was never written.
 * Setters put the value through a single shared editor and commit it synchronously before
 * returning.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class AppPreferences {

    public static final String PREFS_NAME = "fbvdownloader";
    public String parentFolderKey = "parentfolder";
    public String instantCopyKey = "instant_copy";
    public String rateUsKey = "rateus";
    public String launchCountMaxKey = "launchcountmax";
    public String launchCountKey = "launchcount";
    public String firstTimeBrowserKey = "first_time_browser";
    public String updateKey = "update";
    public String willUpdateKey = "willupdate";
    public String boostCautionKey = "boost_caution";
    public String chunkNumberKey = "chunk_number";
    public String tokenKey = "token";

    public SharedPreferences preferences;
    public Context context;
    /**
     * Created once in the constructor and reused by every setter, so each commit writes whatever
     * the editor holds at that moment.
     */
    public SharedPreferences.Editor editor;


    public AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setParentFolder(String folder) {
        // commit writes to disk on the calling thread and returns whether it succeeded; that
        // result is discarded here.
        editor.putString(parentFolderKey, folder).commit();
    }

    public void setFirstTimeBrowser(boolean firstTimeBrowser) {
        editor.putBoolean(firstTimeBrowserKey, firstTimeBrowser).commit();
    }

    public void setInstantCopy(boolean instantCopy) {
        editor.putBoolean(instantCopyKey, instantCopy).commit();
    }

    public void setRateUs(boolean rateUs) {
        editor.putBoolean(rateUsKey, rateUs).commit();
    }

    public void setUpdate(int update) {
        editor.putInt(updateKey, update).commit();
    }

    public void setWillUpdate(int update) {
        editor.putInt(willUpdateKey, update).commit();
    }

    public void setLaunchCountMax(int launchCountMax) {
        editor.putInt(launchCountMaxKey, launchCountMax).commit();
    }

    public void setLaunchCount(int launchCount) {
        editor.putInt(launchCountKey, launchCount).commit();
    }

    public String getParentFolder() {
        // With no stored value, the default is rebuilt on every call from the external storage
        // root plus "/HDownload", so it follows the current storage path.
        return preferences.getString(parentFolderKey, Environment.getExternalStorageDirectory().getAbsolutePath() + "/HDownload");
    }

    public int getLaunchCount() {
        return preferences.getInt(launchCountKey, 0);
    }

    public int getLaunchCountMax() {
        // An unset maximum reads as 10, while an unset launch count reads as 0.
        return preferences.getInt(launchCountMaxKey, 10);
    }

    public boolean isInstantCopy() {
        // Each boolean flag in this class defaults to true until it is written.
        return preferences.getBoolean(instantCopyKey, true);
    }

    public boolean isRateUs() {
        return preferences.getBoolean(rateUsKey, true);
    }

    public boolean isFirstTimeBrowser() {
        return preferences.getBoolean(firstTimeBrowserKey, true);
    }

    public int getUpdate() {
        return preferences.getInt(updateKey, 0);
    }

    public int getWillUpdate() {
        return preferences.getInt(willUpdateKey, 0);
    }

    public void setBoostCaution(boolean showCaution) {
        editor.putBoolean(boostCautionKey, showCaution);
        editor.commit();
    }

    public boolean getBoostCaution() {
        return preferences.getBoolean(boostCautionKey, true);
    }

    public int getChunkNumber() {
        // An unset chunk number reads as 6.
        return preferences.getInt(chunkNumberKey, 6);
    }

    public void setChunkNumber(int chunkNumber) {
        editor.putInt(chunkNumberKey, chunkNumber);
        editor.commit();
    }

    public String getToken() {
        // An unset token reads as the literal default string.
        return preferences.getString(tokenKey, "default_token");
    }

    public void setToken(String token) {
        editor.putString(tokenKey, token);
        editor.commit();
    }
}
