/*
 * Holds one chat message built in code rather than from JSON. The constructor takes the
 * conversation id, creation date, body and sender, and setters allow later changes to everything
 * except the sender.
 */
package co.quaneren.hamkelasi.model;

import co.quaneren.hamkelasi.view.chat.ListMessagesConversationsModel;

public class LiveChatModel {

    public ListMessagesConversationsModel.Sender getSender() {
        return sender;
    }

    private ListMessagesConversationsModel.Sender sender;

    private String conversation_id;

    /**
     * The argument order is conversation id, date, body, sender, which differs from the field
     * order; all but sender are strings.
     */
    public LiveChatModel(String conversation_id, String date_Create, String body, ListMessagesConversationsModel.Sender sender) {
        this.sender = sender;
        this.conversation_id = conversation_id;
        Date_Create = date_Create;
        Body = body;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getDate_Create() {
        return Date_Create;
    }

    public void setDate_Create(String date_Create) {
        Date_Create = date_Create;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    /**
     * Declared after the constructor that assigns it. Java allows this because methods may use
     * fields declared anywhere in the class.
     */
    private String Date_Create;

    private String Body;

}
