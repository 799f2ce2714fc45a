package com.syrarel.chankelibrary.chat.model;

import android.content.Intent;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * One chat message of a thread (sent or received). Also the carrier of a message's fields in the
 * chat broadcasts (see toIntent / fromIntent).
 */
@Table(name = "ChatMessage")
public class ChatMessage extends Model {
    /** messageType of a text message. */
    public static final int TYPE_TEXT = 1;
    /** messageType of an image message (the body is a file ref). */
    public static final int TYPE_IMAGE = 2;

    @Column(name = "ThreadId", index = true)
    private String threadId;
    @Column(name = "FromJID")
    private String fromJID;
    @Column(name = "ToJID")
    private String toJID;
    @Column(name = "Body")
    private String body;
    @Column(name = "MessageType")
    private int messageType = TYPE_TEXT;
    @Column(name = "TimeStamp")
    private long timeStamp;
    @Column(name = "IsSend")
    private boolean isSend;

    public ChatMessage() {
    }

    public ChatMessage(String threadId, String fromJID, String toJID, String body, int messageType,
                       boolean isSend) {
        this.threadId = threadId;
        this.fromJID = fromJID;
        this.toJID = toJID;
        this.body = body;
        this.messageType = messageType;
        this.isSend = isSend;
        this.timeStamp = System.currentTimeMillis();
    }

    /** Messages of a thread, oldest first. */
    public static List<ChatMessage> getMessages(String threadId) {
        return new Select().from(ChatMessage.class).where("ThreadId = ?", threadId)
                .orderBy("TimeStamp ASC, Id ASC").execute();
    }

    /** Deletes all messages of a thread. */
    public static void clearData(String threadId) {
        new Delete().from(ChatMessage.class).where("ThreadId = ?", threadId).execute();
    }

    /** Text for notifications and the thread list. */
    public String getUIContent() {
        return messageType == TYPE_IMAGE ? "[图片]" : body;
    }

    public Intent toIntent(String action) {
        return new Intent(action).putExtra("threadId", threadId).putExtra("fromJID", fromJID)
                .putExtra("toJID", toJID).putExtra("body", body)
                .putExtra("messageType", messageType).putExtra("timeStamp", timeStamp);
    }

    /** The message a chat broadcast carries (not stored). */
    public static ChatMessage fromIntent(Intent intent) {
        ChatMessage m = new ChatMessage(intent.getStringExtra("threadId"),
                intent.getStringExtra("fromJID"), intent.getStringExtra("toJID"),
                intent.getStringExtra("body"), intent.getIntExtra("messageType", TYPE_TEXT), false);
        m.timeStamp = intent.getLongExtra("timeStamp", m.timeStamp);
        return m;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getFromJID() {
        return fromJID;
    }

    public String getBody() {
        return body;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isSend() {
        return isSend;
    }
}
