/*
 * Gson mapping for a JSON object with type, id, registration_id, device_id, active, date_created
 * and name keys; with no accessors, its fields are reachable only by reflection.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("registration_id")
    @Expose
    private String registration_id;
    @SerializedName("device_id")
    @Expose
    private String device_id;
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("date_created")
    @Expose
    private String date_created;
    @SerializedName("name")
    @Expose
    private String name;
}
