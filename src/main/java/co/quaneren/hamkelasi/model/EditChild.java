/*
 * Holds one child record returned for editing: id, names, gender, image link, and the new story
 * and announcement counts, read-only through getters.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no new_message_count field, so Gson ignores that key if the JSON sends it.
 */
public class EditChild {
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
    @SerializedName("new_story_count")
    @Expose
    private int newStoryCount;
    /**
     * An int here, unlike the String for the same key in ChildrenResult; a non-numeric JSON value
     * makes Gson fail.
     */
    @SerializedName("new_announcement_count")
    @Expose
    private int newAnnouncementCount;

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

    public int getNewAnnouncementCount() {
        return newAnnouncementCount;
    }
}
