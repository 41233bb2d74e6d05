/*
 * Maps a login response to its access, refresh and backtory tokens plus an integer code. All four
 * are read-only after deserialization.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @Expose
    @SerializedName("access_token")
    private String access_token;

    public int  getCode() {
        return code;
    }
    /**
     * Defaults to 0 when the response has no code key.
     */
    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("refresh_token")
    private String refresh_token;

    @Expose
    @SerializedName("backtory_token")
    private String backtory_token;

    public String getBacktory_token() {
        return backtory_token;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }
}
