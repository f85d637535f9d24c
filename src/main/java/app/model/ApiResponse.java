package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An object containing the API response.
 */
public class ApiResponse implements Serializable {
    /**
     * Populated from JSON by key name; the fields are public, so the setters are not the only way
     * they change.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    /**
     * Nested media object; null when the response has no "data" key, so callers must check before
     * reading it.
     */
    @SerializedName("data")
    public VideoMedia data;
    @SerializedName("description")
    public String description;
    /**
     * Kept as a string even though it is named a code, so comparisons must use string equality.
     */
    @SerializedName("responsecode")
    public String responseCode;

    /**
     * Plain setter; no checks, null is accepted.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the message returned by an API call
     *
     * @return A string containing a descriptive message for the response
     */

    public String getMessage() {
        return this.message;
    }

    /**
     * Sets the message associated with the response
     *
     * @param message A descriptive message for the response
     */

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the response status
     *
     * @return The status
     */

    public String getStatus() {
        return this.status;
    }

    /**
     * Sets the response status
     *
     * @param status The status
     */

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Data related to the media returned by the call.
     *
     * @return A Data object
     */

    public VideoMedia getData() {
        return this.data;
    }

    /**
     * The deeper description of the response
     *
     * @return The description
     */


    public String getDescription() {
        return description;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Sets the data related to the media returned by the call.
     *
     * @param data A Data object
     */
    public void setData(VideoMedia data) {
        this.data = data;
    }

}
