/*
 * Holds one chat message as Gson reads it from JSON, along with fields that carry no key mapping:
 * isSent, status and textInfo. Each annotated field takes its value from the named JSON key. The
 * other fields are matched by their own names if the key is present. The class implements
 * Serializable, so every field type must be serializable as well. The nested data field is itself
 * a ReceivedMessage, which meets that rule. All members are plain getters and setters with no
 * checks.
 */
package com.telvolio.driver.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedMessage implements Serializable {

    /**
     * The key driver_id fills receiver and passenger_id fills sender, so getReceiver returns the
     * driver id and getSender the passenger id. The separate "sender" key goes to senderId.
     */
    @SerializedName("driver_id")
    private String receiver;
    @SerializedName("passenger_id")
    private String sender;
    @SerializedName("sender")
    private String senderId;
    @SerializedName("message")
    private String message;
    @SerializedName("conversation_id")
    private String conversationId;
    @SerializedName("message_type")
    private String messageType;
    /**
     * The JSON key "_id" fills messageId.
     */
    @SerializedName("_id")
    private String messageId;
    /**
     * created_at is kept as the raw string from the server; nothing here parses it.
     */
    @SerializedName("created_at")
    private String time;
    /**
     * Without an annotation, Gson matches this field to a key named "isSent". setSent writes it
     * and isSent() reads it.
     */
    private boolean isSent;
    private String status;
    private String textInfo;
    /**
     * This field is package-private and has no annotation, so it is read from a "data" key that
     * holds a whole message of this same type.
     */
    ReceivedMessage data;

    public String getConversationId() {
        return conversationId;
    }

    public ReceivedMessage getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getStatus() {
        return status;
    }

    public String getTextInfo() {
        return textInfo;
    }

    public String getTime() {
        return time;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setData(ReceivedMessage data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
