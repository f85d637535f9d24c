/*
 * Gson data model for a configuration JSON document. The top-level object holds a nested settings
 * object under the key "package", a list of country entries, a privacy-policy string, a date
 * string and a boolean flag. @SerializedName binds each field to its exact JSON key, so renaming a
 * Java field is harmless, but changing a key string breaks the mapping. Keys absent from the JSON
 * leave fields at Java defaults: null for String, Integer and List, and false for primitive
 * boolean. The accessors only read or write the matching field, with no checks or conversion.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse {

    /**
     * The top-level key "package" holds an object. Inside ConfigSettings the same key holds a
     * plain string (packageName).
     */
    @SerializedName("package")
    @Expose
    public ConfigSettings packageInfo;



    public ConfigSettings getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(ConfigSettings configSettings) {
        this.packageInfo = configSettings;
    }



    /**
     * Stays null, not empty, when the JSON has no countryList key, so check it before iterating.
     */
    @SerializedName("countryList")
    @Expose
    public List<CountryInfo> countryList = null;

    public class CountryInfo {

        @SerializedName("name")
        public String name;
        @SerializedName("code")
        public String code;
        /**
         * The key is matched exactly as spelled, "cuntryimages", so the JSON must use that
         * spelling.
         */
        @SerializedName("cuntryimages")
        public String countryImages;


    }


    /**
     * Settings block parsed from the top-level "package" object. It mixes boxed Integer fields,
     * which read as null when missing, with primitive booleans, which read as false when missing.
     * Several flag-like values such as isUpdate and isLive are Strings, so their meaning depends
     * on the text the JSON sends, not on JSON booleans.
     */
    public class ConfigSettings {

        @SerializedName("countryname")
        @Expose
        public String countryName;
        @SerializedName("countrycode")
        @Expose
        public String countryCode;

        @SerializedName("imagesurl")
        @Expose
        public String imagesUrl;

        /**
         * Boxed Integer, like the other click, time and maintenance counters here. It is null when
         * the key is absent, so auto-unboxing it into an int throws NullPointerException.
         */
        @SerializedName("ads_click")
        @Expose
        public Integer adsClick;

        @SerializedName("maintenance")
        @Expose
        public Integer maintenance;


        @SerializedName("back_click")
        @Expose
        public Integer backClick;
        @SerializedName("ads_open_time")
        @Expose
        public Integer adsOpenTime;
        @SerializedName("ads_click_time")
        @Expose
        public Integer adsClickTime;
        @SerializedName("admob_native_two")
        @Expose
        public String admobNativeTwo;
        @SerializedName("is_qureka")
        @Expose
        public String isQureka;

        /**
         * Bound to the JSON key "_id", not "id".
         */
        @SerializedName("_id")
        @Expose
        public String configId;

        /**
         * A plain string here, while the outer object uses the same key for this whole settings
         * object.
         */
        @SerializedName("package")
        @Expose
        public String packageName;
        @SerializedName("admob_interstitial_id")
        @Expose
        public String admobInterstitialId;
        @SerializedName("admob_native_id")
        @Expose
        public String admobNativeId;
        @SerializedName("admob_banner_id")
        @Expose
        public String admobBannerId;
        @SerializedName("version_name")
        @Expose
        public String versionName;
        /**
         * Kept as a String, so comparing it numerically needs an explicit parse, and
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        @SerializedName("version_code")
        @Expose
        public String versionCode;
        @SerializedName("app_msg")
        @Expose
        public String appMsg;
        @SerializedName("update_url")
        @Expose
        public String updateUrl;
        @SerializedName("is_update")
        @Expose
        public String isUpdate;
        @SerializedName("ads_type")
        @Expose
        public String adsType;
        @SerializedName("splash_ads_type")
        @Expose
        public String splashAdsType;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("privacy_policy")
        @Expose
        public String privacyPolicy;
        @SerializedName("app_open_id")
        @Expose
        public String appOpenId;
        /**
         * Primitive boolean: an absent key reads as false, so a missing key and an explicit false
         * look the same.
         */
        @SerializedName("app_open_interstitial_show")
        @Expose
        public boolean appOpenInterstitialShow;
        @SerializedName("app_open_interstitial_click")
        @Expose
        public Integer appOpenInterstitialClick;
        @SerializedName("is_live")
        @Expose
        public String isLive;
        @SerializedName("videocall_show")
        @Expose
        public String videocallShow;
        @SerializedName("isProjectorShow")
        @Expose
        public String isProjectorShow;
        /**
         * Four separate string slots rather than a list; each may be null independently of the
         * others.
         */
        @SerializedName("server1")
        @Expose
        public String server1;
        @SerializedName("server2")
        @Expose
        public String server2;
        @SerializedName("server3")
        @Expose
        public String server3;
        @SerializedName("server4")
        @Expose
        public String server4;
        /**
         * Like the two booleans after it, this defaults to false when its key is missing. The key
         * "rendomserver" below must be spelled that way in the JSON.
         */
        @SerializedName("letsgoscreen")
        @Expose
        public boolean letsGoScreen;
        @SerializedName("nextscreen")
        @Expose
        public boolean nextScreen;
        @SerializedName("rendomserver")
        @Expose
        public boolean randomServer;
public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }



        public String getVideocallShow() {
            return videocallShow;
        }

        public void setAdsClick( Integer adsClick) {
            this.adsClick = adsClick;
        }

        public void setAdsClickTime( Integer adsClickTime) {
            this.adsClickTime = adsClickTime;
        }

        public void setAdsOpenTime( Integer adsOpenTime) {
            this.adsOpenTime = adsOpenTime;
        }

        public void setBackClick( Integer backClick) {
            this.backClick = backClick;
        }

        public Integer getAdsClick() {
            return adsClick;
        }

        public Integer getAdsClickTime() {
            return adsClickTime;
        }

        public Integer getAdsOpenTime() {
            return adsOpenTime;
        }

        public void setConfigId( String id) {
            this.configId = id;
        }

        public String getAppMsg() {
            return appMsg;
        }

        public String getAppOpenId() {
            return appOpenId;
        }

        public Integer getBackClick() {
            return backClick;
        }

        public String getConfigId() {
            return configId;
        }

        public void setLink( String link) {
            this.link = link;
        }

        public void setPackageName( String packageName) {
            this.packageName = packageName;
        }

        public String getIsQureka() {
            return isQureka;
        }

        public void setSplashAdsType( String splashAdsType) {
            this.splashAdsType = splashAdsType;
        }

        public void setUpdateUrl( String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public void setVersionCode( String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName( String versionName) {
            this.versionName = versionName;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getLink() {
            return link;
        }

        public Integer getMaintenance() {
            return maintenance;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getServer4() {
            return server4;
        }

        public String getSplashAdsType() {
            return splashAdsType;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getAdmobBannerId() {
            return admobBannerId;
        }

        public String getAdmobInterstitialId() {
            return admobInterstitialId;
        }

        public String getAdmobNativeId() {
            return admobNativeId;
        }

        public String getAdmobNativeTwo() {
            return admobNativeTwo;
        }

        public void setMaintenance( Integer maintenance) {
            this.maintenance = maintenance;
        }

        public void setAppMsg( String msg) {
            appMsg = msg;
        }

        public void setAppOpenId( String id) {
            appOpenId = id;
        }

        public String getAdsType() {
            return adsType;
        }

        public void setIsLive( String isLive) {
            this.isLive = isLive;
        }

        public void setIsProjectorShow( String isProjectorShow) {
            this.isProjectorShow = isProjectorShow;
        }

        public void setIsQureka( String isQureka) {
            this.isQureka = isQureka;
        }

        public void setIsUpdate( String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getIsLive() {
            return isLive;
        }

        public String getIsProjectorShow() {
            return isProjectorShow;
        }

        public void setPrivacyPolicy( String policy) {
            privacyPolicy = policy;
        }

        public void setServer1( String server) {
            server1 = server;
        }

        public void setServer2( String server2) {
            this.server2 = server2;
        }

        public void setServer3( String server3) {
            this.server3 = server3;
        }

        public void setServer4( String server4) {
            this.server4 = server4;
        }

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public String getServer1() {
            return server1;
        }

        public String getServer2() {
            return server2;
        }

        public String getServer3() {
            return server3;
        }

        public void setVideocallShow( String show) {
            videocallShow = show;
        }

        public void setAdmobBannerId( String bannerId) {
            admobBannerId = bannerId;
        }

        public void setAdmobInterstitialId( String interstitialId) {
            admobInterstitialId = interstitialId;
        }

        public void setAdmobNativeId( String nativeId) {
            admobNativeId = nativeId;
        }

        public void setAdmobNativeTwo( String id) {
            admobNativeTwo = id;
        }

        public void setAdsType( String adsType) {
            this.adsType = adsType;
        }
    }



    /**
     * Read from "privacypolicy". It is separate from ConfigSettings.privacyPolicy, which reads
     * "privacy_policy", so the two can differ or be null independently.
     */
    @SerializedName("privacypolicy")
    @Expose
    public String privacyPolicy = null;
    @SerializedName("DATE")
    public String Date;


    @SerializedName("vpn_show")
    public boolean vpnShow;

}
