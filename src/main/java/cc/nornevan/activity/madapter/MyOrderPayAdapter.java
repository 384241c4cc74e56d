/*
 * Shows MyAleardyPayInfo payment records as rows of my_order_pay_item, with recycled rows reusing
 * a ViewHolder kept as their tag. setDataList stores the caller's list by reference and must run
 * before addData, which appends into it. Each row parses the record's date once as epoch
 * milliseconds and feeds it to several MyUtils formatters.
 */
package cc.nornevan.activity.madapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.MyAleardyPayInfo;
import cc.nornevan.activity.mutils.MyUtils;

import java.util.List;

public class MyOrderPayAdapter extends BaseAdapter {
    private ViewHolder holder;
    private Context context;
    private List<MyAleardyPayInfo> dataList;

    /**
     * Null or empty batches are skipped without a redraw.
     */
    public void addData(List<MyAleardyPayInfo> venueList) {
        if (venueList != null && !venueList.isEmpty()) {
            this.dataList.addAll(venueList);
            this.notifyDataSetChanged();
        }
    }

    public MyOrderPayAdapter(Context context) {
        this.context = context;
    }

    public List<MyAleardyPayInfo> getDataList() {
        return dataList;
    }

    /**
     * Null is allowed and makes getCount return 0.
     */
    public void setDataList(List<MyAleardyPayInfo> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_pay_item, null);
            holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
            holder.pay_day = (TextView) convertView.findViewById(R.id.pay_day);
            holder.pay_money = (TextView) convertView.findViewById(R.id.pay_money);
            holder.buied_type = (TextView) convertView.findViewById(R.id.buied_type);
            holder.pay_way = (TextView) convertView.findViewById(R.id.pay_way);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyAleardyPayInfo payInfo = dataList.get(position);
        // getDate() must hold decimal epoch milliseconds. Otherwise parseLong throws and the row
        // cannot be built.
        Long time = Long.parseLong(payInfo.getDate());
        // The price is shown with a 元 suffix, for example 35 becomes "35元".
        holder.pay_money.setText(payInfo.getPrice() + "元");
        holder.pay_status.setText(payInfo.getIspay());
        holder.pay_day.setText(MyUtils.getStringDateFromMilliseconds9(time));
        holder.pay_way.setText(payInfo.getPayType());
        holder.buied_type.setText(payInfo.getName());
        // Combines the weekday from getWeek, a space, and a second time format of the same
        // instant.
        holder.pay_time.setText(MyUtils.getWeek(time) + " " + MyUtils.getStringDateFromMilliseconds7(time));

        return convertView;
    }

    class ViewHolder {
        TextView pay_time, pay_status;
        TextView pay_money, buied_type;
        TextView pay_day, pay_way;
    }

}
