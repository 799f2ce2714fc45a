/*
 * Shows the tags fetched with the user's token in a swipeable list that loads page by page, opens
 * a tapped image in ShowBigImageActivity, and sends the add button to the report edit fragment.
 * onCreateViewDone builds one shared request object and asks for the first page. performSearch and
 * loadMore change only that object's start offset and the mIsLoadMore flag before doSearch sends
 * it. The response handler reads the flag to choose between building a new adapter and appending
 * to the existing one, so the flag has to be set before each send.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrarel.chankelibrary.ConfigURL;
import com.syrarel.chankelibrary.component.BaseSwipeListViewListener;
import com.syrarel.chankelibrary.component.PullToRefreshSwipeListView;
import com.syrarel.chankelibrary.component.ShowBigImageActivity;
import com.syrarel.chankelibrary.component.SwipeListView;
import com.syrarel.chankelibrary.listener.ImagePreviewOnClickListener;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.UserPersonReportAdapter;
import com.syrarel.chankepatient.requestdto.GetTagListRequestDto;
import com.syrarel.chankepatient.responsedto.GetTagListResponseDto;

import java.util.ArrayList;
import java.util.Arrays;

public class UserPersonReportFragment extends PatientBaseFragment{
	private PullToRefreshSwipeListView tagView;
	private UserPersonReportAdapter mAdapter;
	private ImagePreviewOnClickListener imagePreviewOnClickListener;
	private GetTagListRequestDto mRequestDto;
	/**
	 * Offset of the last page that arrived. performSearch resets it to 0, and while loading more
	 * only the response handler advances it.
	 */
	private int mStartNo;
	private int mLoadNum;
	private boolean mIsLoadMore;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_person_report;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreateViewDone(View mainView) {
		setBackVisible(true);
		setAddVisible(true);

		mStartNo = 0;
		// Page size read from resources. It is sent with every request and is also the step
		// between offsets.
		mLoadNum = mActivity.getResources().getInteger(R.integer.tag_load_number);
		
		mRequestDto = new GetTagListRequestDto();
		mRequestDto.setToken(userInfo.getToken());
		mRequestDto.setLoadNum(mLoadNum);

		tagView = (PullToRefreshSwipeListView) mainView.findViewById(R.id.lv_personreport);
		// Only pulling up at the end of the list is enabled, so onPullDownToRefresh below stays
		// empty. The first page loads only at start or when a pull-up finds no adapter.
		tagView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		tagView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pullup_lable));
		tagView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pullup_refress_lable));
		tagView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pullup_release_lable));

		tagView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {
						loadMore();
					}

				});
		// Positions of the rows currently swiped open, in the order they opened. onOpened and
		// onClosed keep this list so that only one row is meant to stay open.
		final ArrayList<Integer> selectedPosition = new ArrayList<Integer>();
		tagView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClosed(int position, boolean fromRight) {
				super.onClosed(position, fromRight);
				if (selectedPosition.contains(position)){
					// The cast makes remove match by value; remove(int) would instead drop the
					// entry at that index.
					selectedPosition.remove((Integer)position);
				}
			}

			@Override
			public void onOpened(int position, boolean toRight) {
				selectedPosition.add(position);
				// Example: row 2 is open and then row 5 opens, so the list is [2, 5] and row 2,
				// the earliest, is closed with animation.
				if (selectedPosition.size()>1){
					tagView.closeAnimate(selectedPosition.get(0));
				}
			}
		});
		imagePreviewOnClickListener = new ImagePreviewOnClickListener() {
			@Override
			public void onClick(String pathName) {
				String originPath = pathName;
				// A blank path is passed through unchanged. Otherwise every "type=s" becomes
				// "type=o" to form remote_path, while the path as given goes in as the default.
				if (!StringUtils.isBlank(pathName)){
					originPath = pathName.replace("type=s", "type=o");
				}

				Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
				intent.putExtra("default_remote_path",
						ConfigURL.makeGetFileUrl(pathName));
				intent.putExtra("remote_path",
						ConfigURL.makeGetFileUrl(originPath));
				getActivity().startActivity(intent);
			}
		};

		// This is sent after the image listener exists because the first response hands that
		// listener to the adapter.
		performSearch();

		setAddOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(FragmentFactory.REPORT_EDIT_FRAGMENT_ID, FragmentFactory.REPORT_EDIT_FRAGMENT_TITLE);
			}
		});
	}

	@Override
	public String initContent() {
		return "系统消息列表页面！";
	}

	@Override
	protected void onClickEvent(int id) {
	}
	
	private void performSearch(){
		// Clearing the flag makes the response replace the adapter instead of appending to it.
		mIsLoadMore = false;
		mStartNo = 0;
		mRequestDto.setStartNo(mStartNo);
		doSearch();
	}
	
	private void loadMore(){
		// Closes any swiped-open row before more rows are appended.
		tagView.getRefreshableView().closeOpenedItems();
		// Without a first page (its request failed), a pull-up loads the first page again.
		if (mAdapter == null) {
			performSearch();
			return;
		}
		mIsLoadMore = true;
		// The offset moves once the page has arrived, e.g. with a load number of 10 it goes 0,
		// 10, 20.
		mRequestDto.setStartNo(mStartNo + mLoadNum);
		doSearch();
	}
	
	private void doSearch(){
		sendRequest(PatientUrls.TAGMANAGE_GETTAGLIST, mRequestDto,
				new BaseResponseListener<String>(this) {
					@Override
					protected void processSuccess(String response) {
						BaseModel<GetTagListResponseDto> responseModel = GsonUtils.fromJson(response,
								new TypeToken<BaseModel<GetTagListResponseDto>>() {
								}.getType());

						GetTagListResponseDto responseDto = responseModel.getData();
						ArrayList<GetTagListResponseDto.Tag> tagList = new ArrayList<GetTagListResponseDto.Tag>();
						// getTagList gives an array; copying it into an ArrayList gives the
						// adapter a list it can grow.
						tagList.addAll(Arrays.asList(responseDto.getTagList()));
						if (mIsLoadMore){
							// The offset moves only when processSuccess runs, so a request that
							// never reaches it leaves the offset and the next pull asks for the
							// same page. An empty page still advances the offset.
							mStartNo += mLoadNum;
							if (tagList.size()==0){
								showMessageTip(getString(R.string.no_more_record));
							}else{
								mAdapter.addMoreItems(tagList);
							}
						}else{
							// For the first page or a reload, a new adapter replaces whatever list
							// was shown.
							mAdapter = new UserPersonReportAdapter(UserPersonReportFragment.this, tagList, tagView, imagePreviewOnClickListener);
							tagView.setAdapter(mAdapter);
						}
					}
					
					@Override
					public void onAfterResponse() {
						// Only the pull-up gesture starts the refresh indicator; it may also have
						// reloaded the first page.
						tagView.onRefreshComplete();
					}

				});
	}
}
