/*
 * Shows the membership fee screen: it requests the membership levels and the rules page URL, lists
 * the levels as a single-choice radio list, and limits the typed amount to five integer digits and
 * two decimals. Paying checks the amount, normalizes it through Float and opens the payment screen
 * with the amount and the dues id selected in the shared RadioButtonHolder. The rules link
 * forwards the URL saved from the level response, so it forwards an empty string if tapped before
 * that response arrives. A static reference set when paying lets closeSelf finish this screen's
 * activity later.
 */
package com.syrarel.chankepatient.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syrarel.chankelibrary.model.BaseModel;
import com.syrarel.chankelibrary.net.BaseResponseListener;
import com.syrarel.chankelibrary.ui.BaseListViewAdapter;
import com.syrarel.chankelibrary.ui.RadioButtonHolder;
import com.syrarel.chankelibrary.utils.ApplicationUtils;
import com.syrarel.chankelibrary.utils.GsonUtils;
import com.syrarel.chankelibrary.utils.MessageUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankepatient.FragmentFactory;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientUrls;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.requestdto.MemberPayListRequestDto;
import com.syrarel.chankepatient.responsedto.MemberPayListResponseDto;
import com.syrarel.chankepatient.responsedto.MemberTypeResponseDto;

import java.util.List;

public class FeeFragment extends PatientBaseFragment {

    private EditText edMoney = null;

    /**
     * Rules page URL; stays empty until getMemberPayList succeeds, and is put in the bundle when
     * the rules link is tapped.
     */
    private String dues_explain_page = "";

    /**
     * Shared by all rows of the level list; setFees sends its selected key as dues_id.
     */
    private RadioButtonHolder radioButtonHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_membership_fees;
    }

    @Override
    protected void onCreateViewDone(View view) {
        setBackVisible(true);
        setAddVisible(false);
        setOnClickListener(view, R.id.rl_membership_fees_record);
        setOnClickListener(view, R.id.btn_pay_fees);
        setOnClickListener(view, R.id.tv_fee_rule);
        // Must exist before getMemberPayList starts, because the adapter built from the response
        // adds each bound row to it.
        radioButtonHolder = new RadioButtonHolder();
        getMemberPayList((ListView) findViewById(view, R.id.lv_membership_type));

        edMoney = findViewById(view, R.id.ed_money);
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // 整数部分最多5位，小数点后最多2位。
            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                // Without a dot, text longer than five characters loses the character at index 5,
                // the one typed past the limit, e.g. "123456" becomes "12345".
                if (posDot < 0) {
                    if (temp.length() > 5) {
                        edt.delete(5, 6);
                    }
                } else {
                    // A dot after index 5 means the integer part is too long, e.g. "123456.7" has
                    // posDot 6, so index 5 is removed and "12345.7" remains.
                    if (posDot > 5) {
                        // Digits added before the dot: the integer part keeps its first five.
                        edt.delete(5, posDot);
                    } else if (temp.length() - posDot - 1 > 2) {
                        // More than two decimals removes the third one, e.g. "1.234" (posDot 1)
                        // loses index 4 and becomes "1.23".
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

    }

    @Override
    public String initContent() {
        return "会员费";
    }

    @Override
    protected void onClickEvent(int viewId) {
        Bundle bundle = new Bundle();
        switch (viewId) {
            case R.id.rl_membership_fees_record:
                gotoSecondActivity(FragmentFactory.FEE_HISTORY_FRAGMENT_ID, FragmentFactory.FEE_HISTORY_FRAGMENT_TITLE);
                break;
            case R.id.btn_pay_fees:
                setFees();
                break;
            case R.id.tv_fee_rule:
                bundle.putString("dues_explain_page", dues_explain_page);
                gotoSecondActivity(FragmentFactory.FEE_RULE_FRAGMENT_ID, FragmentFactory.FEE_RULE_FRAGMENT_TITLE, bundle);
                break;
            default:
                break;
        }
    }


    /**
     * 点击提交按钮后相关操作。
     */
    private void setFees() {
        // A blank, lone-dot, zero or negative amount shows E011, and nothing is submitted.
        if (StringUtils.isBlank(edMoney.getText().toString()) || edMoney.getText().toString().equals(".")
                || Float.parseFloat(edMoney.getText().toString()) <= 0) {
            MessageUtils.showMessageTip(MessageUtils.getMessage(R.string.E011));
            return;
        }

        // Rewrites the field in Float's own format before sending, e.g. "12" becomes "12.0" and
        // ".5" becomes "0.5"; setting the text runs the length-limiting watcher again.
        edMoney.setText(String.valueOf(Float.parseFloat(edMoney.getText().toString())));

        Bundle bundle = new Bundle();
        bundle.putString("fees", edMoney.getText().toString());
        bundle.putString("dues_id", radioButtonHolder.getSelectedKey());
        // Kept so the static closeSelf can later finish this screen's activity; onDestroy and
        // closeSelf both clear it.
        instance = this;
        //会员费缴纳。
        gotoSecondActivity(FragmentFactory.FEE_ADD_FRAGMENT_ID, FragmentFactory.FEE_ADD_FRAGMENT_TITLE, bundle);
    }


    /**
     * Loads the membership levels into the radio list and keeps the rules page URL.
     */
    private void getMemberPayList(final ListView listView) {
        MemberPayListRequestDto requestDto = new MemberPayListRequestDto();
        requestDto.setToken(userInfo.getToken());
        sendRequest(PatientUrls.MEMBERSHIPDUES_MEMBERPAYLIST, requestDto, new BaseResponseListener<String>(this) {
            @Override
            protected void processSuccess(String responseText) {
                BaseModel<MemberPayListResponseDto> baseModel = GsonUtils.fromJson(responseText, new TypeToken<BaseModel<MemberPayListResponseDto>>() {
                }.getType());
                MemberPayListResponseDto responseDto = baseModel.getData();
                dues_explain_page = responseDto.getDuesExplainPage();
                listView.setAdapter(new MembershipTypeAdapter(mActivity, responseDto.getMemberTypeList()));
            }
        });
    }

    /**
     * 会员类型适配器
     */
    private class MembershipTypeAdapter extends BaseListViewAdapter<MemberTypeResponseDto> {
        /**
         * Records that the first row was checked, so the default selection is applied once and not
         * again when row 0 is rebound after scrolling.
         */
        private boolean init = false;

        public MembershipTypeAdapter(Context ctxt, List<MemberTypeResponseDto> list) {
            super(ctxt, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewTag holder;
            // A recycled row reuses its ViewTag; only a new row inflates the layout and attaches a
            // tag.
            if (convertView != null) {
                holder = (ViewTag) convertView.getTag();
            } else {
                convertView = myInflater.inflate(R.layout.fragment_membership_fees_item, parent, false);
                holder = new ViewTag(convertView);
                convertView.setTag(holder);
            }

            MemberTypeResponseDto memberType = (MemberTypeResponseDto) getItem(position);

            holder.tv_membership_type_name.setText(memberType.getDuesLevel());

            // A remaining-days value of -1 hides the count and its day label; the else branch sets
            // both visible again because a recycled row may have hidden them. The value is a
            // string, so Integer.valueOf throws on non-numeric text.
            if (Integer.valueOf(memberType.getRemainingDays()) == -1){
                holder.tv_membership_type_value.setVisibility(View.INVISIBLE);
                holder.tv_membership_type_day.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_membership_type_value.setText(memberType.getRemainingDays());
                holder.tv_membership_type_value.setVisibility(View.VISIBLE);
                holder.tv_membership_type_day.setVisibility(View.VISIBLE);
            }

            if (!init && position == 0){
                holder.rb_membership_type.setChecked(true);
                init = true;
            }

            // Runs on every bind, so a recycled row registers again with the dues id of the item
            // it now shows.
            radioButtonHolder.add(holder.rb_membership_type,memberType.getDuesId(),holder.rl_membership_type);

            return convertView;
        }
    }

    protected class ViewTag {
        RadioButton rb_membership_type;
        View rl_membership_type;
        TextView tv_membership_type_name;
        TextView tv_membership_type_value;
        View tv_membership_type_day;

        public ViewTag(View view) {
            rl_membership_type = view.findViewById(R.id.rl_membership_type);
            tv_membership_type_name = (TextView) view
                    .findViewById(R.id.tv_membership_type_name);
            tv_membership_type_value = (TextView) view
                    .findViewById(R.id.tv_membership_type_value);
            rb_membership_type = (RadioButton) view
                    .findViewById(R.id.rb_membership_type);
            tv_membership_type_day = view.findViewById(R.id.tv_membership_type_day);
        }
    }


    /**
     * Set only in setFees and cleared by onDestroy or closeSelf, so closeSelf does nothing when no
     * payment was started or the fragment is gone.
     */
    private static Fragment instance = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static void closeSelf(){
        if (instance != null) {
            ApplicationUtils.finish(instance.getActivity());
            instance = null;
        }
    }

}
