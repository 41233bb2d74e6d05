/*
 * Describes one child in a list response: id, names, gender, image link and three unread counters,
 * all read-only through getters.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildrenResult {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("image_link")
    @Expose
    private String imageLink;
    /**
     * An int, so a missing key reads as 0 and cannot be told apart from a real zero.
     */
    @SerializedName("new_story_count")
    @Expose
    private int newStoryCount;
    /**
     * Kept as a String while newStoryCount is an int; Gson's string reader also accepts a JSON
     * number here and keeps it as text.
     */
    @SerializedName("new_announcement_count")
    @Expose
    private String newAnnouncementCount;
    @SerializedName("new_message_count")
    @Expose
    private String newMessageCount;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getImageLink() {
        return imageLink;
    }

    public int getNewStoryCount() {
        return newStoryCount;
    }

    public String getNewAnnouncementCount() {
        return newAnnouncementCount;
    }

    public String getNewMessageCount() {
        return newMessageCount;
    }
}
