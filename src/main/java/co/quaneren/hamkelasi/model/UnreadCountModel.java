/*
 * Gson target for four unread counters: teacher messages, parent messages, announcements and
 * stories. Each field is filled from the JSON key named in its annotation. A key absent from the
 * response leaves its counter at 0, so a 0 here cannot tell "nothing new" from "not sent".
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnreadCountModel {

    @SerializedName("new_teacher_message_count")
    @Expose
    private int new_teacher_message_count;


    @SerializedName("new_parent_message_count")
    @Expose
    private int new_parent_message_count;

    @SerializedName("new_announcement_count")
    @Expose
    private int new_announcement_count;

    @SerializedName("new_story_count")
    @Expose
    private int new_story_count;

    public int getNew_teacher_message_count() {
        return new_teacher_message_count;
    }



    public int getNew_parent_message_count() {
        return new_parent_message_count;
    }



    public int getNew_announcement_count() {
        return new_announcement_count;
    }


    public int getNew_story_count() {
        return new_story_count;
    }


}
