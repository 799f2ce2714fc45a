/*
 * Binds stored chat threads to rows of a swipe list. Each row shows the avatar, name, an optional
 * user type picture, the last message, the time and an unread badge, with a delete button behind
 * the row. Tapping the front opens the chat screen class given to the constructor and passes the
 * thread's ids and peer data as extras. Deleting removes the thread's messages and then the thread
 * from the database, and finally from the adapter's list.
 */
package com.syrarel.chankelibrary.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.R;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankelibrary.ui.BaseListViewAdapter;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;

import java.util.List;

/**
 * Rows of the chat thread list (layout lib_chat_thread_item: front rl_front, back rl_back with
 * btn_delete). A tap opens chatActivityClass with the ChatActivity extras; delete removes the
 * thread and its messages.
 */
public class ChatThreadAdapter extends BaseListViewAdapter<ChatThread> {
    private final Context context;
    private final SwipeListView listView;
    /**
     * Lets one adapter serve both lists that show the peer's type picture and lists that don't.
     */
    private final boolean showUserTypeImage;
    private final Class<?> chatActivityClass;

    /** showUserTypeImage: whether a row shows the peer's user type picture next to the name. */
    public ChatThreadAdapter(Context context, List<ChatThread> list, SwipeListView listView,
                             boolean showUserTypeImage, BaseApplication application,
                             Class<?> chatActivityClass) {
        super(context, list);
        this.context = context;
        this.listView = listView;
        this.showUserTypeImage = showUserTypeImage;
        this.chatActivityClass = chatActivityClass;
    }

    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged itself.
     */
    public void setList(List<ChatThread> list) {
        this.list = list;
    }

    /** Shows or hides the delete button of a row. */
    public void setRemoveBtnVisible(View row, int visibility) {
        row.findViewById(R.id.btn_delete).setVisibility(visibility);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every view below is set again on each bind, so
        // nothing from the row's earlier thread stays visible.
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.lib_chat_thread_item, parent, false);
        }
        final ChatThread thread = list.get(position);
        RequestUtils.showImage((ImageView) convertView.findViewById(R.id.iv_avatar), thread.getHeadPic(),
                R.drawable.lib_chat_avatar);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(thread.getName());
        ImageView typeImage = (ImageView) convertView.findViewById(R.id.iv_user_type);
        // Both branches set the visibility because a recycled row may still show the previous
        // thread's picture.
        if (showUserTypeImage && !StringUtils.isBlank(thread.getUserTypeImage())) {
            typeImage.setVisibility(View.VISIBLE);
            RequestUtils.showImage(typeImage, thread.getUserTypeImage());
        } else {
            typeImage.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_last_message)).setText(thread.getLastMessage());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                thread.getTimeStamp() == 0 ? "" : StringUtils.formatChatDateTime(thread.getTimeStamp()));
        TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
        int count = thread.getUnreadCount();
        // The badge is hidden at zero, and counts above 99 are capped. For example, 7 shows "7"
        // and 150 shows "99+".
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        // Always shown again, because a recycled row may have had the button hidden through
        // setRemoveBtnVisible.
        setRemoveBtnVisible(convertView, View.VISIBLE);

        convertView.findViewById(R.id.rl_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(thread);
            }
        });
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the open swipe at this position before the row's data goes away.
                listView.closeAnimate(position);
                // Messages go first, then the thread row. clearChatData rebuilds the id as
                // myJid#toUser, so it matches threads stored in that format.
                ChatMessage.clearData(thread.getThreadId());
                ChatThread.clearChatData(thread.getMyJid(), thread.getToUser());
                // position was captured at bind time and may have shifted since, so the item is
                // removed by object, not by index.
                list.remove(thread);
                notifyDataSetChanged();
            }
        });
        listView.recycle(convertView, position);
        return convertView;
    }

    private void openChat(ChatThread thread) {
        // The extra keys follow the ChatActivity extras, so any change here must be matched where
        // those extras are read.
        Intent intent = new Intent(context, chatActivityClass);
        intent.putExtra("threadId", thread.getThreadId());
        intent.putExtra("to_user", thread.getToUser());
        intent.putExtra("to_user_name", thread.getName());
        intent.putExtra("to_user_image", thread.getHeadPic());
        intent.putExtra("userId", thread.getUserId());
        intent.putExtra("businessType", thread.getBusinessType());
        intent.putExtra("userType", thread.getUserType());
        intent.putExtra("userTypeImage", thread.getUserTypeImage());
        context.startActivity(intent);
    }
}
