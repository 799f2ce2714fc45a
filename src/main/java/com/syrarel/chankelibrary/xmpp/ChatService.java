package com.syrarel.chankelibrary.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.chat.model.SystemMessage;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.util.ArrayDeque;

/**
 * The chat connection of the logged-in user, bound with the extras "user" (JID local part) and
 * "password"; ChatBinder.initChatManager() logs in and listens.
 *
 * How a message's kind is told on the wire: every kind is a plain XMPP <message> (type chat or
 * normal) whose body is the text; the kind comes from the sender and the subject:
 * - subject "relieve": the sender ended the friendship, body = tip -> FRIENDS_RELIEVE_MESSAGE;
 * - subject "friend_request": a friend request of the sender -> FRIEND_REQUEST;
 * - from the account "system": a SystemMessage -> SYSTEM_MESSAGE; subject "image" makes it an
 *   image (messageType 2, body = file ref), anything else text (messageType 1);
 * - a <distribute xmlns="urn:chanke:distribute"/> element: kept only if careForDistributeExtension();
 * - anything else: a ChatMessage of thread "<me>#<sender>" -> RECEIVE_MESSAGE (subject "image" as
 *   above). So a plain text message from any XMPP client is a chat message. Messages sent by the
 *   library carry the sender's data as jive properties name, head_pic, user_id, user_type,
 *   user_type_image; when present they fill the receiver's thread row.
 * A login of the same account from elsewhere (stream error conflict) -> RELOGIN_MESSAGE.
 * All are ordered broadcasts under BaseApplication.makeAction(action).
 */
public class ChatService extends Service {
    private static final String TAG = "ChatService";

    public static final String RECEIVE_MESSAGE = "com.syrarel.chankelibrary.RECEIVE_MESSAGE";
    public static final String SYSTEM_MESSAGE = "com.syrarel.chankelibrary.SYSTEM_MESSAGE";
    public static final String FRIENDS_RELIEVE_MESSAGE = "com.syrarel.chankelibrary.FRIENDS_RELIEVE_MESSAGE";
    public static final String FRIEND_REQUEST = "com.syrarel.chankelibrary.FRIEND_REQUEST";
    public static final String RELOGIN_MESSAGE = "com.syrarel.chankelibrary.RELOGIN_MESSAGE";
    /** Priority of UI receivers that come before the manifest ChatReceiver and may abort. */
    public static final int RECEIVE_MESSAGE_UI_PRIORITY = 100;

    public static final String SYSTEM_JID = "system";
    static final String DISTRIBUTE_NAMESPACE = "urn:chanke:distribute";

    /** App suffix (".patient"): makes the XMPP resource, so a second login of the app conflicts. */
    private final String suffix;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ChatBinder binder = new ChatBinder();
    private String user;
    private String password;
    private final ArrayDeque<Intent> pending = new ArrayDeque<>();
    /**
     * Sends one queued broadcast each time the main thread is idle, so a receiver has finished one
     * before it gets the next (Robolectric's ordered delivery fails on two at once).
     */
    private final MessageQueue.IdleHandler sender = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            sendOrderedBroadcast(pending.poll(), null);
            return !pending.isEmpty();
        }
    };

    public ChatService(String suffix) {
        this.suffix = suffix;
    }

    /** Whether messages with the distribute extension are taken as chat messages. */
    protected boolean careForDistributeExtension() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        user = intent.getStringExtra("user");
        password = intent.getStringExtra("password");
        return binder;
    }

    public class ChatBinder extends Binder {
        /** Logs in on a background thread; messages then arrive at this service. */
        public void initChatManager() {
            final String user = ChatService.this.user;
            final String password = ChatService.this.password;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XMPPConnectionManager.getInstance().login(user, password,
                                "chanke" + suffix, ChatService.this);
                    } catch (Exception e) {
                        Log.e(TAG, "chat login failed", e);
                    }
                }
            }, "chat-login").start();
        }
    }

    /** From Smack's listener thread. */
    void onMessage(final Message message) {
        if (message.getBody() == null || message.getFrom() == null || !message.getFrom().hasLocalpart()
                || message.getType() == Message.Type.error || message.getType() == Message.Type.groupchat) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                process(message);
            }
        });
    }

    /** From Smack: the account logged in elsewhere. */
    void onConflict() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().setConflict(true);
                broadcast(new Intent(BaseApplication.getInstance().makeAction(RELOGIN_MESSAGE)));
            }
        });
    }

    private void process(Message message) {
        BaseApplication app = BaseApplication.getInstance();
        String from = message.getFrom().getLocalpartOrThrow().toString();
        String subject = message.getSubject();
        String body = message.getBody();
        String threadId = user + "#" + from;
        int type = "image".equals(subject) ? ChatMessage.TYPE_IMAGE : ChatMessage.TYPE_TEXT;

        if ("relieve".equals(subject)) {
            broadcast(new Intent(app.makeAction(FRIENDS_RELIEVE_MESSAGE))
                    .putExtra("friendsRelieveJid", from)
                    .putExtra("friendsRelieveMessageTip", body));
        } else if ("friend_request".equals(subject)) {
            ChatMessage request = new ChatMessage(threadId, from, user, body, ChatMessage.TYPE_TEXT, false);
            broadcast(request.toIntent(app.makeAction(FRIEND_REQUEST)));
        } else if (SYSTEM_JID.equals(from)) {
            new SystemMessage(user, body, type).save();
            ChatMessage m = new ChatMessage(threadId, from, user, body, type, false);
            broadcast(m.toIntent(app.makeAction(SYSTEM_MESSAGE)));
        } else if (!message.hasExtension("distribute", DISTRIBUTE_NAMESPACE) || careForDistributeExtension()) {
            ChatMessage m = new ChatMessage(threadId, from, user, body, type, false);
            m.save();
            ChatThread thread = ChatThread.getOrNew(threadId, null, null, 0, null, null, null);
            thread.setPeerInfo(property(message, "name"), property(message, "head_pic"),
                    property(message, "user_type"), property(message, "user_type_image"),
                    property(message, "user_id"));
            thread.addMessage(m);
            broadcast(m.toIntent(app.makeAction(RECEIVE_MESSAGE)));
        }
    }

    private static String property(Message message, String name) {
        Object value = JivePropertiesManager.getProperty(message, name);
        return value == null ? null : value.toString();
    }

    /** Queues an ordered broadcast (main thread); they go out in order, see sender. */
    private void broadcast(Intent intent) {
        intent.setPackage(getPackageName());
        if (pending.isEmpty()) {
            Looper.myQueue().addIdleHandler(sender);
        }
        pending.add(intent);
    }
}
