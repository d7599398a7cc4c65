/*
 * Feeds a list with one row per payment record held in a JSONArray. Each row is inflated from
 * item_payment_record and shows the record's house number, date range, fee, fee name and pay date.
 * Rows are recycled through a ViewHolder stored in the view's tag, so only newly inflated rows run
 * findViewById.
 */
package com.dorlavo.cr_land.android.view.quick_payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.cr_land.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentRecordAdapter extends BaseAdapter {

    private static final String TAG = "MonthAdapter";
    private JSONArray datas;
    private LayoutInflater inflater;

    /**
     * Keeps the given array by reference; getCount and getView read it directly each time they are
     * called.
     */
    public PaymentRecordAdapter(LayoutInflater inflater, JSONArray datas) {
        this.datas = datas;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return datas.length();
    }

    @Override
    public Object getItem(int position) {
        return datas.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across changes to the array.
        return position;
    }

    /**
     * Caches the row's five text views so a recycled row can be refilled without looking them up
     * again.
     */
    private class ViewHolder {
        TextView tv_house_number;
        TextView tv_date_region;
        TextView tv_fee;
        TextView tv_fee_name;
        TextView tv_pay_date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row takes its holder back from the
        // tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_record, null);
            holder = new ViewHolder();
            holder.tv_house_number = (TextView) convertView.findViewById(R.id.tv_house_number);
            holder.tv_date_region = (TextView) convertView.findViewById(R.id.tv_date_region);
            holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            holder.tv_fee_name = (TextView) convertView.findViewById(R.id.tv_fee_name);
            holder.tv_pay_date = (TextView) convertView.findViewById(R.id.tv_pay_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject item = datas.optJSONObject(position);
        // An entry that is not a JSON object skips every setText, so a recycled row keeps the text
        // of whatever record it showed before.
        if (item != null) {
            holder.tv_house_number.setText(item.optString("house_number"));
            holder.tv_date_region.setText(item.optString("date_region"));
            holder.tv_fee.setText(item.optString("fee"));
            holder.tv_fee_name.setText(item.optString("fee_name"));
            holder.tv_pay_date.setText(item.optString("pay_date"));
        }
        return convertView;
    }
}
