/*
 * Gson target for a token reply with "result" and "access_token" keys.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("result")
    public String result;
    @SerializedName("access_token")
    public String accessToken;

}
