/*
 * Shows a searchable doctor list that loads one page at a time. Every request goes through the
 * single reused mRequestDto and doSearch. performSearch restarts at start 0 as a fresh load, and
 * loadMore asks for the page after mStartNo. The success callback either replaces the list with a
 * new adapter (fresh load) or appends to the existing adapter and advances mStartNo (load more). A
 * fresh search is triggered by the first load, a pull-down, the keyboard search action or emptying
 * the search box; a pull-up loads more.
 */
package com.syrarel.chankepatient.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankelibrary.component.ClearableEditText;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.DoctorListAdapter;
import com.syrarel.chankepatient.requestdto.DoctorListRequestDto;
import com.syrarel.chankepatient.responsedto.DoctorListResponseDto;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * 医生一览
 */
public class DoctorListFragment extends PatientBaseFragment {

    // 每次获取数据数
    private int mLoadNum;
    // 起始No
    private int mStartNo;
    // 是否加载更多
    private boolean mIsLoadMore;
    // Request对象
    private DoctorListRequestDto mRequestDto;
    // 列表
    private PullToRefreshListView mListView;
    // 列表对象
    private DoctorListAdapter mAdapter;
    // 搜索Box
    private ClearableEditText mSearchET;
    // 无数据提示
    private TextView mEmptyTV;

    /**
     * 設置layout
     * 
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctorlist;
    }

    /**
     * 初始化
     * 
     * @param view
     */
    @Override
    protected void onCreateViewDone(View view) {
        // 运行时参数初期化
        mStartNo = 0;
        // The page size from resources is both sent as loadNum and used as the step between start
        // numbers.
        mLoadNum = mActivity.getResources().getInteger(R.integer.doctor_load_number);

        // 搜索Request
        mRequestDto = new DoctorListRequestDto();
        // One request object is reused for every call, so the search text set by performSearch
        // stays in it for the load-more pages that follow.
        mRequestDto.setToken(userInfo.getToken());
        mRequestDto.setLoadNum(mLoadNum);

        // 医生列表
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_doctor);
        // BOTH turns on the pull-down gesture (new search) and the pull-up gesture (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉模式
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pulldown_lable));
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pulldown_refress_lable));
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pulldown_release_lable));
        // 上拉模式
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pullup_lable));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pullup_refress_lable));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pullup_release_lable));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            /**
             * 下拉刷新动作
             * 
             * @param refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from the first page using the current text in the box.
                performSearch(mSearchET.getText().toString());
            }

            /**
             * 上拉刷新动作
             * 
             * @param refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        // 搜索Box
        mSearchET = (ClearableEditText) view.findViewById(R.id.et_search);
        // 回车键动作
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            /**
             * 回车键动作
             * 
             * @param v
             * @param actionId
             * @param event
             * @return
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(mSearchET.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        // TextBox发生改变时动作
        mSearchET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchET.manageClearButton();
                // When the box becomes empty, by typing or clearing, the unfiltered first page is
                // reloaded with an empty string. Non-empty edits wait for the search action.
                if (mSearchET.getText().toString().equals("")) {
                    performSearch("");
                }
            }
        });
        mEmptyTV = (TextView) view.findViewById(R.id.tv_empty);

        setBackVisible(true);
        setAddVisible(false);

        // The first load passes null as the search text, while clearing the box later passes an
        // empty string.
        performSearch(null);
    }

    /**
     * 搜索
     * 
     * @param text
     */
    private void performSearch(String text) {
        mRequestDto.setSearchText(text);
        // Resetting the mode and the start here makes the response replace the list instead of
        // appending to it.
        mIsLoadMore = false;
        mStartNo = 0;
        mRequestDto.setStartNo(mStartNo);
        // 搜索
        doSearch();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Without a first page (its request failed), a pull-up loads the first page again.
        if (mAdapter == null) {
            performSearch(mSearchET.getText().toString());
            return;
        }
        mIsLoadMore = true;
        // Each pull-up asks for the next page. With a page size of 10, starts go 0, 10, 20; the
        // start advances once the page has arrived.
        mRequestDto.setStartNo(mStartNo + mLoadNum);
        // 搜索
        doSearch();
    }

    /**
     * 搜索处理
     */
    private void doSearch() {

        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden from the list's window before each request, but only when
        // the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
        }

        // This is captured now because a later search or pull can change mIsLoadMore before this
        // response arrives. The callback then acts on the mode of the request that was actually
        // sent.
        final boolean isLoadMore = mIsLoadMore;
        // Since mRequestDto is shared, each request carries the search text and start number set
        // just before it was sent.
        sendRequest(PatientUrls.CONSULTMANAGE_DOCTORLIST, mRequestDto, new BaseResponseListener<String>(this) {
            /**
             * 服务端有返回结果并且返回结果是正常结果
             *
             * @param response
             */
            @Override
            protected void processSuccess(String response) {
                BaseModel<DoctorListResponseDto> baseModel = GsonUtils.fromJson(response,
                        new TypeToken<BaseModel<DoctorListResponseDto>>() {
                        }.getType());
                DoctorListResponseDto data = baseModel.getData();

                ArrayList<DoctorListResponseDto.Doctor> doctorList = new ArrayList<DoctorListResponseDto.Doctor>();
                // The response array is copied into an ArrayList, which is what the adapter
                // constructor and addMoreItems receive.
                doctorList.addAll(Arrays.asList(data.getDoctorList()));

                // This request decides whether the page is appended or replaces the list.
                // Appending uses the adapter built by an earlier non-empty first page.
                if (isLoadMore) {
                    // mStartNo only advances once a load-more page has arrived. A failed pull-up
                    // retries the same start: with page size 10 and start 10, the request asks for
                    // 20 again.
                    mStartNo += mLoadNum;
                    if (doctorList.size() == 0) {
                        // An empty page leaves the current list as it is and only shows a tip.
                        showMessageTip(getString(R.string.no_more_doctor));
                    } else {
                        mAdapter.addMoreItems(doctorList);
                    }
                } else {
                    if (doctorList.size() == 0) {
                        // With no results, the empty hint replaces the list, but mAdapter is left
                        // as it was.
                        mEmptyTV.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mEmptyTV.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // A new adapter replaces the old one, so earlier pages are dropped;
                        // loadMore uses mAdapter being non-null to know a first page exists.
                        mAdapter = new DoctorListAdapter(DoctorListFragment.this, doctorList);
                        mListView.setAdapter(mAdapter);
                    }
                }
            }

            /**
             * 服务器端响应后处理
             */
            @Override
            public void onAfterResponse() {
                // Stops the pull-to-refresh indicator once the server has answered, so the next
                // pull gesture can start.
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * 初始化页面名称
     * 
     * @return
     */
    @Override
    public String initContent() {
        // This is the page name string returned for this fragment.
        return "添加医生页面";
    }

    /**
     * 页面控件的点击处理
     * 
     * @param viewID
     */
    @Override
    protected void onClickEvent(int viewID) {
    }
}
