package co.quaneren.hamkelasi.view.chat;

import co.quaneren.hamkelasi.model.ChatModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a conversation's messages: {results:[...]}, newest first as the server sends them.
 * The chat screen reverses results in place once, then appends new messages at the end. Page keys
 * such as count and next are not read.
 */
public class ListMessagesConversationsModel {

    @SerializedName("results")
    @Expose
    private List<Results> results;

    /**
     * The list itself, not a copy, so reversing it reorders this model.
     */
    public List<Results> getResults() {
        return results;
    }

    /**
     * Appends one message at the end (the newest, after the list was reversed).
     */
    public void setResults(Results result) {
        if (results == null) {
            results = new ArrayList<>();
        }
        results.add(result);
    }

    /**
     * One message: a ChatModel (id, text, file_data, create_date, is_mine, conversation_id) plus
     * its sender and the system-message flag.
     */
    public static class Results extends ChatModel {

        @SerializedName("is_system_message")
        @Expose
        private boolean systemMessage;
        /**
         * May be null, e.g. for messages built locally.
         */
        @SerializedName("sender")
        @Expose
        private Sender sender;

        public Results(int id, String text, String create_date, boolean is_mine) {
            this.id = id;
            this.text = text;
            this.create_date = create_date;
            this.is_mine = is_mine;
        }

        public boolean isSystemMessage() {
            return systemMessage;
        }

        public Sender getSender() {
            return sender;
        }

        public void setSender(Sender sender) {
            this.sender = sender;
        }
    }

    /**
     * The writer of a message: {id, first_name, last_name, gender, image_link}. Serializable
     * because it travels as an Intent extra.
     */
    public static class Sender implements Serializable {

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

        public Sender(int id, String firstName, String lastName, String gender, String imageLink) {
            this.id = id;
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
            this.imageLink = imageLink;
        }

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
    }
}
