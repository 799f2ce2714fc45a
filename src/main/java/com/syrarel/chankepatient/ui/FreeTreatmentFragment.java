/*
 * Shows a pull-to-refresh list of sign-up activities and opens an activity's detail page when a
 * row is tapped. When the view is built, doSearch fetches the list with the user's token, turns
 * each activity into a map keyed by view name, and binds the maps to rows through a SimpleAdapter;
 * pulling down repeats the fetch. Tapping a row reads the activity id from that row's map, and
 * gotoFreeTreatmentInfo requests the details, fills a shared bundle and switches to the detail
 * fragment. If the detail request fails, the message is shown and the list is fetched again.
 */
package com.syrarel.chankepatient.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.ActivityInfoRequestDto;
import com.syrarel.chankepatient.requestdto.ActivityListRequestDto;
import com.syrarel.chankepatient.responsedto.ActivityInfoResponseDto;
import com.syrarel.chankepatient.responsedto.ActivityListResponseDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FreeTreatmentFragment extends PatientBaseFragment {

    private PullToRefreshListView activityView;

    /**
     * Row data from the last successful list fetch, one map per activity. doSearch replaces it on
     * each fetch and the item click listener indexes into it, so it always matches the rows the
     * current adapter shows.
     */
    private ArrayList<HashMap<String, Object>> lstItem;

    /**
     * Passed to the detail fragment. One instance is reused for every tap, so each tap overwrites
     * the same three keys instead of starting from an empty bundle.
     */
    private Bundle freeTreatmentInfoBundle = new Bundle();

    @Override
    public String initContent() {

        return "报名活动列表页面！";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_treatment;
    }

    @Override
    protected void onClickEvent(int id) {
    }

    @Override
    protected void onCreateViewDone(View rootView) {
        setAddVisible(false);
        setBackVisible(true);
        activityView = (PullToRefreshListView) rootView.findViewById(R.id.free_reatment_listview);
        // Only pulling down from the top is enabled, so onPullUpToRefresh below is never
        // triggered.
        activityView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The proxy for (start=true, end=false) changes only the top loading layout's labels, the
        // one this mode shows.
        activityView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pulldown_lable));
        activityView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.pulldown_refress_lable));
        activityView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pulldown_release_lable));
        activityView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                doSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        activityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped ListView counts the refresh header as row 0, so data positions are
                // shifted by one: tapping the first activity gives position 1, which maps to index
                // 0.
                HashMap<String, Object> item = lstItem.get(position-1);
                // The id was stored as an Object in the row map, so toString turns it back into
                // the string the request expects.
                gotoFreeTreatmentInfo(item.get("tv_free_treatment_vd_id").toString());
            }
        });
        // Loads the list once when the view is first built; later loads come from pulling down or
        // from a failed detail request.
        doSearch();
    }

    private void doSearch() {
        ActivityListRequestDto requestDto = new ActivityListRequestDto();
        requestDto.setToken(userInfo.getToken());

        sendRequest(PatientUrls.FREECLINIC_ACTIVITYLIST, requestDto, new BaseResponseListener<String>(this) {
                    @Override
                    protected void processSuccess(String responseText) {
                        BaseModel<ActivityListResponseDto> baseModel = GsonUtils.fromJson(responseText,
                                new TypeToken<BaseModel<ActivityListResponseDto>>(){}.getType());
                        ActivityListResponseDto responseDto = baseModel.getData();
                        // Wraps the response array in a list so it can be read by index below.
                        List<ActivityListResponseDto.ActivityList> activityList = Arrays.asList(responseDto.getActivityList());
                        //生成动态数组，并且转载数据
                        lstItem = new ArrayList<HashMap<String, Object>>();
                        for(int i=0;i<activityList.size();i++)
                        {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            ActivityListResponseDto.ActivityList activity = activityList.get(i);
                            // The id is kept only for the click handler. It is not among the
                            // adapter keys below, so it is never displayed.
                            map.put("tv_free_treatment_vd_id", activity.getVdId());
                            map.put("tv_free_treatment_title", activity.getTitle());
                            map.put("tv_free_treatment_detail", activity.getContent());
                            map.put("tv_free_treatment_apply_num", activity.getWillNum());
                            map.put("tv_free_treatment_remain_num", activity.getRemainingNum());
                            map.put("tv_free_treatment_date_start", activity.getStartDate());
                            map.put("tv_free_treatment_date_end", activity.getEndDate());
                            map.put("tv_free_treatment_apply_date", activity.getApplyStart());
                            // Sign-up flag "0", "1" and "2" each pick a fixed label; any other
                            // value, including null, leaves the state text empty.
                            String state = "";
                            if("0".equals(activity.getSignUpFlg())) {
                                state = "未报名";
                            } else if("1".equals(activity.getSignUpFlg())) {
                                state = "已报名";
                            } else if("2".equals(activity.getSignUpFlg())) {
                                state = "报名失败";
                            }
                            map.put("tv_free_treatment_state", state);
                            lstItem.add(map);
                        }
                        //生成适配器的Item和动态数组对应的元素
                        SimpleAdapter adapter = new SimpleAdapter(mActivity,
                                lstItem,//数据来源
                                R.layout.fragment_free_treatment_item,//ListItem的XML布局实现
                                new String[] {"tv_free_treatment_title", "tv_free_treatment_detail", "tv_free_treatment_apply_num" , "tv_free_treatment_apply_date" , "tv_free_treatment_remain_num" , "tv_free_treatment_date_start" ,"tv_free_treatment_date_end","tv_free_treatment_state"},  //动态数组与ListItem对应的子项
                                new int[] {R.id.tv_free_treatment_title, R.id.tv_free_treatment_detail, R.id.tv_free_treatment_apply_num, R.id.tv_free_treatment_apply_date, R.id.tv_free_treatment_remain_num, R.id.tv_free_treatment_date_start, R.id.tv_free_treatment_date_end, R.id.tv_free_treatment_state}
                        );
                        // A new adapter replaces all rows on each fetch. The key array and view id
                        // array above pair by position (first key fills the first view, and so
                        // on), so both must keep the same order and length.
                        activityView.setAdapter(adapter);
                    }
                    @Override
                    public void onAfterResponse() {
                        // Stops the refresh indicator that the pull gesture or initial load
                        // started.
                        activityView.onRefreshComplete();
                    }
                }
        );
    }

    /**
     * Requests one activity's details by id and, on success, opens the detail fragment with the
     * id, display type and detail HTML in the shared bundle.
     */
    private void gotoFreeTreatmentInfo(String vdId) {
        ActivityInfoRequestDto requestDto = new ActivityInfoRequestDto();
        requestDto.setToken(userInfo.getToken());
        requestDto.setVdId(vdId);

        // The id goes into the bundle before the request; the display type and HTML are added only
        // once a response succeeds.
        freeTreatmentInfoBundle.putString("tv_free_treatment_vd_id", vdId);
        sendRequest(
                PatientUrls.FREECLINIC_ACTIVITYINFO,
                requestDto,
                new BaseResponseListener<String>(this) {
                    @Override
                    protected void processSuccess(String responseText) {
                        BaseModel<ActivityInfoResponseDto> baseModel = GsonUtils.fromJson(responseText,
                                new TypeToken<BaseModel<ActivityInfoResponseDto>>(){}.getType());
                        ActivityInfoResponseDto responseDto = baseModel.getData();
                        freeTreatmentInfoBundle.putString("tv_free_treatment_vd_disp_type", responseDto.getVdDispType());
                        freeTreatmentInfoBundle.putString("tv_free_treatment_vd_detail_html", responseDto.getVdDetailHtml());
                        // The bundle is handed over only after both detail fields are set, so the
                        // detail fragment receives all three keys together.
                        switchFragment(FragmentFactory.FREE_TREATMENT_DETAIL_FRAGMENT_ID, FragmentFactory.FREE_TREATMENT_DETAIL_FRAGMENT_TITLE, freeTreatmentInfoBundle);
                    }

                    @Override
                    protected void processFailure(BaseModel model) {

                        Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                        // After a failed detail request the list is fetched again, so flags and
                        // counts shown in the rows reflect the server's current state.
                        doSearch();
                    }
                }
        );
    }
}
