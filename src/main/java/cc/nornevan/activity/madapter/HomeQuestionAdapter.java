/*
 * Binds a list of InquiryInfo records to list rows, each showing a doctor's avatar, name, job
 * title, department, read count and the question text. Callers install the list with
 * setMessageInfoList and append pages with addData; both call notifyDataSetChanged, after which
 * the framework asks getCount and getView for rows. getView reuses row views through a ViewHolder
 * kept in each view's tag and chooses one of two layouts per row: an image grid when the business
 * type is "3", otherwise a text-or-voice block. Tapping a row's ask area starts
 * SelectQuestionTypeActivity.
 */
package cc.nornevan.activity.madapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.SelectQuestionTypeActivity;
import cc.nornevan.activity.mbean.InquiryInfo;
import cc.nornevan.activity.mview.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class HomeQuestionAdapter extends BaseAdapter {
	private BaseActivity context;
	private LayoutInflater inflater;
	/**
	 * Holds the ViewHolder of the row most recently bound by getView; each call overwrites it, so
	 * it refers to the current row only during that call.
	 */
	private ViewHolder holder;
	private String count;
	/**
	 * Default display width in pixels, set only by the one-argument constructor; the two-argument
	 * constructor leaves it 0.
	 */
	int width;
	/**
	 * Null until setMessageInfoList runs; getCount reports 0 rows while it is null.
	 */
	private List<InquiryInfo> messageInfoList;
	private boolean isClick = true;
	/**
	 * Set only through the two-argument constructor; false otherwise.
	 */
	private boolean isMyBuied = false;

	public HomeQuestionAdapter(BaseActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		WindowManager manager = context.getWindowManager();
		width = manager.getDefaultDisplay().getWidth();
	}

	public HomeQuestionAdapter(BaseActivity context, boolean isMyBuied) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.isMyBuied = isMyBuied;
	}

	public List<InquiryInfo> getMessageInfoList() {
		return messageInfoList;
	}

	/**
	 * Stores the caller's list itself, so a later addData appends into that same list object.
	 */
	public void setMessageInfoList(List<InquiryInfo> messageInfoList) {
		this.messageInfoList = messageInfoList;
		List<InquiryInfo> templist = new ArrayList<InquiryInfo>();
		notifyDataSetChanged();
	}

	/**
	 * Null or empty pages are ignored. setMessageInfoList must have installed a list first,
	 * because the new items are added to the stored list in place.
	 */
	public void addData(List<InquiryInfo> venueList) {
		if (null == venueList || venueList.isEmpty()) {
			return;
		} else {
			messageInfoList.addAll(venueList);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return messageInfoList == null ? 0 : messageInfoList.size();
	}

	public Object getItem(int position) {
		return messageInfoList.get(position);
	}

	/**
	 * The id is just the position, so ids shift whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The view is inflated and its children looked up only when no recycled view is offered; a
	 * recycled view brings its holder back through its tag.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_healthy_advisor_item, null);
			holder.question_title = (TextView) convertView.findViewById(R.id.question_title);
			holder.home_image_head = (RoundImageView) convertView.findViewById(R.id.home_image_head);
			holder.home_image_head1 = (RoundImageView) convertView.findViewById(R.id.home_image_head1);
			holder.dianzan_num = (TextView) convertView.findViewById(R.id.dianzan_num);
			holder.dianzan_num1 = (TextView) convertView.findViewById(R.id.dianzan_num1);
			holder.home_doctor_name = (TextView) convertView.findViewById(R.id.home_doctor_name);
			holder.home_doctor_name1 = (TextView) convertView.findViewById(R.id.home_doctor_name1);
			holder.dianzan_image = (ImageView) convertView.findViewById(R.id.home_dianzan_image);
			holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
			holder.play_status_image1 = (ImageView) convertView.findViewById(R.id.play_status_image1);
			holder.doctor_job_title = (TextView) convertView.findViewById(R.id.doctor_job_title);
			holder.question_type = (TextView) convertView.findViewById(R.id.question_type);
			holder.ask_content = (TextView) convertView.findViewById(R.id.ask_content);
			holder.voice_framLayout = (FrameLayout) convertView.findViewById(R.id.voice_framLayout);
			holder.home_ask_rv = (RelativeLayout) convertView.findViewById(R.id.home_ask_rv);
			holder.text_or_voice_rv = (RelativeLayout) convertView.findViewById(R.id.text_or_voice_rv);
			holder.home_ask_image_rv = (RelativeLayout) convertView.findViewById(R.id.home_ask_image_rv);
			holder.image_lv = (LinearLayout) convertView.findViewById(R.id.image_lv);
			holder.image_lv2 = (LinearLayout) convertView.findViewById(R.id.image_lv2);
			holder.home_ques_image1 = (ImageView) convertView.findViewById(R.id.home_ques_image1);
			holder.home_ques_image2 = (ImageView) convertView.findViewById(R.id.home_ques_image2);
			holder.home_ques_image3 = (ImageView) convertView.findViewById(R.id.home_ques_image3);
			holder.home_ques_image4 = (ImageView) convertView.findViewById(R.id.home_ques_image4);
			holder.home_ques_image5 = (ImageView) convertView.findViewById(R.id.home_ques_image5);
			holder.home_ques_image6 = (ImageView) convertView.findViewById(R.id.home_ques_image6);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position comes from the framework and is below getCount, so it indexes the stored
		// list directly.
		final InquiryInfo data = messageInfoList.get(position);
		// 伪认证
		if ("0".equals(data.getAddv())) {
			holder.play_status_image.setVisibility(View.GONE);
			holder.play_status_image1.setVisibility(View.GONE);
		} else {
			holder.play_status_image.setVisibility(View.VISIBLE);
			holder.play_status_image1.setVisibility(View.VISIBLE);
		}
		// The same logo, name and read count fill both the main header and the second "协助医生"
		// header.
		x.image().bind(holder.home_image_head, data.getLogo(), BaseActivity.config);
		// 医生姓名
		holder.home_doctor_name.setText(data.getName());
		// 问题所属科室
		holder.question_type.setText(data.getType());
		// 医生职称
		holder.doctor_job_title.setText(data.getJobTitle());
		// 问题描述
		holder.ask_content.setText(data.getAnswerTop1());
		// 浏览量
		holder.dianzan_num.setText(data.getReadcount());
		// 协助医生
		x.image().bind(holder.home_image_head1, data.getLogo(), BaseActivity.config);
		holder.home_doctor_name1.setText(data.getName());
		holder.dianzan_num1.setText(data.getReadcount());

		// A business type of "3" selects the image-grid layout; null or any other value selects
		// the text-or-voice layout.
		if ("3".equals(data.getBusinessTypes())) {
			holder.question_title.setMaxLines(3);
			List<String> mImageList;
			// queImg is a JSON array of image URL strings, parsed with Gson; a null or empty value
			// leaves the list empty, which hides the whole grid below.
			String murls = data.getQueImg();
			mImageList = new ArrayList<>();
			if (!TextUtils.isEmpty(murls) && null != murls) {
				Type listType = new TypeToken<ArrayList<String>>() {
				}.getType();
				Gson gson = new Gson();
				mImageList = gson.fromJson(murls, listType);
			}
			// 显示图片九宫格
			holder.home_ask_image_rv.setVisibility(View.VISIBLE);
			holder.home_ask_rv.setVisibility(View.GONE);
			holder.text_or_voice_rv.setVisibility(View.GONE);
			// Example: one URL fills only the single large image6; two URLs fill images 4 and 5 in
			// the second row; three or more fill images 1 to 3 in the first row, and any URLs
			// after the third are not shown.
			if (mImageList.size() > 0) {
				if (mImageList.size() == 1) {
					holder.image_lv.setVisibility(View.GONE);
					holder.image_lv2.setVisibility(View.GONE);
					holder.home_ques_image6.setVisibility(View.VISIBLE);
					x.image().bind(holder.home_ques_image6, mImageList.get(0), BaseActivity.config1);
				} else if (mImageList.size() == 2) {
					holder.image_lv.setVisibility(View.GONE);
					holder.image_lv2.setVisibility(View.VISIBLE);
					holder.home_ques_image6.setVisibility(View.GONE);
					x.image().bind(holder.home_ques_image4, mImageList.get(0), BaseActivity.config1);
					x.image().bind(holder.home_ques_image5, mImageList.get(1), BaseActivity.config1);
				} else {
					holder.image_lv.setVisibility(View.VISIBLE);
					holder.image_lv2.setVisibility(View.GONE);
					holder.home_ques_image6.setVisibility(View.GONE);
					x.image().bind(holder.home_ques_image1, mImageList.get(0), BaseActivity.config1);
					x.image().bind(holder.home_ques_image2, mImageList.get(1), BaseActivity.config1);
					x.image().bind(holder.home_ques_image3, mImageList.get(2), BaseActivity.config1);
				}

			} else {
				// Every branch sets the visibility of all three grid views, so a recycled row
				// never keeps a grid layout from the item it showed before.
				holder.image_lv.setVisibility(View.GONE);
				holder.image_lv2.setVisibility(View.GONE);
				holder.home_ques_image6.setVisibility(View.GONE);
			}
		} else {
			// Text rows cap the title at 2 lines, while image rows allow 3.
			holder.question_title.setMaxLines(2);
			holder.image_lv.setVisibility(View.GONE);
			holder.image_lv2.setVisibility(View.GONE);
			holder.home_ques_image6.setVisibility(View.GONE);
			// 侧重问题文字
			holder.home_ask_image_rv.setVisibility(View.GONE);
			holder.home_ask_rv.setVisibility(View.VISIBLE);
			holder.text_or_voice_rv.setVisibility(View.VISIBLE);
			// 默认显示文字内容 0 表示文字，1表示音频
			if ("0".equals(data.getDoctoAnswerTop1())) {
				holder.voice_framLayout.setVisibility(View.GONE);
				holder.ask_content.setVisibility(View.VISIBLE);
			} else {
				holder.voice_framLayout.setVisibility(View.VISIBLE);
				holder.ask_content.setVisibility(View.GONE);
			}
		}

		holder.question_title.setText(data.getQuestion());

		// A new listener is attached on every bind and replaces the one on the recycled view; it
		// ignores the position, so every row opens the same screen.
		holder.home_ask_rv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent resumePlayIntent = new Intent(context, SelectQuestionTypeActivity.class);
				context.startActivity(resumePlayIntent);
			}
		});

		return convertView;

	}

	/**
	 * Child views looked up once per inflated row and reused while the row is recycled.
	 */
	class ViewHolder {
		// 医生名字title
		TextView home_doctor_name, home_doctor_name1;
		// 头像
		RoundImageView home_image_head, home_image_head1;
		// 是否认证
		ImageView play_status_image, play_status_image1;
		// 问题详情描述
		TextView question_title;
		// 文字价格价格
		TextView problem_price;
		// 赞数据
		ImageView dianzan_image;
		TextView dianzan_num, dianzan_num1;
		// 文字布局
		RelativeLayout home_ask_rv, text_or_voice_rv, home_ask_image_rv;
		TextView doctor_job_title, question_type;
		// 问题描述
		TextView ask_content;
		// 语音view
		FrameLayout voice_framLayout;
		LinearLayout image_lv, image_lv2;
		ImageView home_ques_image1, home_ques_image2, home_ques_image3, home_ques_image4, home_ques_image5,
				home_ques_image6;
	}

	/**
	 * Sets the read count on the given holder, then notifyDataSetChanged makes every visible row
	 * rebind from the list.
	 */
	private void updateData(int itemIndex, ViewHolder holder, InquiryInfo data) {
		holder.dianzan_num.setText(data.getReadcount());
		notifyDataSetChanged();
	}
}
