/*
 * Gson mapping for a verification response: mobile number, code, expiry text and regeneration
 * interval. expires_at is kept as the raw string, and nothing here parses it into a time.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationModel {
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("expires_at")
    @Expose
    private String expires_at;
    /**
     * The snake_case key is mapped onto a camelCase field here, unlike the other fields.
     */
    @SerializedName("regeneration_interval")
    @Expose
    private int regenerationInterval;
    @SerializedName("code")
    @Expose
    private String code;

    public String getMobile() {
        return mobile;
    }

    public String getExpires_at() {
        return expires_at;
    }


    public int getRegenerationInterval() {
        return regenerationInterval;
    }

    public String getCode() {
        return code;
    }

}
