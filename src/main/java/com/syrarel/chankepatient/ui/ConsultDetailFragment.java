/*
 * Shows one doctor's profile header above a pull-to-refresh list of consult question-and-answer
 * items, with a search box over that list. onCreateViewDone reads the doctor id, builds one
 * reusable search request and sends the doctor-info request, whose reply fills the header, sets
 * the first page and decides whether search is allowed. Searches from the keyboard or from
 * emptying the box reset paging and replace the list; pulling up requests the next page and
 * appends. mStartNo, mIsLoadMore and mRequestDto are shared by the request builders and the reply
 * callback, which moves the start forward only when a load-more reply arrives.
 */
package com.syrarel.chankepatient.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.component.ClearableEditText;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.ConsultQAAdapter;
import com.syrarel.chankepatient.requestdto.ConsultDetailRequestDto;
import com.syrarel.chankepatient.requestdto.ConsultDetailSearchRequestDto;
import com.syrarel.chankepatient.responsedto.ConsultDetailResponseDto;
import com.syrarel.chankepatient.responsedto.ConsultDetailSearchResponseDto;
import com.syrarel.chankepatient.responsedto.ConsultQA;

import java.util.ArrayList;
import java.util.Arrays;

public class ConsultDetailFragment extends PatientBaseFragment{

	/**
	 * Reply flag value that allows searching; both replies enable the search box only when the
	 * flag equals this string, and any other value disables it.
	 */
	public static final String TEXT_ENABLE = "0";
	private PullToRefreshListView mSymptomLV;
    private ClearableEditText mSearchET;
	private RoundedImageView mAvatarIV;
	private TextView mNameTV;
	private ImageView mTypeIV;
	private TextView mDepartmentTV;
	private TextView mTitleTV;
	private TextView mHospitalTV;
	private ConsultQAAdapter mAdapter;
	/**
	 * Start offset of the last page placed in the list: 0 after a reset, advanced by mLoadNum only
	 * when a load-more reply arrives.
	 */
	private int mStartNo;
	/**
	 * Page size, read once from the symptom_load_number resource and sent with every request.
	 */
	private int mLoadNum;
	/**
	 * Set just before each search request; the reply callback reads it to choose appending (true)
	 * or replacing (false).
	 */
	private boolean mIsLoadMore;
	/**
	 * Reused by every search: doctor id, token and page size are set once below, while search text
	 * and start offset change per call.
	 */
	private ConsultDetailSearchRequestDto mRequestDto;
	/**
	 * Sent with both requests and put in every bundle opened from the header.
	 */
	private String mDoctorId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_consultdetail;
	}
	
	@Override
	protected void onCreateViewDone(View view) {
		setBackVisible(true);
		setAddVisible(false);
        // 进入页面时不弹出软键盘
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// The id comes from the hosting activity's intent extras, not fragment arguments, so that
		// intent must carry a "doctor_id" extra.
		Bundle bundle = mActivity.getIntent().getExtras();
		mDoctorId = bundle.getString("doctor_id");
		
		// The shared request is prepared before any listener is attached, because each search path
		// only fills in text and start before sending it.
		mStartNo = 0;
		mLoadNum = mActivity.getResources().getInteger(R.integer.symptom_load_number);
		mRequestDto = new ConsultDetailSearchRequestDto();
		mRequestDto.setDoctorId(mDoctorId);
		mRequestDto.setToken(userInfo.getToken());
		mRequestDto.setLoadNum(mLoadNum);
		
		PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.lv_symptom);
		mSymptomLV = listView;
		
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent and added to the list further down, so the header scrolls with
        // the items.
        LinearLayout headerLL = (LinearLayout) inflater.inflate(R.layout.view_consultdetail_header, null);
        
        // 获取控件
        // 头像
        mAvatarIV = (RoundedImageView) headerLL.findViewById(R.id.iv_avatar);
        // 名字
        mNameTV = (TextView) headerLL.findViewById(R.id.tv_name);
        // 专家标示
		mTypeIV = (ImageView) headerLL.findViewById(R.id.iv_type);
		// 科室
		mDepartmentTV = (TextView) headerLL.findViewById(R.id.tv_department);
		// 医生等级
		mTitleTV = (TextView) headerLL.findViewById(R.id.tv_title);
		// 医院
		mHospitalTV = (TextView) headerLL.findViewById(R.id.tv_hospital);
		
		// Each view registered here has a matching case in onClickEvent, which opens a screen for
		// this doctor.
		RelativeLayout doctorRL = (RelativeLayout) headerLL.findViewById(R.id.rl_doctor);
		doctorRL.setOnClickListener(this);
		RelativeLayout healthShareRL = (RelativeLayout) headerLL.findViewById(R.id.rl_healthshare);
        healthShareRL.setOnClickListener(this);
        TextView surgeryVideoTV = (TextView) headerLL.findViewById(R.id.tv_surgery_video);
        surgeryVideoTV.setOnClickListener(this);
		TextView myLessonTV = (TextView) headerLL.findViewById(R.id.tv_my_lesson);
		myLessonTV.setOnClickListener(this);
		TextView myArticeTV = (TextView) headerLL.findViewById(R.id.tv_my_artice);
		myArticeTV.setOnClickListener(this);
		TextView knowledgeTV = (TextView) headerLL.findViewById(R.id.tv_knowledge);
		knowledgeTV.setOnClickListener(this);
		
		// 搜索
        mSearchET = (ClearableEditText) headerLL.findViewById(R.id.et_search);
        // The keyboard's search action runs a fresh search with the current text; returning true
        // consumes it, while other actions return false and keep their default handling.
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	performSearch(mSearchET.getText().toString());
                		
                    handled = true;
                }
                return handled;
            }
        });
        
        mSearchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            	// Refreshes the clear button on every edit; once the box is empty, e.g. after
            	// tapping clear, the search reruns with empty text from the first page.
            	mSearchET.manageClearButton();
                if (mSearchET.getText().toString().equals("")) {
                	performSearch("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // Android before API 19 requires header views to be added before setAdapter; the adapter
        // is set only later in a reply callback, so this order holds.
        listView.getRefreshableView().addHeaderView(headerLL);
		// Only the pull gesture at the end of the list is enabled; it reaches onPullUpToRefresh
		// and so loadMore.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
        // The proxy for (true, false) covers the start-of-list loading layout; (false, true) below
        // covers the end-of-list one.
        listView.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pulldown_lable));
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.pulldown_refress_lable));
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.pulldown_release_lable));

        listView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pullup_lable));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.pullup_refress_lable));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.pullup_release_lable));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	performSearch(mSearchET.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	loadMore();
            }
        });

        // Any change of scroll state, such as starting a drag, hides the soft keyboard while the
        // input method is active.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mSymptomLV.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        
        // mAdapter is created in this request's callback, or by a search answered first.
        getDoctorInfo();
	}
	
	/**
	 * Starts over from the first page and clears load-more mode, so the reply replaces the list
	 * instead of appending.
	 */
	private void performSearch(String searchText) {
		
		// The text stays in the shared request, so later pages keep the same filter: after
		// searching "cough", a pull-up asks for start 10 with "cough" when the page size is 10.
		mRequestDto.setSearchText(searchText);
		
		mIsLoadMore = false;
		mStartNo = 0;
		mRequestDto.setStartNo(mStartNo);
		
		doSearch();
	}
	
	/**
	 * Requests the next page. For example, with a page size of 10 the start goes 0, 10, 20; it
	 * advances only once the page has arrived. Results are appended.
	 */
	private void loadMore() {
		
		mIsLoadMore = true;
		// Only the request's start moves here; mStartNo changes only in a successful reply, so
		// without one the next pull asks for the same offset.
		mRequestDto.setStartNo(mStartNo + mLoadNum);
		
		doSearch();
	}
	
	/**
	 * Hides the keyboard, posts the shared request to the consult-detail search URL and applies
	 * the reply according to mIsLoadMore.
	 */
	private void doSearch() {
		
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mSymptomLV.getWindowToken(), 0);
		}
		
		
		sendRequest(PatientUrls.CONSULTMANAGE_CONSULTDETAILSEARCH, mRequestDto, new BaseResponseListener<String>(this){

			@Override
			protected void processSuccess(String response) {
				// The anonymous TypeToken subclass keeps the generic type
				// BaseModel<ConsultDetailSearchResponseDto>, which erasure would otherwise lose,
				// so Gson builds the nested data object.
				BaseModel<ConsultDetailSearchResponseDto> baseModel =
						GsonUtils.fromJson(response, new TypeToken<BaseModel<ConsultDetailSearchResponseDto>>() {
				        }.getType());
				
				ConsultDetailSearchResponseDto dto = baseModel.getData();
				
				// Copies into a growable ArrayList, since Arrays.asList alone gives a fixed-size
				// view backed by the array.
				ArrayList<ConsultQA> list = new ArrayList<ConsultQA>();
				list.addAll(Arrays.asList(dto.getQaList()));
				// A search answered before the doctor info starts the list itself.
				if (mAdapter == null) {
					// Starts empty; resetList or addMoreItems below fills it.
					mAdapter = new ConsultQAAdapter(mActivity, new ArrayList<ConsultQA>());
					mSymptomLV.setAdapter(mAdapter);
				}
				
		    	// Load-more reply: the start moves one page, e.g. 10 to 20 with a page of 10,
		    	// before appending; an empty page still moves it and shows the no-more tip.
		    	if (mIsLoadMore) {
		    		
		    		mStartNo += mLoadNum;
		    		mAdapter.addMoreItems(list);
		    		
		    		if (list.size() == 0) {
		    			MessageUtils.showMessageTip(getString(R.string.no_more_symptom));
		    		}
		    	}else {
		    		// Fresh search: the page replaces whatever the list held, and an empty result
		    		// shows the nothing-found tip.
		    		mAdapter.resetList(list);
		    		
		    		if (list.size() == 0) {
		    			MessageUtils.showMessageTip(getString(R.string.no_find_symptom));
		    		}
		    	}
		    	
		    	// Each search reply can switch searching off again; the hint stays as
		    	// getDoctorInfo set it.
		    	String isTextEnabled = dto.getIsTextEnabled();
		    	mSearchET.setEnabled(isTextEnabled.equals(TEXT_ENABLE));
			}
			
			@Override
			public void onAfterResponse() {
				// Ends the list's refreshing state after the reply is handled, so the pull
				// indicator closes and another pull can start.
				mSymptomLV.onRefreshComplete();
			}
		});
	}

	@Override
	public String initContent() {
		return "咨询详细";
	}

	@Override
	protected void onClickEvent(int id) {
		// Each handled case puts the doctor id and the "from" value "4" in the bundle before
		// opening the second activity.
		Bundle bundle = new Bundle();
		
		switch (id) {
		case R.id.rl_doctor:
			bundle.putString("doctor_id", mDoctorId);
			bundle.putString("from", "4");
			gotoSecondActivity(FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_ID, FragmentFactory.MANAGER_DOCTORDETAIL_FRAGMENT_TITLE, bundle);
			break;
		case R.id.rl_healthshare:
			bundle.putString("doctor_id", mDoctorId);
			bundle.putString("from", "4");
			// Fills the doctor id into the APPWEB_HEALTHSHARE pattern with String.format.
			bundle.putString("tourl", String.format(PatientUrls.APPWEB_HEALTHSHARE, mDoctorId));
			gotoSecondActivity(FragmentFactory.MANAGER_HEALTHSHARE_FRAGMENT_ID, FragmentFactory.MANAGER_HEALTHSHARE_FRAGMENT_TITLE, bundle);
			break;
		case R.id.tv_surgery_video:
			// The four text links open the same health-share screen, each with its own URL pattern
			// and fixed title.
			openHealthShare(PatientUrls.APPWEB_SURGERY_VIDEO, "手术及视频");
			break;
		case R.id.tv_my_lesson:
			openHealthShare(PatientUrls.APPWEB_MY_LESSON, "个人讲课");
			break;
		case R.id.tv_my_artice:
			openHealthShare(PatientUrls.APPWEB_MY_ARTICLE, "个人文章");
			break;
		case R.id.tv_knowledge:
			openHealthShare(PatientUrls.APPWEB_KNOWLEDGE, "健康之道");
			break;
		default:
			break;
		}
	}
	
	// Opens page 2031 on the given doctor page, as rl_healthshare does.
	private void openHealthShare(String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("doctor_id", mDoctorId);
		bundle.putString("from", "4");
		bundle.putString("tourl", String.format(url, mDoctorId));
		// Unlike rl_healthshare, the screen title comes from the caller instead of
		// MANAGER_HEALTHSHARE_FRAGMENT_TITLE.
		gotoSecondActivity(FragmentFactory.MANAGER_HEALTHSHARE_FRAGMENT_ID, title, bundle);
	}

	/**
	 * Fetches the profile with the first page of items: sends token, doctor id, mStartNo (0 here)
	 * and page size; the reply fills the header and builds the adapter.
	 */
	private void getDoctorInfo() {
		
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mSymptomLV.getWindowToken(), 0);
		}
		
		ConsultDetailRequestDto requestDto = new ConsultDetailRequestDto();
		requestDto.setToken(userInfo.getToken());
		requestDto.setDoctorId(mDoctorId);
		requestDto.setStartNo(mStartNo);
		requestDto.setLoadNum(mLoadNum);
		
		sendRequest(PatientUrls.CONSULTMANAGE_CONSULTDETAIL, requestDto, new BaseResponseListener<String>(this){

			@Override
            protected void processSuccess(String response) {
				BaseModel<ConsultDetailResponseDto> baseModel =
						GsonUtils.fromJson(response, new TypeToken<BaseModel<ConsultDetailResponseDto>>() {
				        }.getType());
				
				ConsultDetailResponseDto dto = baseModel.getData();
				
				// 头像
				String headPic = dto.getHeadPic();
				// With no head picture the default avatar is set directly; otherwise the picture
				// is loaded with user_header passed along as the default image.
				if (TextUtils.isEmpty(headPic)) {
					mAvatarIV.setImageDrawable(getResources().getDrawable(R.drawable.user_header));
				}else {
					RequestUtils.showImage(mAvatarIV, headPic, R.drawable.user_header);
				}
				// 专家标示
				String typePic = dto.getDoctorTypePic();
				// The badge is hidden when there is no type picture and made visible once one is
				// being loaded.
				if (TextUtils.isEmpty(typePic)) {
					mTypeIV.setVisibility(View.GONE);
				}else {
					RequestUtils.showImage(mTypeIV, typePic, R.drawable.ic_femous_doctor);
					mTypeIV.setVisibility(View.VISIBLE);
				}
				// 名字
				mNameTV.setText(dto.getName());
				// 科室
				mDepartmentTV.setText(dto.getDepartmentName());
				// 职称
				mTitleTV.setText(dto.getDoctorTitle());
				// 医院
				mHospitalTV.setText(dto.getHospitalName());
				
				// Builds a new adapter from this first page and sets it on the list, replacing any
				// adapter an earlier search reply created.
				ArrayList<ConsultQA> list = new ArrayList<ConsultQA>();
				list.addAll(Arrays.asList(dto.getQaList()));
				
				mAdapter = new ConsultQAAdapter(mActivity, list);
				mSymptomLV.setAdapter(mAdapter);
				
				// Value "0" enables search with symptom_hint; any other value disables the box and
				// shows novip_symptom_hint instead.
				boolean isEnabled = dto.getIsTextEnabled().equals(TEXT_ENABLE);
				mSearchET.setEnabled(isEnabled);
				mSearchET.setHint(isEnabled ? getString(R.string.symptom_hint) : getString(R.string.novip_symptom_hint));
			}
		});
	}

}
