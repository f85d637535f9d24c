package app.model;

/**
 * Token reply; both fields are read directly because there are no accessors.
 */
public class TokenResponse {

    @e.h.d.z.c_2("result")
    public String result;
    @e.h.d.z.c_2("access_token")
    public String accessToken;

}
