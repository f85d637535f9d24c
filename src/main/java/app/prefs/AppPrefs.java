/*
 * Stores the app's named string, int, boolean and long settings in one private preferences file
 * named "Appcontroller", with one static setter and getter per key. Every accessor reaches the
 * file through getPrefs, so they all share that one file and its in-memory copy. Setters write
 * with apply(), which changes the in-memory values at once and saves to disk in the background, so
 * a read right after a set already sees the new value. Getters return a fixed default when a key
 * is absent. A key must be read back with the same type it was written with, or the getter throws
 * ClassCastException.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmelin.hdvideoplayer.allvideodownloader.ExtraClass.Appcontroller;

/**
 * All members are static and there is no instance state; the preferences file is the only state
 * they share.
 */
public class AppPrefs {

    /**
     * Each constant is the literal name stored in the file, so changing one leaves values saved
     * under the old name behind, and reads then fall back to the getter's default.
     */
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_APP_OPEN_CLICK = "appOpen_click";
    public static final String KEY_APP_OPEN_INTER_SHOW = "appOpen_inter_show";
    public static final String KEY_ADS_CLICK = "ads_click";
    public static final String KEY_MAINTENANCE = "maintenance";
    public static final String KEY_BACK_CLICK = "back_click";
    public static final String KEY_ADS_OPEN_TIME = "ads_open_time";
    public static final String KEY_ADS_CLICK_TIME = "ads_click_time";
    public static final String KEY_ADMOB_NATIVE_TWO = "admob_native_two";
    public static final String KEY_IS_QUREKA = "is_qureka";
    public static final String KEY_ID = "_id";
    /**
     * Holds the same string as KEY_PACKAGE, so both constants name one entry. setPackageName
     * writes through KEY_PACKAGE and getPackageName reads through this one, and the two still
     * meet; giving either constant a different value would split them.
     */
    public static final String KEY_PACKAGE_NAME = "package";
    public static final String KEY_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    public static final String KEY_ADMOB_NATIVE_ID = "admob_native_id";
    public static final String KEY_ADMOB_BANNER_ID = "admob_banner_id";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_APP_MSG = "app_msg";
    public static final String KEY_UPDATE_URL = "update_url";
    public static final String KEY_IS_UPDATE = "is_update";
    public static final String KEY_ADS_TYPE = "ads_type";
    public static final String KEY_SPLASH_ADS_TYPE = "splash_ads_type";
    public static final String KEY_LINK = "link";
    public static final String KEY_PRIVACY_POLICY = "privacy_policy";
    public static final String KEY_APP_OPEN_ID = "app_open_id";
    public static final String KEY_IS_LIVE = "is_live";
    public static final String KEY_QUREKA_SHOW = "qureka_show";
    public static final String KEY_SERVER1 = "server1";
    public static final String KEY_SERVER2 = "server2";
    public static final String KEY_SERVER3 = "server3";
    public static final String KEY_SERVER4 = "server4";


    /**
     * Keys are matched exactly, case and spaces included, so the upper case here and the space
     * inside the theme position key are part of the stored name.
     */
    public static final String KEY_BASE_URL = "BASE_URL";
    public static final String KEY_THEME_POSITION = "theme position";
    public static final String KEY_VIDEOCALL_SHOW = "videocall_show";
    public static final String KEY_PROJECTOR_SHOW = "projectorShow";
    public static final String KEY_HOW_TO_SHOW = "howtoshow";
    public static final String KEY_PERCENTAGE = "percentage";
    public static final String KEY_AURA_USER_ID = "aura_user_id";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_VPN_TIME_DATE = "VPNTime_date";
    public static final String KEY_SERVER_SHORT = "server_short";
    public static final String KEY_SERVER_NAME = "server_name";
    public static final String KEY_SERVER_IMAGE = "server_image";
    public static final String KEY_INSTA_LOGIN = "insta_login";

    public static final String KEY_LETSGO_SCREEN = "letsgoscreen";
    public static final String KEY_NEXT_SCREEN = "nextscreen";

    public static final String KEY_RENDOM_SERVER= "rendomserver";
    public static final String KEY_PRIVACY_POLICY_HTML= "privacy_policy_html";
    public static final String KEY_WHATSAPP_URI= "Whatsapp_URI";
    public static final String KEY_STATE_NAME_VPN= "StateNameVPN";
    public static final String KEY_COUNTRY_NAME_VPN= "CountryNmeVPN";
    public static final String KEY_CITY_NAME_VPN= "CityNameVPN";
    public static final String KEY_VPN_SHOW= "VPN_Show";


    /**
     * Like every setter here, it opens its own editor and applies it alone, so several setters
     * called in a row are separate writes, not one unit. Passing null removes the key, and the
     * matching getter then returns its default.
     */
    public static void setUpdateUrl(String url) {
        getPrefs().edit().putString(KEY_UPDATE_URL, url).apply();
    }
    /**
     * The version code is kept as a String, not an int. Reading it as a number needs parsing, and
     * the unset value "" makes Integer.parseInt throw NumberFormatException.
     */
    public static void setVersionCode(String version_code) {
        getPrefs().edit().putString(KEY_VERSION_CODE, version_code).apply();
    }
    public static void setVersionName(String version_name) {
        getPrefs().edit().putString(KEY_VERSION_NAME, version_name).apply();
    }
    /**
     * Returns "" both when nothing was ever stored and when the key was removed, so an absent
     * value and a stored empty one look the same to callers.
     */
    public static String getAdsType() {
        return getPrefs().getString(KEY_ADS_TYPE, "");
    }
    public static String getAppMsg() {
        return getPrefs().getString(KEY_APP_MSG, "");
    }
    public static String getAppOpenId() {
        return getPrefs().getString(KEY_APP_OPEN_ID, "");
    }
    /**
     * Int getters default to 0, so a stored 0 and a missing entry both read as 0.
     */
    public static int getBackClick() {
        return getPrefs().getInt(KEY_BACK_CLICK, 0);
    }
    /**
     * Defaults to true, unlike most boolean getters here. The flag therefore reads as on until
     * setHowToShow(false) has been stored.
     */
    public static boolean getHowToShow() {
        return getPrefs().getBoolean(KEY_HOW_TO_SHOW, true);
    }
    /**
     * This flag is kept as a string rather than a boolean, so callers compare text, and with
     * nothing stored they get "".
     */
    public static String getIsLive() {
        return getPrefs().getString(KEY_IS_LIVE, "");
    }
    public static String getIsQureka() {
        return getPrefs().getString(KEY_IS_QUREKA, "");
    }
    public static String getIsUpdate() {
        return getPrefs().getString(KEY_IS_UPDATE, "");
    }
    public static String getLink() {
        return getPrefs().getString(KEY_LINK, "");
    }
    /**
     * Written by setMaintenanceCount, which uses the same key despite its different name.
     */
    public static int getMaintenance() {
        return getPrefs().getInt(KEY_MAINTENANCE, 0);
    }
    public static int getPercentage() {
        return getPrefs().getInt(KEY_PERCENTAGE, 0);
    }

    public static String getPrivacyPolicy() {
        return getPrefs().getString(KEY_PRIVACY_POLICY, "");
    }
    public static boolean isProjectorShow() {
        return getPrefs().getBoolean(KEY_PROJECTOR_SHOW, false);
    }
    /**
     * This entry is separate from getIsQureka: this one is a boolean under "qureka_show", that one
     * is a string under "is_qureka", and setting one leaves the other unchanged.
     */
    public static boolean isQurekaShow() {
        return getPrefs().getBoolean(KEY_QUREKA_SHOW, false);
    }
    public static String  getServerName() {
        return getPrefs().getString(KEY_SERVER_NAME, "");
    }
    public static String getSplashAdsType() {
        return getPrefs().getString(KEY_SPLASH_ADS_TYPE, "");
    }


    public static String getUpdateUrl() {
        return getPrefs().getString(KEY_UPDATE_URL, "");
    }

    public static String getVersionCode() {
        return getPrefs().getString(KEY_VERSION_CODE, "");
    }
    public static String getVersionName() {
        return getPrefs().getString(KEY_VERSION_NAME, "");
    }
    public static boolean isVideocallShow() {
        return getPrefs().getBoolean(KEY_VIDEOCALL_SHOW, false);
    }
    /**
     * Looked up on every call rather than cached. Every accessor depends on Appcontroller.getInstance()
     * returning a usable Context at that moment.
     */
    public static SharedPreferences getPrefs() {
        // The name and MODE_PRIVATE are the same on every call, so within one process the platform
        // returns the same cached SharedPreferences object, and every accessor sees the others'
        // applied edits at once.
        return Appcontroller.getInstance().getSharedPreferences("Appcontroller", Context.MODE_PRIVATE);
    }

    public static void setBaseUrl(String base_url) {
        getPrefs().edit().putString(KEY_BASE_URL, base_url).apply();
    }
    public static void setAdsClickTime(int ads_click_time) {
        getPrefs().edit().putInt(KEY_ADS_CLICK_TIME, ads_click_time).apply();
    }

    public static void setAdsOpenTime(int ads_open_time) {
        getPrefs().edit().putInt(KEY_ADS_OPEN_TIME, ads_open_time).apply();
    }
    public static void setBackClick(int back_click) {
        getPrefs().edit().putInt(KEY_BACK_CLICK, back_click).apply();
    }
    public static String getBaseUrl() {
        return getPrefs().getString(KEY_BASE_URL, "");
    }
    /**
     * Stores any int as given, with no range check, so out-of-range values such as -5 or 250 are
     * kept and read back unchanged.
     */
    public static void setPercentage(int percentage) {
        getPrefs().edit().putInt(KEY_PERCENTAGE, percentage).apply();
    }
    public static void setProjectorShow(boolean projectorShow) {
        getPrefs().edit().putBoolean(KEY_PROJECTOR_SHOW, projectorShow).apply();
    }
    public static void setQurekaShow(boolean qurekaShow) {
        getPrefs().edit().putBoolean(KEY_QUREKA_SHOW, qurekaShow).apply();
    }
    public static void setVideocallShow(boolean videocallShow) {
        getPrefs().edit().putBoolean(KEY_VIDEOCALL_SHOW, videocallShow).apply();
    }
    /**
     * Stored under "_id" and read back by getRecordId.
     */
    public static void setRecordId(String recordId) {
        getPrefs().edit().putString(KEY_ID, recordId).apply();
    }
    public static String getPackageName() {
        return getPrefs().getString(KEY_PACKAGE_NAME, "");
    }
    public static void setAdmobBannerId(String admobBannerId) {
        getPrefs().edit().putString(KEY_ADMOB_BANNER_ID, admobBannerId).apply();
    }
    public static void setAdmobInterstitialId(String admobInterstitialId) {
        getPrefs().edit().putString(KEY_ADMOB_INTERSTITIAL_ID, admobInterstitialId).apply();
    }
    public static void setAdmobNativeId(String admobNativeId) {
        getPrefs().edit().putString(KEY_ADMOB_NATIVE_ID, admobNativeId).apply();
    }
    public static void setAdmobNativeTwo(String admobNativeTwo) {
        getPrefs().edit().putString(KEY_ADMOB_NATIVE_TWO, admobNativeTwo).apply();
    }
    public static void setAdsType(String adsType) {
        getPrefs().edit().putString(KEY_ADS_TYPE, adsType).apply();
    }
    /**
     * Never returns null: getInt yields a primitive, 0 when absent, which is then boxed.
     */
    public static Integer getThemePosition() {
        return getPrefs().getInt(KEY_THEME_POSITION, 0);
    }
    public static void setAppOpenId(String appOpenId) {
        getPrefs().edit().putString(KEY_APP_OPEN_ID, appOpenId).apply();
    }
    public static void setIsLive(String isLive) {
        getPrefs().edit().putString(KEY_IS_LIVE, isLive).apply();
    }
    public static void setIsQureka(String isQureka) {
        getPrefs().edit().putString(KEY_IS_QUREKA, isQureka).apply();
    }
    public static void setIsUpdate(String isUpdate) {
        getPrefs().edit().putString(KEY_IS_UPDATE, isUpdate).apply();
    }
    public static void setLink(String link) {
        getPrefs().edit().putString(KEY_LINK, link).apply();
    }
    public static void setPrivacyPolicy(String privacyPolicy) {
        getPrefs().edit().putString(KEY_PRIVACY_POLICY, privacyPolicy).apply();
    }
    public static String getAdmobNativeId() {
        return getPrefs().getString(KEY_ADMOB_NATIVE_ID, "");
    }
    public static void setSplashAdsType(String splash_ads_type) {
        getPrefs().edit().putString(KEY_SPLASH_ADS_TYPE, splash_ads_type).apply();
    }
    public static int getAdsClick() {
        return getPrefs().getInt(KEY_ADS_CLICK, 0);
    }
    public static int getAdsClickTime() {
        return getPrefs().getInt(KEY_ADS_CLICK_TIME, 0);
    }
    public static int getAdsOpenTime() {
        return getPrefs().getInt(KEY_ADS_OPEN_TIME, 0);
    }
    /**
     * putInt unboxes the Integer, so passing null throws NullPointerException before anything is
     * written.
     */
    public static void setThemePosition(Integer themePosition) {
        getPrefs().edit().putInt(KEY_THEME_POSITION, themePosition).apply();
    }
    public static void setAdsClick(int adsClick) {
        getPrefs().edit().putInt(KEY_ADS_CLICK, adsClick).apply();
    }
    /**
     * Read back by isLetsgoscreen, which returns false while nothing is stored.
     */
    public static void setLetsgoscreen(boolean LetsgoScreen) {
        getPrefs().edit().putBoolean(KEY_LETSGO_SCREEN, LetsgoScreen).apply();
    }

    public static void setNextscreen(boolean nextscreen) {
        getPrefs().edit().putBoolean(KEY_NEXT_SCREEN, nextscreen).apply();
    }
    public static void setPackageName(String packageName) {
        getPrefs().edit().putString(KEY_PACKAGE, packageName).apply();
    }
    /**
     * Shares KEY_MAINTENANCE with getMaintenance, so a value written here is what getMaintenance
     * returns.
     */
    public static void setMaintenanceCount(int which) {
        getPrefs().edit().putInt(KEY_MAINTENANCE, which).apply();
    }

    public static void setHowToShow(boolean which) {
        getPrefs().edit().putBoolean(KEY_HOW_TO_SHOW, which).apply();
    }

    public static void setStateNameVpn(String StateNameVPN) {
        getPrefs().edit().putString(KEY_STATE_NAME_VPN, StateNameVPN).apply();
    }

    /**
     * Stored verbatim with no format check. getVpnTimeDate hands back the same text, or "" if
     * nothing was stored.
     */
    public static void setVpnTimeDate(String setVPNTime_date) {
        getPrefs().edit().putString(KEY_VPN_TIME_DATE, setVPNTime_date).apply();
    }

    public static boolean isLetsgoscreen() {
        return getPrefs().getBoolean(KEY_LETSGO_SCREEN, false);
    }

    public static boolean isNextscreen() {
        return getPrefs().getBoolean(KEY_NEXT_SCREEN, false);
    }

    public static void setServerShort(String server_short) {
        getPrefs().edit().putString(KEY_SERVER_SHORT, server_short).apply();
    }
    public static String getPrivacyPolicyHtml() {
        return getPrefs().getString(KEY_PRIVACY_POLICY_HTML, "");
    }

    /**
     * Defaults to false until setRendomserver(true) has been stored.
     */
    public static boolean isRendomserver() {
        return getPrefs().getBoolean(KEY_RENDOM_SERVER, false);
    }
    public static String  getServerImage() {
        return getPrefs().getString(KEY_SERVER_IMAGE, "");
    }
    public static String  getServerShort() {
        // This is the only string getter here with a non-empty default. With nothing stored it
        // returns "US", and storing null through setServerShort removes the entry, so the next
        // read is "US" again.
        return getPrefs().getString(KEY_SERVER_SHORT, "US");
    }
    public static String  getStateNameVpn() {
        return getPrefs().getString(KEY_STATE_NAME_VPN, "");
    }
    public static void setAppMsg(String app_msg) {
        getPrefs().edit().putString(KEY_APP_MSG, app_msg).apply();
    }

    public static String getVpnTimeDate() {
        return getPrefs().getString(KEY_VPN_TIME_DATE, "");
    }

    /**
     * Defaults to true, so the flag reads as on until setVpnShow(false) has been stored.
     */
    public static boolean isVpnShow() {
        return getPrefs().getBoolean(KEY_VPN_SHOW, true);
    }

    public static String  getWhatsappUri() {
        return getPrefs().getString(KEY_WHATSAPP_URI, "");
    }
    public static String getRecordId() {
        return getPrefs().getString(KEY_ID, "");
    }
    public static String getAdmobBannerId() {
        return getPrefs().getString(KEY_ADMOB_BANNER_ID, "");
    }
    public static String getAdmobInterstitialId() {
        return getPrefs().getString(KEY_ADMOB_INTERSTITIAL_ID, "");
    }
    public static void setServerName(String server_name) {
        getPrefs().edit().putString(KEY_SERVER_NAME, server_name).apply();
    }
    public static String getAdmobNativeTwo() {
        return getPrefs().getString(KEY_ADMOB_NATIVE_TWO, "");
    }
    /**
     * Stored as a long, so it must be read with getAuraUserId; reading the same key with getInt
     * would throw ClassCastException.
     */
    public static void setAuraUserId(long aura_user_id) {
        getPrefs().edit().putLong(KEY_AURA_USER_ID, aura_user_id).apply();
    }

    public static String getAccessToken() {
        return getPrefs().getString(KEY_ACCESS_TOKEN, "");
    }
    public static void setCityNameVpn(String CityNameVPN) {
        getPrefs().edit().putString(KEY_CITY_NAME_VPN, CityNameVPN).apply();
    }
    public static void setCountryNameVpn(String CountryNmeVPN) {
        getPrefs().edit().putString(KEY_COUNTRY_NAME_VPN, CountryNmeVPN).apply();
    }
    /**
     * Returns 0 when nothing is stored, so an unset id and a stored id of 0 look the same.
     */
    public static long getAuraUserId() {
        return getPrefs().getLong(KEY_AURA_USER_ID, 0);
    }

    public static void setPrivacyPolicyHtml(String privacy_policy) {
        getPrefs().edit().putString(KEY_PRIVACY_POLICY_HTML, privacy_policy).apply();
    }

    public static void setServerImage(String server_image) {
        getPrefs().edit().putString(KEY_SERVER_IMAGE, server_image).apply();
    }

    public static String  getCountryNameVpn() {
        return getPrefs().getString(KEY_COUNTRY_NAME_VPN, "");
    }

    /**
     * Defaults to false, so the flag reads as off until setInstaLogin(true) has been stored.
     */
    public static boolean isInstaLogin() {
        return getPrefs().getBoolean(KEY_INSTA_LOGIN, false);
    }
    public static void setWhatsappUri(String uri) {
        getPrefs().edit().putString(KEY_WHATSAPP_URI, uri).apply();
    }
    public static void setAccessToken(String access_token) {
        getPrefs().edit().putString(KEY_ACCESS_TOKEN, access_token).apply();
    }
    public static void setInstaLogin(boolean instaLogin) {
        getPrefs().edit().putBoolean(KEY_INSTA_LOGIN, instaLogin).apply();
    }

    /**
     * Counterpart of setAppOpenClick; returns 0 while nothing is stored.
     */
    public static int getAppOpenClick() {
        return getPrefs().getInt(KEY_APP_OPEN_CLICK, 0);
    }

    public static boolean isAppOpenInterShow() {
        return getPrefs().getBoolean(KEY_APP_OPEN_INTER_SHOW, false);
    }

    public static void setRendomserver(boolean rendom) {
        getPrefs().edit().putBoolean(KEY_RENDOM_SERVER, rendom).apply();
    }

    public static void setVpnShow(boolean show) {
        getPrefs().edit().putBoolean(KEY_VPN_SHOW, show).apply();
    }


    public static String  getCityNameVpn() {
        return getPrefs().getString(KEY_CITY_NAME_VPN, "");
    }

    public static void setAppOpenClick(int app_open_click) {
        getPrefs().edit().putInt(KEY_APP_OPEN_CLICK, app_open_click).apply();
    }

    /**
     * Read by isAppOpenInterShow, which returns false when the key is absent.
     */
    public static void setAppOpenInterShow(boolean app_open_inter_show) {
        getPrefs().edit().putBoolean(KEY_APP_OPEN_INTER_SHOW, app_open_inter_show).apply();
    }
}
