/*
 * Holds one chat message as Gson reads it from JSON: id, text, an optional attached file, the
 * creation time as text, the is_mine flag and the conversation id. The fields are public and are
 * also read through getters.
 */
package co.quaneren.hamkelasi.model;

import com.google.gson.annotations.SerializedName;

public class ChatModel {
    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;
    /**
     * Null when the message JSON has no file_data key or sets it to null.
     */
    @SerializedName("file_data")
    public File_data file_data;
    @SerializedName("create_date")
    public String create_date;
    @SerializedName("is_mine")
    public boolean is_mine;
    @SerializedName("conversation_id")
    public int conversation_id;


    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public File_data getFile_data() {
        return file_data;
    }

    public String getCreate_date() {
        return create_date;
    }

    public boolean isIs_mine() {
        return is_mine;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public static class File_data {

        @SerializedName("link")
        public String link;
        @SerializedName("uuid")
        public String uuid;
        @SerializedName("meta")
        public Meta meta;


    }


    /**
     * Declares no fields, so Gson reads a meta object here but keeps none of its keys; a meta
     * value that is not an object makes parsing fail.
     */
    public static class Meta {
    }

}
