/*
 * Hosts the patient app's tabbed home screen: each tab selection swaps a fragment from
 * FragmentFactory into R.id.content, tabs 0 and 2 carry unread-count badges, and a bound
 * PatientChatService is held for the activity's lifetime. onCreate seeds the chat threads, binds
 * the service with the user's credentials and registers a receiver for UNREAD_MESSAGE, and
 * onDestroy undoes the receiver and the binding. onCreateDone builds the tab bar, opens the tab
 * named by the launching intent's "tab_id" extra and sets the starting badges. Every tab change
 * goes through onTabBarClicked, which compares the index with mIndex before replacing anything.
 */
package com.syrarel.chankepatient.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.ChatReceiver;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.chat.model.SystemMessage;
import com.syrarel.chankelibrary.component.TabBarView;
import com.syrarel.chankelibrary.component.TabBarViewClickListener;
import com.syrarel.chankelibrary.dao.CustomerManagerDao;
import com.syrarel.chankelibrary.dao.CustomerServiceDao;
import com.syrarel.chankelibrary.dao.GeneralDoctorDao;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.xmpp.ChatService;
import com.syrarel.chankelibrary.xmpp.XMPPConnectionManager;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.OnPatientPageChangeListener;
import com.syrarel.chankepatient.PatientBaseActivity;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.service.PatientChatService;

import java.util.List;

public class MainActivity extends PatientBaseActivity implements OnPatientPageChangeListener, TabBarViewClickListener {

    private final static String TAG = "MainActivity";
    /**
     * Index of the tab whose fragment is shown; starting at -1 means the first onTabBarClicked for
     * any tab from 0 to 3 loads a fragment.
     */
    private int mIndex = -1;

    private int mHomeHeaderIndex;

    private TabBarView mTabBar;

    /**
     * Recomputes a single tab badge when an UNREAD_MESSAGE broadcast arrives; the broadcast's
     * "tab_id" extra picks which count to rebuild.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();
            int tabId = extra.getInt("tab_id");
            int count = 0;
            // Only tab 0 (chat threads) and tab 2 (system messages) have badges; any other tab_id
            // returns before showBadge and before the ChatReceiver update.
            switch (tabId) {
                case 0:
                    count = getConsultUnRead();
                    break;
                case 2:
                    count = SystemMessage.getUnreadMessageCount(userInfo.getJid());
                    break;
                default:
                    return;
            }
            showBadge(tabId, count);
            // After each badge change the user's jid is passed to ChatReceiver.updateUnreadCount,
            // the same call onCreateDone makes at start-up.
            ChatReceiver.updateUnreadCount(MainActivity.this, userInfo.getJid());
        }
    };

    /**
     * Set once bindService has been called, so stopChatService unbinds only a connection this
     * activity opened.
     */
    private boolean service_running = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {}

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the bound PatientChatService hands back a ChatService.ChatBinder;
            // its chat manager is initialised as soon as the binding is made.
            ChatService.ChatBinder chatBinder = (ChatService.ChatBinder) service;
            chatBinder.initChatManager();
        }
    };

    /**
     * 获取所有会话中未读消息的总数
     */
    private int getConsultUnRead() {
        // Sums getUnreadCount over every thread of the user's jid: threads with 2, 0 and 5 unread
        // give a badge of 7, and no threads give 0.
        int count = 0;
        List<ChatThread> threads = ChatThread.getChatThreads(userInfo.getJid());
        for (ChatThread thread : threads) {
            count += thread.getUnreadCount();
        }
        return count;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity;
    }

    @Override
    protected void onCreateDone() {
        if (BaseApplication.getInstance().isJustLogin()) {
            BaseApplication.getInstance().setJustLogin(false);
        }
        // Tab 0 is the default; a "tab_id" int extra on the launching intent overrides it, so a
        // value of 2 opens the news tab.
        int tabIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            tabIndex = intent.getIntExtra("tab_id", tabIndex);
        }

        // Creates the tab bar before jumpToTabAt and showBadge use it.
        getTabBar();
        jumpToTabAt(tabIndex);

        showBadge(0, getConsultUnRead());
        showBadge(2, SystemMessage.getUnreadMessageCount(userInfo.getJid()));
        ChatReceiver.updateUnreadCount(this, userInfo.getJid());
    }

    @Override
    protected void onClickEvent(int viewId) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加入聊天到数据库
        CustomerServiceDao.initChatThread(getUserName());
        CustomerManagerDao.initChatThread(getUserName());

        // Only users with a level type above 1 get a general-doctor chat thread; levels 0 and 1
        // get only the customer-service and customer-manager threads.
        if (userInfo.getLevelType() > 1) {
            // 初始聊天列表信息
            GeneralDoctorDao.initChatThread(getUserName());
        }
        // 连接聊天服务器
        startChatService();

        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(UNREAD_MESSAGE));
    }

    private void startChatService() {
        // 连接服务
        Intent intent = new Intent(this, PatientChatService.class);
        Bundle bundle = new Bundle();
        // The service gets the login name and password as the "user" and "password" extras;
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        bundle.putString("user", getUserName());
        bundle.putString("password", getPassWord());
        intent.putExtras(bundle);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        service_running = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        stopChatService();
        super.onDestroy();
    }

    private void stopChatService() {
        if (service_running)
            unbindService(serviceConnection);
    }

    @Override
    public void onPageChange(int pageId, String pageTitle) {
        Log.d(TAG, "onPageChange(" + pageId + " , " + pageTitle + ")");
    }

    @Override
    public void onPageChange(int pageId, String pageTitle, Bundle bundle) {
        Log.d(TAG, "onPageChange(" + pageId + " , " + pageTitle + ")");
    }

    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean retVal = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    XMPPConnectionManager.getInstance().logout();
                    ApplicationUtils.finishAllActivities();
                    System.exit(0);
                }
                break;
            default:
                retVal = super.onKeyDown(keyCode, event);
                break;
        }
        return retVal;
    }

    protected TabBarView getTabBar() {
        if (mTabBar == null) {
            // The activity is both the context and the click listener, so taps arrive in
            // onTabBarClicked.
            mTabBar = new TabBarView(this, this);
        }
        return mTabBar;
    }

    protected void showBadge(int tab, int value) {
        getTabBar().setBadge(tab, value);
    }

    private void jumpToTabAt(int index) {
        // setSelectedIndex marks the tab, and onTabBarClicked is then called directly to swap the
        // fragment and the title.
        getTabBar().setSelectedIndex(index);
        onTabBarClicked(index);
    }

    private void setTitleWithIndex(int index) {
        // Indexes outside 0 to 3 leave the title unchanged.
        switch (index) {
            case 0:
                setTitleText(getString(R.string.consult));
                break;
            case 1:
                setTitleText(getString(R.string.manage));
                break;
            case 2:
                setTitleText(getString(R.string.news));
                break;
            case 3:
                setTitleText(getString(R.string.me));
                break;
        }
    }

    @Override
    public void onTabBarClicked(int index) {
        // A repeated tap on the tab already shown keeps its current fragment and title.
        if (mIndex != index) {
            Fragment fragment = FragmentFactory.getHomeFragment(index);
            gotoSubFragment(fragment, R.id.content);
            setTitleWithIndex(index);
            mIndex = index;
        }
    }

    public int getHomeHeaderIndex() {
        return mHomeHeaderIndex;
    }

    public void setHomeHeaderIndex(int index) {
        mHomeHeaderIndex = index;
    }
}
