/*
 * Gson model of an error body. getMessage falls back to the error field when message is absent.
 */
package co.quaneren.hamkelasi.base;

import com.google.gson.annotations.SerializedName;

public class MessageError {

    @SerializedName("message")
    private String message;

    @SerializedName("error")
    public String error;


    public String getMessage() {
        if (message == null) {
            return error;
        }
        return message;
    }


}
