/*
 * Shows the home screen with two lists switched by the header bar: index 0 shows swipeable chat
 * threads loaded for the user's JID, and index 1 shows a pull-to-refresh list of doctors fetched
 * from the server one page at a time. onCreateViewDone wires both lists and starts the first
 * doctor search. onResume restores the selected tab from MainActivity, reloads the threads and
 * registers a receiver for incoming chat messages, which onPause unregisters. Doctor paging shares
 * mRequestDto, mStartNo and mIsLoadMore between performSearch, loadMore and the response callback
 * in doSearch, which either replaces the adapter or appends to it.
 */
package com.syrarel.chankepatient.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.chat.ChatThreadAdapter;
import com.syrarel.chankelibrary.chat.model.ChatThread;
import com.syrarel.chankelibrary.component.BaseSwipeListViewListener;
import com.syrarel.chankelibrary.component.HeaderBarView;
import com.syrarel.chankelibrary.component.HeaderBarViewClickListener;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankelibrary.dao.CustomerServiceDao;
import com.syrarel.chankelibrary.dao.GeneralDoctorDao;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.xmpp.ChatService;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientApplication;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.HefuDoctorAdapter;
import com.syrarel.chankepatient.requestdto.HefuDoctorListRequestDto;
import com.syrarel.chankepatient.responsedto.DoctorListResponseDto;
import com.syrarel.chankepatient.responsedto.HefuDoctorListResponseDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页面
 */
public class HomeFragment extends PatientBaseFragment implements
        HeaderBarViewClickListener {
    private HeaderBarView mHeaderBar;
    private PullToRefreshListView mHefuLV;
    private HefuDoctorAdapter mAdapter;
    private HefuDoctorListRequestDto mRequestDto;
    /**
     * mStartNo is the offset of the last doctor page that was shown successfully; mLoadNum is the
     * page size read from resources.
     */
    private int mStartNo, mLoadNum;
    /**
     * Set by performSearch and loadMore and read later in the response callback, where it decides
     * between replacing the list and appending to it.
     */
    private boolean mIsLoadMore;
    private List<ChatThread> chatThreadList;
    private ChatThreadAdapter chatThreadAdapter;
    private SwipeListView lv_chat_thread;

    private List<DoctorListResponseDto.Doctor> doctors;
    private int mIndex = 0;// 当前页签
    private int opened_position = 0;// 展开的position

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * 获取当前未读数
     *
     * @return
     */
    private int getConsultUnRead() {
        // Sums the unread count of each thread; a null list yields 0, and an empty list also
        // yields 0 because the loop adds nothing.
        int consultUnRead = 0;

        if (chatThreadList == null) {
            consultUnRead = 0;
        } else {
            for (ChatThread chatThread : chatThreadList) {
                consultUnRead += chatThread.getUnreadCount();
            }
        }

        return consultUnRead;
    }

    @Override
    protected void onCreateViewDone(View root) {
        this.setBackVisible(false);
        this.setAddVisible(false);

        mHeaderBar = new HeaderBarView(root, this);

        // The just-login flag is cleared here, so the tab index is reset to the first tab only on
        // the first view created after a login.
        if (BaseApplication.getInstance().isJustLogin()) {
            mIndex = 0;// 恢复初始值
            BaseApplication.getInstance().setJustLogin(false);
        }

        TextView tv_insert = (TextView) root.findViewById(R.id.tv_insert);
        tv_insert.setOnClickListener(this);
        PatientApplication application = getPatientApplication();
        lv_chat_thread = (SwipeListView) root
                .findViewById(R.id.lv_chat_thread);
        //专门用于记录打开的item的position
        final ArrayList<Integer> selectedPosition = new ArrayList<>();
        // selectedPosition tracks opened rows: onOpened adds a row and, once two are open, closes
        // the earliest one, so only the newest stays open; onClosed removes the row again.
        lv_chat_thread
                .setSwipeListViewListener(new BaseSwipeListViewListener() {
                    @Override
                    public void onStartOpen(int position, int action,
                                            boolean right) {
                        // Reads the adapter's current list, which onResume or the receiver may
                        // have replaced, so the position matches what is displayed.
                        List<ChatThread> chatThreadList = chatThreadAdapter.getList();
                        if (chatThreadList != null) {
                            ChatThread chatThread = chatThreadList.get(position);
                            // Threads whose id ends with the customer-service or general-doctor
                            // JID hide their remove button and use half the offset. All other
                            // threads reset the full offset here, because the offset is set on the
                            // whole list and not per row.
                            if (chatThread.getThreadId().endsWith(CustomerServiceDao.JID)
                                    || chatThread.getThreadId().endsWith(GeneralDoctorDao.JID)
                                    ) {
                                // getChildAt takes an index among the visible children, hence the
                                // subtraction of the first visible position; a row that is not on
                                // screen gives null and is skipped.
                                View view = lv_chat_thread.getChildAt(position - lv_chat_thread.getFirstVisiblePosition());
                                if (view != null) {
                                    chatThreadAdapter.setRemoveBtnVisible(view, View.INVISIBLE);
                                    setOffsetLeft(true);
                                }
                                Log.d("BaseFragment", "======当前行为客服行======");
                            }else{
                                setOffsetLeft(false);
                            }
                        }

                        super.onStartOpen(position, action, right);
                    }

                    @Override
                    public void onClosed(int position, boolean fromRight) {
                        super.onClosed(position, fromRight);

                        if (selectedPosition.contains(position)) {
                            // The cast makes remove() drop the matching value rather than the
                            // element at that index.
                            selectedPosition.remove((Integer) position);
                        }
                    }

                    @Override
                    public void onOpened(int position, boolean toRight) {
                        selectedPosition.add(position);
                        if (selectedPosition.size() > 1) {
                            lv_chat_thread.closeAnimate(selectedPosition.get(0));
                        }
                    }
                });
        // Sets the default full offset before any row is swiped.
        setOffsetLeft(false);
        chatThreadList = ChatThread.getChatThreads(userInfo.getJid());
        chatThreadAdapter = new ChatThreadAdapter(this.getActivity(),
                chatThreadList, lv_chat_thread, false, application, PatientChatActivity.class);
        lv_chat_thread.setAdapter(chatThreadAdapter);
        lv_chat_thread.setSwipeCloseAllItemsWhenMoveList(true);

        // Paging starts at offset 0. Token, doctor type and page size are the same on every
        // request; only the start number and the search text change.
        mStartNo = 0;
        mLoadNum = mActivity.getResources().getInteger(
                R.integer.doctor_load_number);

        mRequestDto = new HefuDoctorListRequestDto();
        mRequestDto.setToken(userInfo.getToken());
        mRequestDto.setDoctorType("1");
        mRequestDto.setLoadNum(mLoadNum);

        mHefuLV = (PullToRefreshListView) root
                .findViewById(R.id.lv_doctor);
        // BOTH enables pull-down to refresh and pull-up to load the next page; the proxies below
        // label the top and bottom loading views separately.
        mHefuLV.setMode(PullToRefreshBase.Mode.BOTH);
        mHefuLV.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pulldown_lable));
        mHefuLV.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.pulldown_refress_lable));
        mHefuLV.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.pulldown_release_lable));
        mHefuLV.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pullup_lable));
        mHefuLV.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.pullup_refress_lable));
        mHefuLV.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.pullup_release_lable));
        // 刷新、翻页事件
        mHefuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                performSearch(null);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadMore();// 上拉加载
            }
        });
        // 搜索医生
        performSearch(null);

    }

    private void setOffsetLeft(boolean isHalf) {
        // The left offset is the screen width minus the configured dimension, with the dimension
        // halved for half-open rows. For example, a width of 1080 px and a dimension of 300 px
        // give 780, or 930 when halved.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float screenWidth = dm.widthPixels;

        float offset = mActivity.getResources().getDimension(
                R.dimen.swipe_offset_home);
        if(isHalf){
            offset = offset / 2;
        }
        lv_chat_thread.setOffsetLeft(screenWidth - offset);
    }

    // 搜索
    private void performSearch(String keyword) {
        // A search always restarts from the first page and turns off append mode, so the next
        // success replaces the adapter.
        mRequestDto.setSearchText(keyword);
        mIsLoadMore = false;
        mStartNo = 0;
        mRequestDto.setStartNo(mStartNo);
        doSearch();
    }

    private void loadMore() {
        // Without a first page (its request failed), a pull-up loads the first page again.
        if (mAdapter == null) {
            performSearch(null);
            return;
        }
        // Requests the page after the last one shown without moving mStartNo; the callback
        // advances it only when that page returns doctors, so an empty or failed page is requested
        // again on the next pull-up. For example, with a page size of 10 the first page starts at
        // 0, a pull-up sends 10, success sets mStartNo to 10, and the next pull-up sends 20.
        mIsLoadMore = true;
        mRequestDto.setStartNo(mStartNo + mLoadNum);
        doSearch();
    }

    private void doSearch() {
        sendRequest(PatientUrls.CONSULTMANAGE_HEFUDOCTORLIST, mRequestDto,
                new BaseResponseListener<String>(this) {
                    @Override
                    protected void processSuccess(String response) {
                        BaseModel<HefuDoctorListResponseDto> model = GsonUtils
                                .fromJson(
                                        response,
                                        new TypeToken<BaseModel<HefuDoctorListResponseDto>>() {
                                        }.getType());
                        HefuDoctorListResponseDto data = model.getData();
                        ArrayList<HefuDoctorListResponseDto.Doctor> list = new ArrayList<HefuDoctorListResponseDto.Doctor>();
                        // getDoctorList returns an array, so its elements are put into a new
                        // ArrayList that the adapter can grow later.
                        list.addAll(Arrays.asList(data.getDoctorList()));

                        Log.d("BaseFragment", "doctorList.size=" + list.size());

                        if (mIsLoadMore) {
                            if (list.size() == 0) {// 后面没有数据了
                                showMessageTip(getString(R.string.no_more_doctor));
                            } else {
                                mStartNo += mLoadNum;
                                mAdapter.addMoreItems(list);// 从中间添加到结尾
                            }
                        } else {
                            // On a first page or a refresh, a new adapter replaces the old one and
                            // drops any pages appended before.
                            mAdapter = new HefuDoctorAdapter(HomeFragment.this, list);
                            mHefuLV.setAdapter(mAdapter);
                        }
                    }

                    // 无论成功失败都会执行
                    @Override
                    public void onAfterResponse() {
                        // Ends the pull indicator after both pull-down and pull-up requests.
                        mHefuLV.onRefreshComplete();
                    }
                });
    }

    @Override
    public String initContent() {
        return "这里是主页";
    }

    @Override
    protected void onClickEvent(int viewId) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // 切换回当前页签
        mIndex = ((MainActivity) mActivity).getHomeHeaderIndex();
        getHeaderBar().setSelectedIndex(mIndex);
        onHeaderBarClicked(mIndex);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseApplication.getInstance().makeAction(
                ChatService.RECEIVE_MESSAGE));
        // Registered here and unregistered in onPause, so the receiver runs only while the
        // fragment is resumed; the two calls must stay paired, because unregisterReceiver throws
        // for a receiver that is not registered.
        getActivity().registerReceiver(mReceiver, filter);

        // Threads may have changed while the fragment was paused, so the list is fetched again for
        // the current JID.
        chatThreadList = ChatThread.getChatThreads(userInfo.getJid());
        chatThreadAdapter.setList(chatThreadList);
        chatThreadAdapter.notifyDataSetChanged();
    }

    protected HeaderBarView getHeaderBar() {
        return mHeaderBar;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each received message reloads the whole thread list instead of updating a single
            // row.
            chatThreadList = ChatThread.getChatThreads(userInfo.getJid());
            chatThreadAdapter.setList(chatThreadList);//可以对数据进行重新赋值
            chatThreadAdapter.notifyDataSetChanged();
            initUnread();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    // 跳转到医生详情
    private void goDoctorInfo(String doctorId) {
        // Passes the doctor id under the key doctor_id to the doctor detail fragment, which opens
        // in a second activity.
        Bundle data = new Bundle();
        data.putString("doctor_id", doctorId);
        gotoSecondActivity(FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_TITLE,
                data);
    }

    private void initUnread() {

    }

    @Override
    public void onHeaderBarClicked(int index) {
        // Index 0 shows the chat list and index 1 shows the doctor list. Any other index changes
        // no visibility but is still stored. Open swipe rows are closed whenever the chat list is
        // shown or hidden.
        switch (index) {
            case 0:
                lv_chat_thread.closeOpenedItems();
                lv_chat_thread.setVisibility(View.VISIBLE);
                mHefuLV.setVisibility(View.GONE);
                break;
            case 1:
                mHefuLV.setVisibility(View.VISIBLE);
                // mAdapter stays null until the first doctor request succeeds.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                lv_chat_thread.closeOpenedItems();
                lv_chat_thread.setVisibility(View.GONE);
                break;
            default:

        }
        ((MainActivity) mActivity).setHomeHeaderIndex(index);
        mIndex = index;
        initUnread();
    }


}
