/*
 * Shows a list of users, one row each, with an avatar, a name, a badge and a follow button styled
 * by the row's follow status. Tapping the button sends a logged-out user to the login screen.
 * Otherwise it posts the current user id and the row's user id to the server, and on success
 * writes the returned status back into that row's item and restyles the button. The caller sets
 * the list with setInfoList and grows it with addData. The host activity supplies resources,
 * toasts, progress-dialog dismissal and the network call.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mbean.FocusBean;
import cc.nornevan.activity.mbean.PrisedInfo;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class PrisedAdapter extends BaseAdapter {

    /**
     * Host activity, used for resources, toasts, dismissing the progress dialog and sending
     * requests through getNetWorkData2.
     */
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference; until setInfoList is called it is null and getCount
     * reports 0 rows.
     */
    private List<PrisedInfo> infoList;
    private XListView xListView;

    public PrisedAdapter(BaseActivity context, XListView prised_lv) {
        this.context = context;
        this.xListView = prised_lv;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference without refreshing; the caller calls notifyDataSetChanged itself if
     * rows should redraw.
     */
    public void setInfoList(List<PrisedInfo> infoList) {
        this.infoList = infoList;
    }

    /**
     * Appends a page of items and redraws; null or empty input is ignored. setInfoList must have
     * been called first with a list that supports addAll.
     */
    public void addData(List<PrisedInfo> eveList) {
        if (eveList != null && !eveList.isEmpty()) {
            infoList.addAll(eveList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check, so position must be below getCount.
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and holder without reusing convertView, so the click
        // listener below is tied to this row's own holder.
        final ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.prised_user_item, null);
        holder.prised_user_image = (RoundImageView) convertView.findViewById(R.id.prised_user_image);
        holder.prised_user_name = (TextView) convertView.findViewById(R.id.prised_user_name);
        holder.prised_focus_btn = (TextView) convertView.findViewById(R.id.prised_focus_btn);
        holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);

        PrisedInfo prisedInfo = infoList.get(position);
        holder.prisedInfo = prisedInfo;

        // Captured by the click listener so the request targets this row's user.
        final String toUserId = prisedInfo.getToUserId();

        // The badge is hidden only when addv is exactly "0"; null or any other value shows it.
        if ("0".equals(prisedInfo.getAddv())) {
            holder.play_status_image.setVisibility(View.GONE);
        } else {
            holder.play_status_image.setVisibility(View.VISIBLE);
        }


        // "0" gets the filled background with white text and "1" the outlined style; any other
        // value, null included, falls to the last branch, so "2" shows the mutual-follow label.
        if ("0".equals(prisedInfo.getFollowStatus())) {
            //未关注
            holder.prised_focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
            holder.prised_focus_btn.setTextColor(context.getResources().getColor(R.color.white));
            holder.prised_focus_btn.setText("+ 关注");
        } else if ("1".equals(prisedInfo.getFollowStatus())) {
            //已关注
            holder.prised_focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
            holder.prised_focus_btn.setTextColor(context.getResources().getColor(R.color.color_ff5b9c));
            holder.prised_focus_btn.setText("已关注");
        } else {
            //互相关注
            holder.prised_focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
            holder.prised_focus_btn.setTextColor(context.getResources().getColor(R.color.color_ff5b9c));
            holder.prised_focus_btn.setText("互相关注");
        }
        holder.prised_user_name.setText(prisedInfo.getName());
        x.image().bind(holder.prised_user_image, prisedInfo.getLogo(), BaseActivity.config);
        // Hides the button on the signed-in user's own row; toUserId must not be null, or equals
        // throws.
        if (toUserId.equals(UserUtils.getUserId())) {
            holder.prised_focus_btn.setVisibility(View.GONE);
        } else {
            holder.prised_focus_btn.setVisibility(View.VISIBLE);
        }

        holder.prised_focus_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not when the row is drawn.
                if (!UserUtils.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    getAddData(toUserId, holder);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundImageView prised_user_image;
        TextView prised_user_name;
        TextView prised_focus_btn;
        ImageView play_status_image;
        /**
         * Item shown in this row, so the server response can update the model and later redraws
         * keep the new status.
         */
        PrisedInfo prisedInfo;
    }

    /**
     * Sends the follow request as a POST with userId and toUserId in the body; the callbacks
     * restyle the given holder's button or show an error toast.
     */
    private void getAddData(final String toUserId, final ViewHolder holder) {
        String requestUrl = "http://www.api-host.example/aglie-appsd/ask/myhFollowFans/postSave?";
        HttpRequestCallBack<FocusBean> callBack = new HttpRequestCallBack<FocusBean>() {
            @Override
            protected void handleResult(FocusBean responseInfo) {
                context.dismissProgressDialog();
                // Any status other than "success" only dismisses the dialog, with no toast and no
                // change to the button.
                if (responseInfo.getStatus().equals("success")) {
                    context.showToast2(responseInfo.getMessage());
                    // Stored first so a rebuilt row shows the new state; the branches below repeat
                    // getView's three-way mapping, so a change to the button styles must be made
                    // in both places.
                    holder.prisedInfo.setFollowStatus(responseInfo.getBothStatus());
                    if (responseInfo.getBothStatus().equals("0")) {
                        holder.prised_focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_2);
                        holder.prised_focus_btn.setTextColor(context.getResources().getColor(
                                R.color.white));
                        holder.prised_focus_btn.setText("+ 关注");
                    } else if (responseInfo.getBothStatus().equals("1")) {
                        holder.prised_focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                        holder.prised_focus_btn.setTextColor(context.getResources().getColor(
                                R.color.color_ff5b9c));
                        holder.prised_focus_btn.setText("已关注");
                    } else {
                        holder.prised_focus_btn.setBackgroundResource(R.drawable.corners_bg_dc74e8_4);
                        holder.prised_focus_btn.setTextColor(context.getResources().getColor(
                                R.color.color_ff5b9c));
                        holder.prised_focus_btn.setText("互相关注");
                    }
                }
            }

            @Override
            protected void handleError(HttpException exception, String msg) {
                context.dismissProgressDialog();
                // A null or empty message falls back to the request_timeout string.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    context.showToast(msg);
                } else {
                    context.showToast(context.getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("toUserId", toUserId);
        // The request is handed to the activity, which runs it and calls back into handleResult or
        // handleError.
        context.getNetWorkData2(params);
    }
}
