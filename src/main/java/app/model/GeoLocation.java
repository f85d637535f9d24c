/*
 * Gson model for a location lookup result: a query string, a status string, country, region, city,
 * postal code, coordinates, timezone and network owner fields. Each field binds to its exact JSON
 * key and is left null when the key is missing. That includes lat and lon, which are boxed Double
 * values.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoLocation {


    @SerializedName("query")
    @Expose
    public String query;
    /**
     * Stored as the raw string from the JSON. This class neither checks it nor requires any
     * particular value.
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("countryCode")
    @Expose
    public String countryCode;
    /**
     * region and regionName are separate keys, so both can be set, each with different content.
     */
    @SerializedName("region")
    @Expose
    public String region;
    @SerializedName("regionName")
    @Expose
    public String regionName;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("zip")
    @Expose
    public String zip;
    /**
     * Boxed Double, as is lon, so either is null when absent. Unboxing one for arithmetic without
     * a null check throws NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("timezone")
    @Expose
    public String timezone;
    @SerializedName("isp")
    @Expose
    public String isp;
    @SerializedName("org")
    @Expose
    public String org;
    @SerializedName("as")
    @Expose
    public String asn;

    public void setLat( Double lat) {
        this.lat = lat;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getIsp() {
        return isp;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setRegion( String region) {
        this.region = region;
    }

    public void setRegionName( String name) {
        this.regionName = name;
    }

    public void setStatus( String status) {
        this.status = status;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getStatus() {
        return status;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getZip() {
        return zip;
    }


    public String getAsn() {
        return asn;
    }

    public void setCity( String city) {
        this.city = city;
    }

    public void setCountry( String country) {
        this.country = country;
    }

    public void setCountryCode( String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIsp( String isp) {
        this.isp = isp;
    }

    public void setOrg( String org) {
        this.org = org;
    }

    public void setQuery( String query) {
        this.query = query;
    }

    public String getOrg() {
        return org;
    }

    public String getQuery() {
        return query;
    }

    public String getRegion() {
        return region;
    }

    public void setTimezone( String timezone) {
        this.timezone = timezone;
    }

    public void setZip( String zip) {
        this.zip = zip;
    }


    public void setAsn( String asn) {
        this.asn = asn;
    }


    public void setLon( Double lon) {
        this.lon = lon;
    }


}
