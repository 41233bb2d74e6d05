package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "sender" JSON string of a NewMessage push: {id, first_name, last_name, gender, link}. Not a
 * REST response. Its values feed ListMessagesConversationsModel.Sender, where link becomes the
 * image link.
 */
public class NotificationNewMessageModel {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("link")
    @Expose
    private String link;

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public String getLink() {
        return link;
    }
}
