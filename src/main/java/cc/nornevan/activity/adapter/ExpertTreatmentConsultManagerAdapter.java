/*
 * Binds a list of UserAdvisoryMsgVeiw records to rows showing department, doctor name, a status
 * label with icon, creation time and message text, and passes taps on each row's delete button to
 * an outside listener. getView inflates a row only when ListView offers no recycled view. It
 * caches the row's child views in a ViewHolder stored as the row's tag, then rebinds the fields
 * from the item at that position. The delete listener is registered separately through
 * setOnConsultManagerDeleteListener and is read only when a button is clicked, so it can be set
 * before or after the list is shown.
 */
package cc.nornevan.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;

import com.myh.vo.expertDiagnosis.UserAdvisoryMsgVeiw;

import java.util.List;

/**
 * 专家诊疗 济世会诊咨询管理页 ListView  用于展示医生回复信息的 Adapter
 */
public class ExpertTreatmentConsultManagerAdapter extends BaseAdapter {

    /**
     * Values of getMsgStatus() matched in getView. Any other value matches no case and changes
     * nothing, so a recycled row keeps the status text, color and icon it last showed.
     */
    public static final int CONSULT_MANAGER_NOT_REPLY_STATUS_INDEX = 0;    // 未回复
    public static final int CONSULT_MANAGER_REPLY_STATUS_INDEX = 1;    // 已回复
    public static final int CONSULT_MANAGER_STAY_EVALUATE_STATUS_INDEX = 2;    // 待评价
    public static final int CONSULT_MANAGER_EVALUATE_STATUS_INDEX = 3;    // 已评价

    private Context context;
    private LayoutInflater mInflater;
    private List<UserAdvisoryMsgVeiw> mMsgs;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it is meaningful
     * only inside a single getView call.
     */
    private ViewHolder mHolder;

    /**
     * May stay null, in which case clicks on delete buttons are ignored.
     */
    private OnConsultManagerDeleteListener listener;

    /**
     * The list is kept by reference, not copied, so callers change it and then call
     * notifyDataSetChanged for the rows to follow.
     */
    public ExpertTreatmentConsultManagerAdapter(Context context, List<UserAdvisoryMsgVeiw> msgs) {
        this.context = context;
        this.mMsgs = msgs;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so ListView asks for no rows.
        return (mMsgs != null ? mMsgs.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Throws if the list is null or the position is out of range; ListView asks only for
        // positions below getCount().
        return mMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FrameLayout mFlRoot = null;
        TextView mTvDep;
        TextView mTvName;
        TextView mTvStatus;
        TextView mTvBody;
        TextView mTvTime;
        TextView mTvBackBody;
        Button mBtnDel;

        // Inflation and the findViewById lookups run only for a new row; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.expert_treatment_consult_manager_item_layout, null);

            mTvDep = (TextView) convertView
                    .findViewById(R.id.tv_expert_treatment_consult_manager_item_dep);
            mTvName = (TextView) convertView
                    .findViewById(R.id.tv_expert_treatment_consult_manager_item_name);
            mTvStatus = (TextView) convertView
                    .findViewById(R.id.tv_expert_treatment_consult_manager_item_status);
            mTvBody = (TextView) convertView
                    .findViewById(R.id.tv_expert_treatment_consult_manager_item_body);
            mTvTime = (TextView) convertView
                    .findViewById(R.id.tv_expert_treatment_consult_manager_item_time);
            mTvBackBody = (TextView) convertView
                    .findViewById(R.id.tv_expert_treatment_consult_manager_item_back_body);
            mBtnDel = (Button) convertView
                    .findViewById(R.id.btn_expert_treatment_consult_manager_item_del);

            mHolder = new ViewHolder(mFlRoot, mTvDep, mTvName, mTvStatus, mTvBody, mTvTime, mTvBackBody, mBtnDel);
            // Captures the back body text colors from the freshly inflated layout, before any
            // voice item recolors the view, so text items can restore them later.
            mHolder.mBackBodyColors = mTvBackBody.getTextColors();
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mFlRoot = mHolder.mFlRoot;
        mTvDep = mHolder.mTvDep;
        mTvName = mHolder.mTvName;
        mTvStatus = mHolder.mTvStatus;
        mTvBody = mHolder.mTvBody;
        mTvTime = mHolder.mTvTime;
        mTvBackBody = mHolder.mTvBackBody;
        mBtnDel = mHolder.mBtnDel;

        // Each varying property is set on every call, because the row may have been showing a
        // different item before.
        UserAdvisoryMsgVeiw msg = mMsgs.get(position);
        mTvDep.setText(msg.getDepName());
        mTvName.setText(msg.getDoctorName());

        //init 状态文字、颜色与图标
        switch (msg.getMsgStatus()) {
            case CONSULT_MANAGER_NOT_REPLY_STATUS_INDEX:
                mTvStatus.setText("未回复");
                mTvStatus.setTextColor(context.getResources().getColor(
                        R.color.green));

                Drawable drawable = context
                        .getResources()
                        .getDrawable(
                                R.drawable.mingyi_consult_manager_item_not_reply_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                mTvStatus.setCompoundDrawables(drawable, null, null, null);
                break;

            case CONSULT_MANAGER_REPLY_STATUS_INDEX:
                mTvStatus.setText("已回复");
                mTvStatus.setTextColor(context.getResources().getColor(
                        R.color.mingyi_red));

                Drawable drawable2 = context
                        .getResources()
                        .getDrawable(
                                R.drawable.mingyi_consult_manager_item_yet_reply_icon);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
                        drawable2.getMinimumHeight());
                mTvStatus.setCompoundDrawables(drawable2, null, null, null);
                break;

            case CONSULT_MANAGER_STAY_EVALUATE_STATUS_INDEX:
                mTvStatus.setText("待评价");
                mTvStatus.setTextColor(context.getResources().getColor(
                        R.color.text_atrous_color));

                Drawable drawable3 = context
                        .getResources()
                        .getDrawable(
                                R.drawable.mingyi_consult_manager_item_wait_evaluate_icon);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
                        drawable3.getMinimumHeight());
                mTvStatus.setCompoundDrawables(drawable3, null, null, null);
                break;

            case CONSULT_MANAGER_EVALUATE_STATUS_INDEX:
                mTvStatus.setText("已评价");
                mTvStatus.setTextColor(context.getResources().getColor(
                        R.color.text_box_hint_color));

                Drawable drawable4 = context
                        .getResources()
                        .getDrawable(
                                R.drawable.mingyi_consult_manager_item_yet_evaluate_icon);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
                        drawable4.getMinimumHeight());
                mTvStatus.setCompoundDrawables(drawable4, null, null, null);
                break;
        }

        //init the msg creattime (drops the last 3 characters)
        String time = msg.getCreateTime().substring(0, msg.getCreateTime().length() - 3);
        // For example, a 19-character creation time keeps its first 16 characters. A value shorter
        // than three characters makes substring throw, and a null time throws before that.
        mTvTime.setText(time);

        //init 回复内容
        mTvBackBody.setText(msg.getMessage());

        // Calling equals on the type means a null message type throws here. Voice items replace
        // both texts with a fixed label and recolor both views.
        if (msg.getMsgType().equals("voice")) {
            mTvBody.setText("【语音咨询】");
            mTvBody.setTextColor(context.getResources().getColor(R.color.home_title_bg_color));
            mTvBackBody.setText("【语音咨询】");
            mTvBackBody.setTextColor(context.getResources().getColor(R.color.home_title_bg_color));
        } else {
            mTvBody.setText(msg.getMessage());
            mTvBody.setTextColor(context.getResources().getColor(R.color.text_box_hint_color));
            // Restores the layout's original colors, which a voice item bound earlier to this
            // recycled view may have replaced.
            mTvBackBody.setTextColor(mHolder.mBackBodyColors);
        }

        //init 删除button
        mBtnDel.setOnClickListener(new ConsultManagerDeleteClickListener(position));

        return convertView;
    }

    /**
     * Replaces any earlier listener; it takes effect on the next click without rebinding rows.
     */
    public void setOnConsultManagerDeleteListener(OnConsultManagerDeleteListener listener) {
        this.listener = listener;
    }

    private class ViewHolder {

        private FrameLayout mFlRoot;
        private TextView mTvDep;
        private TextView mTvName;
        private TextView mTvStatus;
        private TextView mTvBody;
        private TextView mTvTime;
        private TextView mTvBackBody;
        private Button mBtnDel;
        /**
         * Default text colors of mTvBackBody, read once at inflation and reapplied for non-voice
         * items.
         */
        private ColorStateList mBackBodyColors;

        public ViewHolder(FrameLayout mFlRoot, TextView mTvDep,
                          TextView mTvName, TextView mTvStatus, TextView mTvBody,
                          TextView mTvTime, TextView mTvBackBody, Button mBtnDel) {
            super();
            this.mFlRoot = mFlRoot;
            this.mTvDep = mTvDep;
            this.mTvName = mTvName;
            this.mTvStatus = mTvStatus;
            this.mTvBody = mTvBody;
            this.mTvTime = mTvTime;
            this.mTvBackBody = mTvBackBody;
            this.mBtnDel = mBtnDel;
        }

    }

    /**
     * A new instance is attached on every bind, so the position it reports is the row's position
     * at its last binding and is not checked against the list at click time.
     */
    private final class ConsultManagerDeleteClickListener implements View.OnClickListener {

        private int position;

        public ConsultManagerDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The view passed in is the delete button this listener was set on, so the cast to
            // Button holds.
            if (listener != null) {
                listener.onDelete((Button) v, position);
            }
        }
    }

    public interface OnConsultManagerDeleteListener {

        void onDelete(Button mBtnDel, int position);
    }

}
