package co.quaneren.hamkelasi.view.chat;

/**
 * A page of conversations, as BaseView.Conversations.OnListConversations names it. It is the same
 * thing the conversation list endpoints answer, so it has Conversation's keys.
 */
public class ListConversationsModel extends Conversation {
}
