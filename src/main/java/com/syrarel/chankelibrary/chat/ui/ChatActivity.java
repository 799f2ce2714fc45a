/*
 * Base screen for a one-to-one chat. Subclasses supply the current user's identity and decide
 * whether typing is allowed; this class reads the peer from the launch extras, lists the thread's
 * stored messages and sends new text. Every change, whether an own send or a broadcast for this
 * thread, goes through reload. reload re-reads the whole thread from storage, shows the list at
 * its end and clears the unread count. A send stores the message first, then hands it to the XMPP
 * connection on a background thread. The receiver is registered in onCreateDone and removed in
 * onDestroy.
 */
package com.syrarel.chankelibrary.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.chat.MessageInputBox;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.ui.BaseActivity;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.xmpp.ChatService;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat screen with one peer. Extras: threadId, to_user, to_user_name, to_user_image, userId,
 * businessType (int), userType, userTypeImage. Opening it clears the thread's unread count; a sent
 * text is stored and sent over XMPP. The input starts disabled; initChatMessageBox decides.
 */
public abstract class ChatActivity extends BaseActivity {
    /** A time line is shown above a message that follows the previous one after this gap. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /**
     * Key of the conversation in storage and in broadcasts. It comes from the extras or is built
     * in onCreateDone, so it is non-null after that.
     */
    protected String threadId;
    protected String toUser;
    protected String toUserName;
    protected String toUserImage;
    protected String toUserId;
    protected int businessType;
    protected String userType;
    protected String userTypeImage;
    /**
     * Set in onCreateDone and protected, so subclasses can enable or disable it later.
     */
    protected MessageInputBox box;

    private TextView stateView;
    private ListView messageList;
    /**
     * Final; reload swaps the list inside it rather than the adapter itself.
     */
    private final MessageAdapter adapter = new MessageAdapter();
    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver messageReceiver;

    /** The input box is ready: decide whether the user may type (setEnable / setDisable). */
    public abstract void initChatMessageBox(MessageInputBox box);

    /**
     * The sender of each sent message and the first half of a built threadId.
     */
    protected abstract String getCurUserJid();

    /**
     * Read on the UI thread in send with the next three getters and getCurUserId, and attached to
     * each outgoing message as its properties.
     */
    protected abstract String getCurUserName();

    /**
     * Also used for the avatar of the user's own messages.
     */
    protected abstract String getCurUserImage();

    protected abstract String getCurUserType();

    protected abstract String getCurUserTypeImage();

    protected abstract String getCurUserId();

    protected abstract String getToken();

    protected abstract String getCurRealUserId();

    protected abstract String getCurRealUserImage();

    /** An avatar was tapped: isSend = the user's own message. */
    public abstract void showUserInfo(boolean isSend, ChatMessage chatMessage);

    @Override
    protected int getLayoutId() {
        return R.layout.lib_chat_activity;
    }

    @Override
    protected void onCreateDone() {
        // A missing bundle becomes an empty one, so each getString below yields null and getInt
        // yields 0.
        Bundle extras = bundle != null ? bundle : new Bundle();
        toUser = extras.getString("to_user");
        threadId = extras.getString("threadId");
        // With no threadId extra, the id is built from both JIDs, e.g. "me@host" and "peer@host"
        // give "me@host#peer@host".
        if (threadId == null) {
            threadId = getCurUserJid() + "#" + toUser;
        }
        toUserName = extras.getString("to_user_name");
        toUserImage = extras.getString("to_user_image");
        toUserId = extras.getString("userId");
        businessType = extras.getInt("businessType");
        userType = extras.getString("userType");
        userTypeImage = extras.getString("userTypeImage");

        ((TextView) rootView.findViewById(R.id.tv_caption)).setText(
                StringUtils.isBlank(toUserName) ? toUser : toUserName);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
        stateView = (TextView) rootView.findViewById(R.id.tv_chat_state);
        messageList = (ListView) rootView.findViewById(R.id.lv_chat_message);
        messageList.setAdapter(adapter);
        reload();

        // The box stays disabled until the subclass enables it in initChatMessageBox.
        box = (MessageInputBox) rootView.findViewById(R.id.message_input_box);
        box.setDisable();
        box.setOnSendListener(new MessageInputBox.OnSendListener() {
            @Override
            public void onSend(String text) {
                send(text);
            }
        });

        // messages of this thread are shown here, and go no further
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // threadId is already non-null here, so a broadcast without the extra simply fails
                // the comparison.
                if (threadId.equals(intent.getStringExtra("threadId"))) {
                    reload();
                    abortBroadcast();
                }
            }
        };
        // The action name comes from BaseApplication. The priority decides whether this receiver
        // runs before the other receivers of the ordered broadcast.
        IntentFilter filter = new IntentFilter(BaseApplication.getInstance().makeAction(ChatService.RECEIVE_MESSAGE));
        filter.setPriority(ChatService.RECEIVE_MESSAGE_UI_PRIORITY);
        registerReceiver(messageReceiver, filter);

        // Called last, after the list, the send listener and the receiver are in place.
        initChatMessageBox(box);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onClickEvent(int viewId) {
        if (viewId == R.id.tv_back) {
            finish();
        }
    }

    /** Shows a status line above the input (hidden when text is empty). */
    public void setStateMessage(String text) {
        // Null or empty text hides the line.
        stateView.setText(text);
        stateView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void reload() {
        // The whole thread is re-read on each call, so new, received and sent messages all appear
        // without tracking single changes.
        adapter.messages = ChatMessage.getMessages(threadId);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message.
        messageList.setSelection(adapter.getCount() - 1);
        // Clearing on every reload keeps messages that arrive while the screen is open from
        // counting as unread.
        ChatThread.clearUnreadCount(threadId);
    }

    private void send(final String text) {
        // true marks the message as the user's own, so the adapter draws it on the right.
        ChatMessage message = new ChatMessage(threadId, getCurUserJid(), toUser, text,
                ChatMessage.TYPE_TEXT, true);
        // Saved and added to the thread before the network call, so the message shows at once
        // whatever the outcome of the send.
        message.save();
        // Passes the peer's details so a thread row can be created if none exists yet.
        ChatThread.getOrNew(threadId, toUserName, toUserImage, businessType, userType, userTypeImage,
                toUserId).addMessage(message);
        reload();

        // who is writing, for the peer's thread row (see ChatService)
        final Map<String, String> properties = new HashMap<>();
        properties.put("name", getCurUserName());
        properties.put("head_pic", getCurUserImage());
        properties.put("user_id", getCurUserId());
        properties.put("user_type", getCurUserType());
        properties.put("user_type_image", getCurUserTypeImage());
        // The network send runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XMPPConnectionManager.getInstance().sendMessage(toUser, text, properties);
                } catch (Exception e) {
                    Log.e("ChatActivity", "send failed", e);
                    // Views may only be touched on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStateMessage(getString(R.string.lib_chat_send_failed));
                        }
                    });
                }
            }
        }, "chat-send").start();
    }

    /**
     * Rows show the time line, then either the left (received) or the right (sent) bubble with its
     * avatar.
     */
    private class MessageAdapter extends BaseAdapter {
        List<ChatMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, as the list is replaced whole on each reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(
                        R.layout.lib_chat_message_item, parent, false);
            }
            final ChatMessage message = messages.get(position);
            final boolean isSend = message.isSend();

            TextView time = (TextView) convertView.findViewById(R.id.tv_chat_time);
            // The time shows on the first row or after a gap above TIME_GAP. Messages 360000 ms
            // apart exceed 300000 and show it; exactly 5 minutes apart does not, as the test is
            // strict.
            boolean showTime = position == 0
                    || message.getTimeStamp() - messages.get(position - 1).getTimeStamp() > TIME_GAP;
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            // The text is set even when hidden, since the row may be reused later.
            time.setText(StringUtils.formatChatDateTime(message.getTimeStamp()));

            // Both sides are set on each bind because a reused row may have shown the other side.
            convertView.findViewById(R.id.rl_chat_left).setVisibility(isSend ? View.GONE : View.VISIBLE);
            convertView.findViewById(R.id.rl_chat_right).setVisibility(isSend ? View.VISIBLE : View.GONE);
            ImageView avatar = (ImageView) convertView.findViewById(
                    isSend ? R.id.iv_right_avatar : R.id.iv_left_avatar);
            TextView content = (TextView) convertView.findViewById(
                    isSend ? R.id.tv_right_content : R.id.tv_left_content);
            RequestUtils.showImage(avatar, isSend ? getCurUserImage() : toUserImage, R.drawable.lib_chat_avatar);
            content.setText(message.getUIContent());
            // The listener is replaced on each bind, so it always refers to this position's
            // message.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserInfo(isSend, message);
                }
            });
            return convertView;
        }
    }
}
