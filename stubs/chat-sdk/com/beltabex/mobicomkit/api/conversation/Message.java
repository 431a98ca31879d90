// Stand-in for the chat SDK class com.beltabex.mobicomkit.api.conversation.Message, written from this app's callers.
package com.beltabex.mobicomkit.api.conversation;

/**
 * A chat message as read back from the "message_json" notification extra (a JSON object such as
 * {"groupId":42,"contactIds":"abc"}). Gson fills the fields; groupId is null for a 1:1 message.
 */
public class Message {

    private Integer groupId;
    private String contactIds;

    public Message() {
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getContactIds() {
        return contactIds;
    }
}
