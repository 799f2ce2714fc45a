/*
 * Shows one tag's detail, its text and a grid of its images, fetched by the "reportId" argument,
 * and offers a delete button. onCreateViewDone sends the detail request once. Its handler fills
 * the text and either attaches a grid adapter or hides the grid. Tapping an image opens
 * ShowBigImageActivity with the shown URL and a converted one, and a successful delete leaves the
 * fragment through goBack.
 */
package com.syrarel.chankepatient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.ConfigURL;
import com.syrarel.chankelibrary.component.ShowBigImageActivity;
import com.syrarel.chankelibrary.listener.ImagePreviewOnClickListener;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.adapter.UserPersonReportGridAdapter;
import com.syrarel.chankepatient.requestdto.DeleteTagRequestDto;
import com.syrarel.chankepatient.requestdto.TagDetailRequestDto;
import com.syrarel.chankepatient.responsedto.TagDetailResponseDto;

public class UserPersonReportGridFragment extends PatientBaseFragment{

	/**
	 * Report id taken from the arguments and used by both the detail request and the delete
	 * request.
	 */
	private String paramReportId;
	private Button btn_delete;//删除标签
	private TextView et_report_detail;//标签内容
	private GridView gv_report_detail_pics;//标签的图片
	private UserPersonReportGridAdapter mAdapter;//标签的图片适配器
	private ImagePreviewOnClickListener imagePreviewOnClickListener;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_person_report_detail_grid;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreateViewDone(View mainView) {
		setBackVisible(true);
		setAddVisible(false);

		Bundle data = getArguments();
		// The fragment must be created with an arguments Bundle; without one, data is null and
		// this line throws.
		paramReportId = data.getString("reportId");

		//标签描述
		et_report_detail = findViewById(mainView, R.id.et_report_detail);
		gv_report_detail_pics = findViewById(mainView, R.id.gv_report_detail_pics);
		btn_delete = findViewById(mainView, R.id.btn_delete);
		
		//点击图片时显示原图
		imagePreviewOnClickListener = new ImagePreviewOnClickListener() {
			@Override
			public void onClick(String pathName) {
				// default_remote_path keeps the tapped URL, while remote_path gets the URL
				// returned by ConfigURL.toOriginalImageUrl.
				String originPath = ConfigURL.toOriginalImageUrl(pathName);

				Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
				intent.putExtra("default_remote_path",
						ConfigURL.makeGetFileUrl(pathName));
				intent.putExtra("remote_path",
						ConfigURL.makeGetFileUrl(originPath));
				getActivity().startActivity(intent);
			}
		};
		
		//Http标签详细
		TagDetailRequestDto detailRequestDto = new TagDetailRequestDto();
		detailRequestDto.setToken(userInfo.getToken());
		detailRequestDto.setReportId(paramReportId);
		sendRequest(PatientUrls.TAGMANAGE_TAGDETAIL, detailRequestDto,
				new BaseResponseListener<String>(this) {
					@Override
					protected void processSuccess(String response) {
						BaseModel<TagDetailResponseDto> responseModel = GsonUtils.fromJson(response,
								new TypeToken<BaseModel<TagDetailResponseDto>>() {
								}.getType());

						TagDetailResponseDto responseDto = responseModel.getData();
						// With no data nothing changes, so the views stay as the layout defines
						// them.
						if (responseDto != null){
							et_report_detail.setText(responseDto.getConditionState());
							if (responseDto.getPicList()!=null && responseDto.getPicList().size()>0){
								mAdapter = new UserPersonReportGridAdapter(UserPersonReportGridFragment.this, responseDto.getPicList(),imagePreviewOnClickListener);
								gv_report_detail_pics.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}else{
								// INVISIBLE, unlike GONE, keeps the grid's space in the layout.
								gv_report_detail_pics.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
		
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeleteTagRequestDto requestDto = new DeleteTagRequestDto();
				// The token here is read from PatientConst.userInfo, while the detail request uses
				// the inherited userInfo field.
				requestDto.setToken(PatientConst.userInfo.getToken());
				requestDto.setReportId(paramReportId);
				sendRequest(PatientUrls.TAGMANAGE_DELTAG, requestDto,
						new BaseResponseListener<String>(UserPersonReportGridFragment.this) {
							@Override
							protected void processSuccess(String response) {
								// The fragment closes only from the success callback of the delete
								// request.
								goBack();
							}
						});
			}
		});
		
	}

	@Override
	public String initContent() {
		return "标签详细！";
	}

	@Override
	protected void onClickEvent(int id) {
	}
}
