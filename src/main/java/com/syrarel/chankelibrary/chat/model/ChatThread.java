/*
 * Stores one row per conversation in ActiveAndroid. Each row is keyed by a threadId: the part
 * before the first '#' is the owner's jid and the part after it is the peer's. Readers can list a
 * user's threads by priority and recency, or fetch one by threadId. getOrNew builds an unsaved
 * thread from the id and peer data when none is stored, and both priority methods save it.
 * addMessage saves at once, while setPeerInfo and setPriority only change fields until the next
 * save.
 */
package com.syrarel.chankelibrary.chat.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.chankelibrary.chat.ChatPriority;

import java.util.List;

/**
 * A conversation of the user (myJid) with one peer; threadId = "<myJid>#<peerJid>". Keeps the peer's
 * display data, the last message, the unread count and the pin priority (ChatPriority ordinal).
 */
@Table(name = "ChatThread")
public class ChatThread extends Model {
    /**
     * Indexed because lookups filter by ThreadId, and listing filters by MyJid.
     */
    @Column(name = "ThreadId", index = true)
    private String threadId;
    @Column(name = "MyJid", index = true)
    private String myJid;
    @Column(name = "ToUser")
    private String toUser;
    @Column(name = "Name")
    private String name;
    @Column(name = "HeadPic")
    private String headPic;
    @Column(name = "BusinessType")
    private int businessType;
    @Column(name = "UserType")
    private String userType;
    @Column(name = "UserTypeImage")
    private String userTypeImage;
    @Column(name = "UserId")
    private String userId;
    @Column(name = "LastMessage")
    private String lastMessage;
    @Column(name = "TimeStamp")
    private long timeStamp;
    @Column(name = "UnreadCount")
    private int unreadCount;
    /**
     * The ordinal is stored, so High (0) sorts before Low (1) under Priority ASC. Reordering the
     * enum would change the meaning of every stored value.
     */
    @Column(name = "Priority")
    private int priority = ChatPriority.Low.ordinal();

    public ChatThread() {
    }

    /** Threads of the user: pinned first, then the newest. */
    public static List<ChatThread> getChatThreads(String myJid) {
        // Threads with the same TimeStamp fall back to Id DESC, so the one inserted later comes
        // first.
        return new Select().from(ChatThread.class).where("MyJid = ?", myJid)
                .orderBy("Priority ASC, TimeStamp DESC, Id DESC").execute();
    }

    public static ChatThread getChatThread(String threadId) {
        return new Select().from(ChatThread.class).where("ThreadId = ?", threadId).executeSingle();
    }

    /** The thread, created (unsaved) with the given peer data when it does not exist. */
    public static ChatThread getOrNew(String threadId, String name, String headPic, int businessType,
                                      String userType, String userTypeImage, String userId) {
        ChatThread t = getChatThread(threadId);
        if (t == null) {
            t = new ChatThread();
            t.threadId = threadId;
            // Splits at the first '#', so "a#b" gives myJid "a" and toUser "b". An id without '#'
            // makes indexOf return -1, and substring then throws.
            int i = threadId.indexOf('#');
            t.myJid = threadId.substring(0, i);
            t.toUser = threadId.substring(i + 1);
            // Uses the peer's jid as the display name when no name is given.
            t.name = name == null ? t.toUser : name;
            t.headPic = headPic;
            t.businessType = businessType;
            t.userType = userType;
            t.userTypeImage = userTypeImage;
            t.userId = userId;
        }
        return t;
    }

    /** Deletes the thread of myJid with peerJid. */
    public static void clearChatData(String myJid, String peerJid) {
        // Matches only threads whose id was built as myJid#peerJid.
        new Delete().from(ChatThread.class).where("ThreadId = ?", myJid + "#" + peerJid).execute();
    }

    public static void setChatThreadPriority(String threadId, int priority, String name,
                                             String headPic, int businessType, String userType,
                                             String userTypeImage, String userId) {
        ChatThread t = getOrNew(threadId, name, headPic, businessType, userType, userTypeImage, userId);
        t.setPriority(priority);
        // Saves a newly created thread too, so pinning a conversation that has no messages still
        // puts it in the list.
        t.save();
    }

    /** The thread's priority; the thread is created with these data when missing. */
    public static int getChatThreadPriority(String threadId, String name, String headPic,
                                            int businessType, String userType,
                                            String userTypeImage, String userId) {
        ChatThread t = getOrNew(threadId, name, headPic, businessType, userType, userTypeImage, userId);
        // getId is null only for an unsaved model, so a missing thread is stored once here and
        // later calls only read it.
        if (t.getId() == null) {
            t.save();
        }
        return t.priority;
    }

    /** Puts a message on the thread: last message, time, and one more unread when received. */
    public void addMessage(ChatMessage message) {
        lastMessage = message.getUIContent();
        timeStamp = message.getTimeStamp();
        // Only received messages raise the unread count; sent ones only update the preview and the
        // time.
        if (!message.isSend()) {
            unreadCount++;
        }
        // Saves immediately, so callers do not need to save afterwards.
        save();
    }

    /** Updates the peer's display data from what a message carried (null values are kept). */
    public void setPeerInfo(String name, String headPic, String userType, String userTypeImage,
                            String userId) {
        // A null argument keeps the stored value, so partial peer data does not erase what was
        // known. The changes stay in memory until save.
        if (name != null) this.name = name;
        if (headPic != null) this.headPic = headPic;
        if (userType != null) this.userType = userType;
        if (userTypeImage != null) this.userTypeImage = userTypeImage;
        if (userId != null) this.userId = userId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public static void clearUnreadCount(String threadId) {
        ChatThread t = getChatThread(threadId);
        // Skips the write when the thread is missing or its count is already zero.
        if (t != null && t.unreadCount != 0) {
            t.unreadCount = 0;
            t.save();
        }
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMyJid() {
        return myJid;
    }

    public String getToUser() {
        return toUser;
    }

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeImage() {
        return userTypeImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getPriority() {
        return priority;
    }
}
