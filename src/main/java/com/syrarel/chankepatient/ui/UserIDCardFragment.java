/*
 * Collects a real name, an ID card number and photos of both sides of the card, and submits them
 * in one request with the files uploaded. When the view is built, the name is filled from the
 * cached user info and the ID number is fetched from the server and filled in when the reply
 * arrives. Photos come from the picture selector through request codes, and onActivityResult
 * stores each path and shows a scaled preview. confirm checks the name, a blank ID number, the ID
 * format, the front photo and the back photo, in that order. The first failure shows its message
 * and stops; on success the cached name is updated and the screen closes.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.component.SelectPicActivity;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.requestdto.UploadFileRequestDto;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MediaUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.CompIdCardInfoRequestDto;
import com.syrarel.chankepatient.requestdto.GetIdCardNoRequestDto;
import com.syrarel.chankepatient.responsedto.GetIdCardNoResponseDto;

import java.io.File;

/**
 * @description 这里是个人信息-身份证页面！
 */
public class UserIDCardFragment extends PatientBaseFragment {

    /**
     * Request codes that route selector results to the front or back slot; they must stay
     * distinct.
     */
    private final static int TO_SELECT_ID_CARD_FRONT = 1;
    private final static int TO_SELECT_ID_CARD_BEHIND = 2;

    private EditText et_name;
    private EditText ed_id_card;
    private ImageView iv_id_card_front;
    private ImageView iv_id_card_behind;

    /**
     * Paths of the chosen card photos; each stays null until picked, and confirm requires both.
     */
    private String frontIdCardPath;
    private String behindIdCardPath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_id_card;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setOnClickListener(view, R.id.iv_id_card_front);
        setOnClickListener(view, R.id.iv_id_card_behind);
        setOnClickListener(view, R.id.btn_confirm);

        et_name = (EditText) view.findViewById(R.id.et_name);
        // Prefilled from the cached user info, so a name that was already saved appears without a
        // request.
        et_name.setText(userInfo.getName());

        ed_id_card = (EditText) view.findViewById(R.id.ed_id_card);

        iv_id_card_front = (ImageView) view.findViewById(R.id.iv_id_card_front);
        iv_id_card_behind = (ImageView) view.findViewById(R.id.iv_id_card_behind);

        /*取得身份证号*/
        GetIdCardNoRequestDto requestDto = new GetIdCardNoRequestDto();
        requestDto.setToken(userInfo.getToken());

        // The reply arrives after view setup, and its number then replaces whatever the ID field
        // holds at that moment.
        sendRequest(PatientUrls.USERCENTER_GETIDCARDNO, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<GetIdCardNoResponseDto> baseModel = GsonUtils.fromJson(responseText,
                        new TypeToken<BaseModel<GetIdCardNoResponseDto>>() {
                        }.getType());

                GetIdCardNoResponseDto responseDto = baseModel.getData();
                // Fills the field with identityCard from the reply's data object.
                ed_id_card.setText(responseDto.getIdentityCard());
            }
        });
    }

    @Override
    public String initContent() {
        return "个人信息-身份证";
    }

    @Override
    protected void onClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_confirm:
                //提交
                confirm();
                break;
            case R.id.iv_id_card_front:
                startActivityForResult(new Intent(getActivity(), SelectPicActivity.class), TO_SELECT_ID_CARD_FRONT);
                break;
            case R.id.iv_id_card_behind:
                startActivityForResult(new Intent(getActivity(), SelectPicActivity.class), TO_SELECT_ID_CARD_BEHIND);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick keeps any earlier photo path and preview.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TO_SELECT_ID_CARD_FRONT) {
                // The selector returns the file path under the photo_path extra; only a scaled
                // bitmap is shown, and the original file is uploaded.
                frontIdCardPath = data.getStringExtra("photo_path");
                Bitmap bm = MediaUtils.compressImageByScale(frontIdCardPath);
                iv_id_card_front.setImageBitmap(bm);
            } else if (requestCode == TO_SELECT_ID_CARD_BEHIND) {
                behindIdCardPath = data.getStringExtra("photo_path");
                Bitmap bm = MediaUtils.compressImageByScale(behindIdCardPath);
                iv_id_card_behind.setImageBitmap(bm);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void confirm() {
        /*验证真实姓名*/
        String name = et_name.getText().toString();
        // Validation stops at the first failure. Example: a filled name with ID "abc" shows E009,
        // and the photos are not checked.
        if (StringUtils.isBlank(name)) {
            MessageUtils.showMessageTip(R.string.E001, "真实姓名");
        } else {
             /*验证身份证号码*/
            String idCardNo = ed_id_card.getText().toString();
            if (StringUtils.isBlank(idCardNo)) {
                MessageUtils.showMessageTip(R.string.E001, "身份证号");
            } else if (!StringUtils.isIdCard(idCardNo)) {
                MessageUtils.showMessageTip(R.string.E009);
            } else {
                 /*验证照片*/
                /*身份证正面正反面（是必传的）。*/
                if (StringUtils.isBlank(frontIdCardPath)) {
                    MessageUtils.showMessageTip(R.string.E004);
                } else if (StringUtils.isBlank(behindIdCardPath)) {
                    MessageUtils.showMessageTip(R.string.E005);
                } else {
                    /*没有问题，提交*/
                    CompIdCardInfoRequestDto requestDto = new CompIdCardInfoRequestDto();
                    requestDto.setToken(userInfo.getToken());
                    requestDto.setName(name);
                    requestDto.setIdentityCard(idCardNo);
                    // Both keys are always added, since both paths were checked above; each key
                    // also names the matching file entry in the upload.
                    requestDto.addIdentityCardPic("iv_id_card_front");
                    requestDto.addIdentityCardPic("iv_id_card_behind");

                    UploadFileRequestDto uploadFileRequestDto = new UploadFileRequestDto();
                    uploadFileRequestDto.addFile("iv_id_card_front", new File(frontIdCardPath));
                    uploadFileRequestDto.addFile("iv_id_card_behind", new File(behindIdCardPath));

                    sendRequest(PatientUrls.USERCENTER_COMPIDCARDINFO, requestDto, uploadFileRequestDto, new BaseResponseListener<String>(this) {
                        @Override
                        protected void processSuccess(String responseText) {
                            // The name field is read again at success time and stored in the
                            // shared user info so other screens show the updated name.
                            PatientConst.userInfo.setName(et_name.getText().toString());
                            goBack();
                        }
                    });
                }
            }
        }
    }
}
