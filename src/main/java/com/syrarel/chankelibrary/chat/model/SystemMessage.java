/*
 * Persists system-account messages per jid with a read state, and pages through them by Id.
 * getNewestSystemMessages returns the messages after an id, or the latest page when no id is
 * given. getOldSystemMessages returns the page before an id. Both return ascending order. The
 * delete and state helpers look a message up by Id first and do nothing when it is missing.
 */
package com.syrarel.chankelibrary.chat.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.Collections;
import java.util.List;

/** A message of the system account to the user (jid); state 0 = unread, 1 = read. */
@Table(name = "SystemMessage")
public class SystemMessage extends Model {
    @Column(name = "Jid", index = true)
    private String jid;
    @Column(name = "MessageBody")
    private String messageBody;
    @Column(name = "MessageType")
    private int messageType = ChatMessage.TYPE_TEXT;
    @Column(name = "TimeStamp")
    private long timeStamp;
    /**
     * New messages start at the int default 0, which is unread, and getUnreadMessageCount counts
     * them.
     */
    @Column(name = "State")
    private int state;

    public SystemMessage() {
    }

    public SystemMessage(String jid, String messageBody, int messageType) {
        this.jid = jid;
        this.messageBody = messageBody;
        this.messageType = messageType;
        this.timeStamp = System.currentTimeMillis();
    }

    public static int getUnreadMessageCount(String jid) {
        // Loads every unread row just to count them, so the cost grows with the number of unread
        // messages.
        return new Select().from(SystemMessage.class).where("Jid = ? AND State = 0", jid).execute().size();
    }

    /**
     * Messages newer than afterId (all of them when afterId is null), at most limit (the newest
     * ones) when limit is not null; oldest first.
     */
    public static List<SystemMessage> getNewestSystemMessages(String jid, Long afterId, Integer limit) {
        From query = new Select().from(SystemMessage.class).where("Jid = ?", jid);
        if (afterId != null) {
            // With afterId the query runs ascending, so limit keeps the first messages after it:
            // ids 1..10, afterId 5, limit 3 gives 6,7,8. Without afterId it runs descending, so
            // limit keeps the newest: 10,9,8, which the reverse below turns into 8,9,10.
            query.where("Id > ?", afterId).orderBy("Id ASC");
        } else {
            query.orderBy("Id DESC");
        }
        if (limit != null) {
            query.limit(limit);
        }
        List<SystemMessage> list = query.execute();
        if (afterId == null) {
            Collections.reverse(list);
        }
        return list;
    }

    /** Up to limit messages older than beforeId, oldest first. */
    public static List<SystemMessage> getOldSystemMessages(String jid, Long beforeId, int limit) {
        List<SystemMessage> list = new Select().from(SystemMessage.class)
                .where("Jid = ? AND Id < ?", jid, beforeId).orderBy("Id DESC").limit(limit).execute();
        // The descending query takes the messages closest to beforeId, and reversing them returns
        // oldest first. For example, ids 1..10, beforeId 8 and limit 3 give 7,6,5, then 5,6,7.
        Collections.reverse(list);
        return list;
    }

    public static SystemMessage getSystemMessageById(long id) {
        return new Select().from(SystemMessage.class).where("Id = ?", id).executeSingle();
    }

    public static void deleteSystemMessageById(Long id) {
        // A missing id is ignored.
        SystemMessage m = getSystemMessageById(id);
        if (m != null) {
            m.delete();
        }
    }

    /** Sets the read state (saved only when it changes). */
    public static void updateMessageStates(Long id, int state) {
        SystemMessage m = getSystemMessageById(id);
        // Skips the write when the message is missing or the state is unchanged.
        if (m != null && m.state != state) {
            m.state = state;
            m.save();
        }
    }

    public String getJid() {
        return jid;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
