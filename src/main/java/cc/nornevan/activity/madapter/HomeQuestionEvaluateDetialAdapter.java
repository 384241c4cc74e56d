/*
 * Binds a list of comments to rows and lets the logged-in user praise a comment. getView fills
 * each recycled row from a HomeEveluateInfo, and onParseClick attaches a click listener that
 * checks login and the stored praise status before isParseData posts the vote. On a success reply,
 * the callback updates the list item in place, redraws the row through praiseInfoShow and calls
 * notifyDataSetChanged. Every row shares the fields holder and isClick: onClick stores the clicked
 * row's holder just before the request, and isClick gates praise clicks on all rows.
 */
package cc.nornevan.activity.madapter;

import android.content.Intent;
import android.text.Html;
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
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class HomeQuestionEvaluateDetialAdapter extends BaseAdapter {
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * Null until setEveInfoList runs; addData calls addAll on it, so a list must be set first. The
     * reference is kept as given, so addData also grows the caller's list.
     */
    private List<HomeEveluateInfo> eveleateList;
    /**
     * Holds the praise count string read from the item during the last successful vote.
     */
    private   String  count;
    /**
     * Shared by all rows. A successful vote sets it to false, which makes later clicks only
     * disable the tapped image. Binding any row whose status is "0" sets it back to true.
     */
    private  boolean  isClick=true;
    /**
     * The holder bound most recently by getView; onClick overwrites it with the clicked row's
     * holder so isParseData can pick it up.
     */
    private  EvaluateAdapter holder;
    public HomeQuestionEvaluateDetialAdapter(BaseActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * 加载更多
     *
     * @param eveList
     */
    public void addData(List<HomeEveluateInfo> eveList) {
        if (eveList != null && !eveList.isEmpty()) {
            this.eveleateList.addAll(eveList);
            notifyDataSetChanged();
        }
    }
    public void setEveInfoList(List<HomeEveluateInfo> eveInfoList) {
        this.eveleateList = eveInfoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return eveleateList == null ? 0 : eveleateList.size();
    }

    @Override
    public Object getItem(int position) {
        return eveleateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new EvaluateAdapter();
            convertView = inflater.inflate(R.layout.home_question_detial_eveluate_detial_item, null);
            holder.eveluate_image_head = (RoundImageView) convertView.findViewById(R.id.eveluate_image_head);
            holder.eveluate_name = (TextView) convertView.findViewById(R.id.eveluate_name);
            holder.dianzan_num = (TextView) convertView.findViewById(R.id.dianzan_num);
            holder.eveluate_title = (TextView) convertView.findViewById(R.id.eveluate_title);
            holder.eveluate_time = (TextView) convertView.findViewById(R.id.eveluate_time);
            holder.eveluate_status = (TextView) convertView.findViewById(R.id.eveluate_status);
            holder.home_dianzan_image = (ImageView) convertView.findViewById(R.id.home_dianzan_image);
            holder.eveluate_status_right_img = (ImageView) convertView.findViewById(R.id.eveluate_status_right_img);
            holder.top_view_line = convertView.findViewById(R.id.top_view_line);
            holder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateAdapter) convertView.getTag();
        }
        // The first row hides its top divider so the list has no line above its first entry.
        if (position == 0) {
            holder.top_view_line.setVisibility(View.GONE);
        } else {
            holder.top_view_line.setVisibility(View.VISIBLE);
        }
        HomeEveluateInfo dataInfo = eveleateList.get(position);
        // Loads the avatar into the round image using the shared BaseActivity.config image
        // options.
        x.image().bind(holder.eveluate_image_head, dataInfo.getLogo(), BaseActivity.config);
        if (!TextUtils.isEmpty(dataInfo.getToUserName())) {
            // For a reply to another user, the target name is wrapped in a font tag and the whole
            // string is parsed as HTML. For example, "回复<font…>A</font>:ok" shows as "回复A:ok" with
            // A colored. Markup inside the name and the content is escaped first, so it shows as text.
            holder.eveluate_title.setText("回复<font color='#466a9c'>" + TextUtils.htmlEncode(dataInfo.getToUserName()) + "</font>:" + TextUtils.htmlEncode(String.valueOf(dataInfo.getContent())));
            holder.eveluate_title.setText(Html.fromHtml(holder.eveluate_title.getText().toString().trim()));
        } else {
            holder.eveluate_title.setText(dataInfo.getContent());
        }
        holder.eveluate_name.setText(dataInfo.getName());
        holder.dianzan_num.setText(dataInfo.getPraiseCount());
        // getCtime must be non-null. The literal "刚刚" is shown as is; any other value is parsed as
        // epoch milliseconds, and a non-numeric value throws NumberFormatException.
        if (dataInfo.getCtime().equals("刚刚")) {
            holder.eveluate_time.setText("刚刚");
        } else {
            holder.eveluate_time.setText(MyUtils.getStringDateFromMilliseconds3(Long.parseLong(dataInfo.getCtime())));
        }
        // A positive count shows "N条回复" and the arrow, while zero or below shows "回复" without it.
        // A null count is shown like zero, so a recycled row does not keep its earlier label.
        if (dataInfo.getReplyCount() != null) {
            if (Integer.parseInt(dataInfo.getReplyCount()) > 0) {
                holder.eveluate_status.setText(dataInfo.getReplyCount() + "条回复");
                holder.eveluate_status_right_img.setVisibility(View.VISIBLE);
            } else {
                holder.eveluate_status.setText("回复");
                holder.eveluate_status_right_img.setVisibility(View.GONE);
            }
        } else {
            holder.eveluate_status.setText("回复");
            holder.eveluate_status_right_img.setVisibility(View.GONE);
        }
        // The delete label appears only on comments whose userId equals the current user's id.
        if (UserUtils.getUserId().equals(dataInfo.getUserId())) {
            holder.delete_tv.setVisibility(View.VISIBLE);
        } else {
            holder.delete_tv.setVisibility(View.GONE);
        }
        // Re-enabled on every bind because praiseInfoShow disables the image, and a recycled view
        // would otherwise keep that state for another comment.
        holder.home_dianzan_image.setEnabled(true);
        if (dataInfo.getPraiseStatus().equals("0")) {//点赞状态:0未点赞，1已点赞
            isClick = true;
            holder.home_dianzan_image.setSelected(false);
            holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_979fac));
        } else {
            holder.home_dianzan_image.setSelected(true);
            holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
        }
        // The listener is attached again on each bind so that the captured position and holder
        // match the comment now shown in this recycled row.
        onParseClick(holder, position);
        holder.home_dianzan_image.setTag(holder);
        return convertView;
    }

    private void onParseClick(final EvaluateAdapter holder, final int position) {
        holder.home_dianzan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.home_dianzan_image.setTag(v.getTag());
                EvaluateAdapter tag=  (EvaluateAdapter) holder.home_dianzan_image.getTag();
                // When isClick is false, the tap makes no request and only disables the image.
                if(isClick)
                {
                    if(UserUtils.isLogin())
                    {
                        // Reads the status from the list, not the view, so a comment already
                        // praised shows a toast instead of sending a second vote.
                        if(eveleateList.get(position).getPraiseStatus().equals("1"))//点赞状态:0未点赞，1已点赞
                        {
                            context.showToast("已赞过");
                        }else{
                            // Must come before isParseData, which reads this field to know which
                            // row to update when the reply arrives.
                            HomeQuestionEvaluateDetialAdapter.this.holder = holder;
                            isParseData(position);
                        }
                    }else
                    {
                        // A guest is sent to the login screen and no vote is sent.
                        Intent logintIntent =new Intent(context, LoginActivity.class);
                        context.startActivity(logintIntent);
                    }
                }else{
                    holder.home_dianzan_image.setEnabled(false);
                    holder.home_dianzan_image.setFocusable(false);
                }
            }
        });

    }
    private void isParseData(final  int position) {
    	// Copied into a final local so the callback updates the row that was clicked, even if
    	// getView reassigns the field before the reply comes back.
    	final EvaluateAdapter holder = this.holder;
    	String requestUrl="http://www.service.example/aglie-appsd/ask/myhVote/saveCommentVote";
		HttpRequestCallBack<BaseBean> callBack=new HttpRequestCallBack<BaseBean>() {

			@Override
			protected void handleResult(BaseBean responseInfo) {
				context.dismissProgressDialog();
				// Only a "success" status changes state; any other status just shows the server
				// message.
				if (responseInfo.getStatus().equals("success")) {
					holder.home_dianzan_image.setSelected(true);
					isClick=false;
					context.showToast(responseInfo.getMessage());
					// A dzstatus of "1" means the vote was recorded. The stored count is raised by
					// one, for example "5" becomes "6", and the item is marked praised. Any other
					// dzstatus unselects the image.
					if (responseInfo.getDzstatus().equals("1")) {//点赞状态:0取消点赞，1点赞
						count = eveleateList.get(position).getPraiseCount();
						// Integer.parseInt throws if the stored praise count is not a number.
						int  countNum = Integer.parseInt(count) + 1;
						eveleateList.get(position).setPraiseStatus("1");
						eveleateList.get(position).setPraiseCount(countNum + "");
						praiseInfoShow(holder, position);
					} else {
						holder.home_dianzan_image.setSelected(false);
					}
					// Rebinds all visible rows, so they are redrawn from the updated list items.
					notifyDataSetChanged();
			
				} else {
					// 提示错误信息
					context.showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				context.dismissProgressDialog();
				// 网络请求失败的处理
				if (msg != null && !TextUtils.isEmpty(msg)) {
					// 提示错误信息
					context.showToast(msg);
				} else {
					context.showToast(R.string.request_timeout);
				}
			}
		};
		HttpRequestParams params = new HttpRequestParams(
				HttpMethod.POST, requestUrl, callBack);
		// The request body carries the current user's id and the id of the comment at this
		// position.
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("commentId", eveleateList.get(position).getId());
		context.getNetWorkData2(params);
	}

    /**
     * Updates the row straight away with the new count and the highlight color. It also selects
     * and disables the image so the same comment cannot be tapped again while this view shows it.
     */
    private void praiseInfoShow(EvaluateAdapter holder, int position) {
        holder.dianzan_num.setText(eveleateList.get(position).getPraiseCount());
        holder.dianzan_num.setTextColor(context.getResources().getColor(R.color.color_dc74e8));
        holder.home_dianzan_image.setSelected(true);
        holder.home_dianzan_image.setEnabled(false);
        holder.home_dianzan_image.setFocusable(false);
    }
    /**
     * Row view holder stored as each row's tag, so that findViewById runs only when a row is first
     * inflated.
     */
    class EvaluateAdapter {
        RoundImageView eveluate_image_head;
        TextView eveluate_name;
        TextView dianzan_num;
        TextView eveluate_title;
        TextView eveluate_status;
        ImageView home_dianzan_image;
        ImageView eveluate_status_right_img;
        TextView delete_tv;
        TextView eveluate_time;//发表时间
        View top_view_line;
    }


}
