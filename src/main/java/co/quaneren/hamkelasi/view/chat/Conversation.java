/*
 * Models one page of chat conversations as Gson parses it from JSON, with each field mapped to its
 * key by @SerializedName. next and previous have no getters, so outside code reads only count and
 * the results list. Each ChatResult is one conversation with its id, last message, student, klass,
 * unread count and last message time. LastMessage holds the sender id and the text.
 */
package co.quaneren.hamkelasi.view.chat;

import co.quaneren.hamkelasi.model.ClassModel;
import co.quaneren.hamkelasi.model.Student;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Conversation {

    @SerializedName("results")
    @Expose
    private List<ChatResult> results;

    @SerializedName("next")
    @Expose
    private int next;

    @SerializedName("previous")
    @Expose
    private int previous;

    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }

    public List<ChatResult> getResults() {
        return results;
    }

    /**
     * One row in the chat list. ChatFragment titles it from student or klass depending on status,
     * and GroupChatDialog collects student ids from it.
     */
    public class ChatResult {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("last_message")
        @Expose
        private LastMessage lastMessage;

        @SerializedName("student")
        @Expose
        private Student student;

        @SerializedName("klass")
        @Expose
        private ClassModel classModel;

        /**
         * Zero hides the unread badge on the row; any other value is shown.
         */
        @SerializedName("unread_count")
        @Expose
        private int unreadCount;

        /**
         * Kept as the server's raw string; ChatFragment converts it with Utils.ParserDate only
         * when a row binds.
         */
        @SerializedName("last_message_time")
        @Expose
        private String lastMessageTime;

        public LastMessage getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(LastMessage lastMessage) {
            this.lastMessage = lastMessage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLastMessageTime() {
            return lastMessageTime;
        }

        public void setLastMessageTime(String lastMessageTime) {
            this.lastMessageTime = lastMessageTime;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public Student getStudent() {
            return student;
        }

        public void setStudent(Student student) {
            this.student = student;
        }

        public ClassModel getClassModel() {
            return classModel;
        }

        public void setClassModel(ClassModel classModel) {
            this.classModel = classModel;
        }
    }

    /**
     * ChatFragment shows text as the row's preview of the latest message.
     */
    public class LastMessage {
        @SerializedName("sender_id")
        @Expose
        private int senderId;
        @SerializedName("text")
        @Expose
        private String text;

        public int getSenderId() {
            return senderId;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
