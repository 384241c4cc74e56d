/*
 * Backs a list of DoctorServiceInfo rows where the user picks one phone-consultation service. Each
 * row shows the service description, and tapping either its label or its radio icon toggles the
 * choice. The chosen index lives in selectedPosition, and getView repaints every row from it, so
 * at most one row looks selected after a refresh. Each change is reported to the owning
 * PhoneConsultActivity: bottomIsSelected gets the item's price and description, and
 * bottomNotSelected is called when the choice is cleared.
 */
package cc.nornevan.activity.madapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.PhoneConsultActivity;
import cc.nornevan.activity.mbean.DoctorServiceInfo;

import java.util.List;

/**
 * 电话咨询适配器
 */
public class DoctorServiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DoctorServiceInfo> dataList;
    private PhoneConsultActivity activity;
    /**
     * Reassigned on every getView call, so click listeners must not read it later; they use the
     * per-row itemHolder captured at bind time.
     */
    private ViewHolder holder;
    /**
     * Position of the selected service, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;

    public List<DoctorServiceInfo> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list reference and redraws, but leaves selectedPosition unchanged, so the same
     * index stays selected in the new list.
     */
    public void setDataList(List<DoctorServiceInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The activity supplies the inflater and receives the selection callbacks from both row
     * listeners.
     */
    public DoctorServiceAdapter(PhoneConsultActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_phone_consult_item, null);
            holder.phone_consult_type = (TextView) convertView.findViewById(R.id.phone_consult_type);
            holder.radio_select = (ImageView) convertView.findViewById(R.id.radio_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每一行的监听器使用该行自己的 holder
        final ViewHolder itemHolder = holder;


        /**
         * 选择的哪种方式的电话咨询
         */
        itemHolder.phone_consult_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected flag on radio_select shows this row's selection, recorded in selectedPosition.
                // Deselecting restores the grey background and dark text and tells the activity
                // nothing is chosen.
                if (itemHolder.radio_select.isSelected()) {
                    itemHolder.radio_select.setSelected(false);
                    itemHolder.phone_consult_type.setBackgroundResource(R.drawable.corners_bg_f5f5f5);
                    itemHolder.phone_consult_type.setTextColor(Color.parseColor("#0a1f2c"));
                    activity.bottomNotSelected();
                } else {
                    itemHolder.radio_select.setSelected(true);
                    itemHolder.phone_consult_type.setBackgroundResource(R.drawable.corners_bg_47adf6);
                    itemHolder.phone_consult_type.setTextColor(Color.parseColor("#ffffff"));
                    activity.bottomIsSelected(dataList.get(position).getServicePrice(), dataList.get(position).getServiceDescription());
                }
                // getView restores selection, background and text colour from selectedPosition, so
                // after this refresh every row shows the state of its own item.
                selectedPosition = itemHolder.radio_select.isSelected() ? position : -1;
                notifyDataSetChanged();
            }
        });

        // Same toggle as the label listener, so the icon and the text act as one control. When
        // another row is selected, the tapped row is unselected after the last refresh, so this
        // selects it; selectedPosition moves to it and the refresh clears the old row.
        itemHolder.radio_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemHolder.radio_select.isSelected()) {
                    itemHolder.radio_select.setSelected(false);
                    itemHolder.phone_consult_type.setBackgroundResource(R.drawable.corners_bg_f5f5f5);
                    itemHolder.phone_consult_type.setTextColor(Color.parseColor("#0a1f2c"));
                    activity.bottomNotSelected();
                } else {
                    itemHolder.radio_select.setSelected(true);
                    itemHolder.phone_consult_type.setBackgroundResource(R.drawable.corners_bg_47adf6);
                    itemHolder.phone_consult_type.setTextColor(Color.parseColor("#ffffff"));
                    activity.bottomIsSelected(dataList.get(position).getServicePrice(), dataList.get(position).getServiceDescription());
                }
                selectedPosition = itemHolder.radio_select.isSelected() ? position : -1;
                notifyDataSetChanged();

            }
        });
        // Runs on every bind because a recycled view may still carry another row's selected flag
        // and colours. For example, with selectedPosition 2 only the view bound to position 2 gets
        // the blue background and white text, and every other position is reset to grey with dark
        // text.
        boolean selected = position == selectedPosition;
        itemHolder.radio_select.setSelected(selected);
        itemHolder.phone_consult_type.setBackgroundResource(selected ? R.drawable.corners_bg_47adf6 : R.drawable.corners_bg_f5f5f5);
        itemHolder.phone_consult_type.setTextColor(Color.parseColor(selected ? "#ffffff" : "#0a1f2c"));
        itemHolder.phone_consult_type.setText(dataList.get(position).getServiceDescription());
        return convertView;
    }


    /**
     * Caches the two looked-up views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView phone_consult_type;//电话咨询方式
        ImageView radio_select;//选中状态
    }
}
