/*
 * Gson target for the JSON is_valid flag, mapped onto isValid; it reads false when the key is
 * absent.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationCode {

    @SerializedName("is_valid")
    @Expose
    private boolean isValid;

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
