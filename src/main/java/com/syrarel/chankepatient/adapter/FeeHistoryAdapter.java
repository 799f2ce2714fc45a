/*
 * Turns each Dues record of the fee payment history into one item_fee_history row showing its
 * level, price and payment date, reusing recycled rows.
 */
package com.syrarel.chankepatient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.chankelibrary.ui.BaseListViewAdapter;
import com.syrarel.chankepatient.R;
import com.syrarel.chankepatient.responsedto.PaymentRecordsResponseDto.Dues;

import java.util.List;

/**
 * Rows of the fee payment records: level, price and date.
 */
public class FeeHistoryAdapter extends BaseListViewAdapter<Dues> {

    public FeeHistoryAdapter(Context context, List<Dues> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled one already holds the three TextViews, so
        // finding them by id again works.
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.item_fee_history, parent, false);
        }
        // All three fields are rewritten for every position, so a reused row keeps nothing of the
        // record it showed before.
        Dues dues = (Dues) getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_dues_level)).setText(dues.getDuesLevel());
        ((TextView) convertView.findViewById(R.id.tv_dues_price)).setText(dues.getDuesPrice());
        ((TextView) convertView.findViewById(R.id.tv_payment_date)).setText(dues.getPaymentDate());
        return convertView;
    }
}
