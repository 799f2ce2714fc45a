/*
 * Lets the user write a condition description, attach up to three photos, and submit them as a new
 * tag, with the photo files uploaded in the same request. Each image slot opens the picture
 * selector with its own request code. onActivityResult stores the returned path, shows a scaled
 * preview and makes the next slot visible, so slots open one after another. confirm needs text or
 * a first photo, then names each chosen photo with a key that appears both in the tag DTO's
 * picture list and as the file entry name in the upload.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrarel.chankelibrary.component.SelectPicActivity;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.requestdto.UploadFileRequestDto;
import com.syrarel.chankelibrary.utils.MediaUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.AddTagRequestDto;

import java.io.File;

public class UserChangePersonReportFragment extends PatientBaseFragment {

    private EditText et_report_detail;
    private ImageView iv_report_detail_pic1;
    private ImageView iv_report_detail_pic2;
    private ImageView iv_report_detail_pic3;
    /**
     * Paths of the chosen photos; each stays null until its slot gets a result, and confirm uses
     * isBlank to decide which photos to send.
     */
    private String reportDetailPic1Path;
    private String reportDetailPic2Path;
    private String reportDetailPic3Path;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_report_detail;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setBackVisible(true);
        setAddVisible(false);
        setOnClickListener(view, R.id.iv_report_detail_pic1);
        setOnClickListener(view, R.id.iv_report_detail_pic2);
        setOnClickListener(view, R.id.iv_report_detail_pic3);
        setOnClickListener(view, R.id.btn_confirm);
        et_report_detail = (EditText) view.findViewById(R.id.et_report_detail);
        iv_report_detail_pic1 = (ImageView) view.findViewById(R.id.iv_report_detail_pic1);
        iv_report_detail_pic2 = (ImageView) view.findViewById(R.id.iv_report_detail_pic2);
        iv_report_detail_pic3 = (ImageView) view.findViewById(R.id.iv_report_detail_pic3);
    }

    @Override
    public String initContent() {
        return "这是编辑标签画面！";
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                //提交
                confirm();
                break;
            case R.id.iv_report_detail_pic1:
                // The request code tells onActivityResult which slot the chosen photo belongs to.
                startActivityForResult(new Intent(getActivity(), SelectPicActivity.class), TO_SELECT_REPORT_DETAIL_PIC1);
                break;
            case R.id.iv_report_detail_pic2:
                startActivityForResult(new Intent(getActivity(), SelectPicActivity.class), TO_SELECT_REPORT_DETAIL_PIC2);
                break;
            case R.id.iv_report_detail_pic3:
                startActivityForResult(new Intent(getActivity(), SelectPicActivity.class), TO_SELECT_REPORT_DETAIL_PIC3);
                break;
            default:
                break;
        }
    }

    /**
     * Request codes 1 to 3 must stay distinct and match the branches in onActivityResult, or a
     * photo lands in the wrong slot.
     */
    private final static int TO_SELECT_REPORT_DETAIL_PIC1 = 1;
    private final static int TO_SELECT_REPORT_DETAIL_PIC2 = 2;
    private final static int TO_SELECT_REPORT_DETAIL_PIC3 = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick leaves the stored path and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_SELECT_REPORT_DETAIL_PIC1) {
                // The selector returns the file path under the photo_path extra. The preview uses
                // a scaled-down bitmap, while confirm uploads the file at the original path.
                reportDetailPic1Path = data.getStringExtra("photo_path");
                Bitmap bm = MediaUtils.compressImageByScale(reportDetailPic1Path);
                iv_report_detail_pic1.setImageBitmap(bm);
                // Makes slot 2 visible only once slot 1 has a photo; slot 2 does the same for slot
                // 3.
                iv_report_detail_pic2.setVisibility(View.VISIBLE);
            } else if (requestCode == TO_SELECT_REPORT_DETAIL_PIC2) {
                reportDetailPic2Path = data.getStringExtra("photo_path");
                Bitmap bm = MediaUtils.compressImageByScale(reportDetailPic2Path);
                iv_report_detail_pic2.setImageBitmap(bm);
                iv_report_detail_pic3.setVisibility(View.VISIBLE);
            } else if (requestCode == TO_SELECT_REPORT_DETAIL_PIC3) {
                reportDetailPic3Path = data.getStringExtra("photo_path");
                Bitmap bm = MediaUtils.compressImageByScale(reportDetailPic3Path);
                iv_report_detail_pic3.setImageBitmap(bm);
            }
        }

        // Every result is passed on to the base class, including cancelled picks and other request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交自己打的标签
     */
    public void confirm() {
        String reportDetail = et_report_detail.getText().toString();
        //验证
        if (StringUtils.isBlank(reportDetail) && StringUtils.isBlank(reportDetailPic1Path)) {
            /*验证文本和图片*/
            MessageUtils.showMessageTip(R.string.E006);
        } else {
            /*没有问题，提交*/
            AddTagRequestDto requestDto = new AddTagRequestDto();
            requestDto.setToken(userInfo.getToken());
            // The text is sent as the condition state even when blank, which is allowed here when
            // photo 1 is present.
            requestDto.setConditionState(reportDetail);

            UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
            if (!StringUtils.isBlank(reportDetailPic1Path)) {
                // The same key is added to the tag's picture list and used as the upload file
                // name, so each file can be matched to its entry; photos are added in slot order 1
                // to 3.
                requestDto.addTagPic("iv_report_detail_pic1");
                uploadFileRequestDto.addFile("iv_report_detail_pic1", new File(reportDetailPic1Path));
            }

            if (!StringUtils.isBlank(reportDetailPic2Path)) {
                requestDto.addTagPic("iv_report_detail_pic2");
                uploadFileRequestDto.addFile("iv_report_detail_pic2", new File(reportDetailPic2Path));
            }

            if (!StringUtils.isBlank(reportDetailPic3Path)) {
                requestDto.addTagPic("iv_report_detail_pic3");
                uploadFileRequestDto.addFile("iv_report_detail_pic3", new File(reportDetailPic3Path));
            }

            // On success the screen closes; no cached data is updated.
            sendRequest(PatientUrls.TAGMANAGE_ADDTAG, requestDto, uploadFileRequestDto, new BaseResponseListener<String>(this) {
                @Override
                protected void processSuccess(String responseText) {
                    goBack();
                }
            });
        }
    }

}
