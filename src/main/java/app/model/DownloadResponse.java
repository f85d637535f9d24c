/*
 * Holds a download reply parsed by Gson, where the JSON keys "download_url", "message" and
 * "status" map onto public fields, and plain getters and setters read or replace them without any
 * checks.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DownloadResponse {

    @SerializedName("download_url")
    public String downloadUrl;


    public String getDownloadUrl() {
        return downloadUrl;
    }
    @SerializedName("message")
    public String message;


    public String getMessage() {
        return message;
    }

    @SerializedName("status")
    public String status;

    public String getStatus() {
        return status;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
