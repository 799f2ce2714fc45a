package com.syrarel.chankelibrary.dao;

import android.os.Bundle;

import com.syrarel.chankelibrary.chat.ChatPriority;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.config.ApplicationPreferences;

/** The fixed customer-service thread (peer cs1000001, name and picture from the loading page). */
public class CustomerServiceDao {
    public static final String JID = "cs1000001";

    public static void initChatThread(String myJid) {
        saveFixedThread(myJid, JID, ApplicationPreferences.getString("service_name"),
                ApplicationPreferences.getString("service_head_pic"), JID);
    }

    /** Extras that open the customer-service chat (the ChatActivity extras). */
    public static Bundle makeChatBundle(String myJid) {
        Bundle bundle = new Bundle();
        bundle.putString("threadId", myJid + "#" + JID);
        bundle.putString("to_user", JID);
        bundle.putString("to_user_name", ApplicationPreferences.getString("service_name"));
        bundle.putString("to_user_image", ApplicationPreferences.getString("service_head_pic"));
        bundle.putString("userId", JID);
        bundle.putInt("businessType", 0);
        bundle.putString("userType", "");
        bundle.putString("userTypeImage", "");
        return bundle;
    }

    /** Creates or refreshes a pinned thread of myJid with peer (null name = the peer's jid). */
    static void saveFixedThread(String myJid, String peer, String name, String headPic, String userId) {
        ChatThread thread = ChatThread.getOrNew(myJid + "#" + peer, name, headPic, 0, "", "", userId);
        thread.setPeerInfo(name, headPic, null, null, userId);
        thread.setPriority(ChatPriority.High.ordinal());
        thread.save();
    }
}
