/*
 * Binds a list of entries, each holding two post items, into a list with twice as many rows as
 * entries. Each row shows one post's author, title, time, reply count, avatar, text or image body
 * and a praise line. getView picks the item for a row, fills a recycled ViewHolder and attaches a
 * click handler to the praise icon. That handler opens PatientRegisterActivity for users who are
 * not logged in, and otherwise sends a praise request through getPraiseData, whose reply updates
 * the item and redraws the list. The field mSpecialLvItems is shared state: getView sets it for
 * each bound row and praiseInfoShow reads it.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.SpecialLvItems;
import cc.nornevan.activity.bean.SpecialLvJSON;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.framework.widget.CustomGridView;
import cc.nornevan.struct.utils.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialListViewAdapter extends BaseAdapter {

	private ImageLoader mLoader;
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater mInflater;
	private List<SpecialLvJSON> list;
	private int mHeight;
	/**
	 * URL of the most recently bound "tp" item's image, kept in a field between getView calls.
	 */
	private String imgPath = "";
	/**
	 * Item bound by the latest getView call; praiseInfoShow reads this field instead of taking the
	 * item as a parameter, so it must be set before that method runs.
	 */
	SpecialLvItems mSpecialLvItems = null;
	/**
	 * Current-user praise flag of the latest bound item; the value "0" selects the not-praised
	 * branch in getView.
	 */
	String isDianji = null;
	private String[] agreeShow;

	public SpecialListViewAdapter(Context context, List<SpecialLvJSON> list,
			ImageLoader mLoader, DisplayImageOptions options, int mHeight) {
		this.list = list;
		this.mLoader = mLoader;
		this.context = context;
		this.mHeight = mHeight;

		// The options argument is replaced by this set, so every image load shows the logo while
		// loading and for empty or failed URLs, caches in memory and on disk, skips scaling,
		// decodes to RGB_565 and fades in over 100 ms.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
				.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
				.showImageOnFail(R.drawable.mingyi_interface_logo_icon)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Two rows per entry, so 3 entries give 6 rows; a null list gives 0 rows.
		return list == null ? 0 : list.size() * 2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		// A new row inflates the layout and caches its child views in a ViewHolder stored as the
		// view's tag; a recycled row takes that holder back from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.special_listview_item_layout, null);
			mHolder.mIvIMG = (ImageView) convertView
					.findViewById(R.id.circle_item_iv_img);
			mHolder.mTvImage = (ImageView) convertView
					.findViewById(R.id.special_item_tv_image);
			mHolder.mIvSex = (RoundImageView) convertView
					.findViewById(R.id.circle_item_sex_img);
			mHolder.mTvName = (TextView) convertView
					.findViewById(R.id.circle_item_tv_username);
			mHolder.mTvIntro = (TextView) convertView
					.findViewById(R.id.circle_item_tv_intro);
			mHolder.mTvVoice = (TextView) convertView
					.findViewById(R.id.circle_item_tv_voice);
			mHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.circle_item_tv_time);
			mHolder.mTvNumber = (TextView) convertView
					.findViewById(R.id.circle_item_tv_number);
			
			mHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.circle_item_tv_title);
			mHolder.mTvAgree = (ImageView) convertView
					.findViewById(R.id.special_listview_item_ivAddress);
			mHolder.mTvAgreeShow = (TextView) convertView
					.findViewById(R.id.tvAgreeShowText);
			mHolder.mAferImage = (ImageView) convertView
					.findViewById(R.id.ivAgreeShowImage);
			mHolder.mThreeGrid = (CustomGridView) convertView
					.findViewById(R.id.special_item_grid);
			mHolder.mFourGrid = (CustomGridView) convertView
					.findViewById(R.id.special_item_grid_four);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
			// Hiding the praise text and its image first keeps a recycled row from showing the
			// previous item's praise line when the new item has none.
			resetViewHolder(mHolder);
		}
		
		// Each list entry supplies two rows: even positions show its first item, odd positions its second
		if ((position + 1) % 2 == 1) {
			// Example: position 4 reads item 0 of entry 2, and position 5 reads item 1 of the
			// same entry. Each entry must carry at least two items.
			mSpecialLvItems = list.get(position / 2).getItems().get(0);
			
			mHolder.mTvName.setText(mSpecialLvItems.getUserName());
			// Appending an empty string makes setText receive a string, so the count is shown as
			// text.
			mHolder.mTvNumber.setText(mSpecialLvItems.getReplyCount() + "");
			mHolder.mTvTime.setText(mSpecialLvItems.getCreateTime());
			mHolder.mTvTitle.setText(mSpecialLvItems.getTitle());
			
			// A non-empty praise-name list shows the praise line with the pressed icon; otherwise
			// both praise views are hidden.
			if (mSpecialLvItems.getPraiseUserNames() != null
					&& mSpecialLvItems.getPraiseUserNames().size() > 0)
				praiseInfoShow(mHolder);
			else {
				mHolder.mTvAgreeShow.setVisibility(View.GONE);
				mHolder.mAferImage.setVisibility(View.GONE);
			}
			// A non-empty avatar URL is loaded into the round image; a load exception or a missing
			// URL falls back to the logo as background.
			if (mSpecialLvItems.getUserHeadImg() != null
					&& !mSpecialLvItems.getUserHeadImg().equals("")) {
				try {
					mLoader.displayImage(mSpecialLvItems.getUserHeadImg(),
							mHolder.mIvSex, options);
				} catch (Exception e) {
					mHolder.mIvSex
							.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
				}
			} else {
				// The missing URL is replaced on the item itself, so later binds of this item take
				// the load branch above.
				mSpecialLvItems.setUserHeadImg("http://");
				mHolder.mIvSex
						.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
			}
		
			isDianji = mSpecialLvItems.getCurrentUserPraise();
			
			// With the flag "0" the praise line still shows when the count is at least 1, but with
			// the unpressed icon; any other flag shows it with the pressed icon through
			// praiseInfoShow.
			if (isDianji.equals("0")) {
			
				String praiseNames = mSpecialLvItems.getPraiseUserNames().toString();
				
				if (praiseNames != null
						&& Integer.parseInt(mSpecialLvItems.getPraiseCount()) >= 1) {
					String[] spStr = praiseNames.split(",");
					// The list's toString is split on commas and cleaned: names A and B give "[A,
					// B]", whose first piece "[A" becomes " A".
					String firstName = spStr[0].replace("[", " ").replace("]", " ")
							.replace("\"", "");
					
					mHolder.mTvAgreeShow.setText(firstName + "等"
							+ mSpecialLvItems.getPraiseCount() + "人觉得赞");
					mHolder.mTvAgreeShow.setVisibility(View.VISIBLE);
					mHolder.mAferImage.setVisibility(View.VISIBLE);
					mHolder.mTvAgree.setImageResource(R.drawable.mingyi_zan_unpress);
				} else {
					mHolder.mTvAgreeShow.setVisibility(View.GONE);
					mHolder.mAferImage.setVisibility(View.GONE);
					mHolder.mTvAgree.setImageResource(R.drawable.mingyi_zan_unpress);
				}
			} else {
				praiseInfoShow(mHolder);
			}
			// Only the "text" and "tp" types set the body views; any other type leaves them as the
			// recycled row had them.
			if (mSpecialLvItems.getMessageType().equals("text")) {
				mHolder.mIvIMG.setVisibility(View.GONE);
				mHolder.mTvVoice.setVisibility(View.GONE);
				mHolder.mTvIntro.setVisibility(View.VISIBLE);
				mHolder.mTvImage.setVisibility(View.GONE);
				mHolder.mTvIntro.setText(mSpecialLvItems.getMessage());
			} else if (mSpecialLvItems.getMessageType().equals("tp")) {
				// An exception anywhere in this block is caught, and the row keeps whatever was
				// set before it failed.
				try {
					mHolder.mIvIMG.setVisibility(View.GONE);
					mHolder.mTvIntro.setVisibility(View.VISIBLE);
					mHolder.mTvVoice.setVisibility(View.GONE);
					mHolder.mTvImage.setVisibility(View.VISIBLE);
					
					imgPath = mSpecialLvItems.getMmessage().getUrl();
					if (imgPath != null && !imgPath.equals("")) {
						try {
							mLoader.displayImage(imgPath, mHolder.mTvImage,
									options);
						} catch (Exception e) {
							mHolder.mTvImage
									.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
						}
					} else
						mHolder.mTvImage
								.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
					
					mHolder.mTvIntro.setText(mSpecialLvItems.getMmessage()
							.getText());
				} catch (Exception e) {
					
				}

			}
			
		} else {
			// Same binding as the even-row branch, except the avatar is loaded after the praise
			// line; the order does not change the result because the two steps touch different
			// views.
			mSpecialLvItems = list.get((position - 1) / 2).getItems()
					.get(1);
			
			mHolder.mTvName.setText(mSpecialLvItems.getUserName());
			mHolder.mTvNumber.setText(mSpecialLvItems.getReplyCount() + "");
			mHolder.mTvTime.setText(mSpecialLvItems.getCreateTime());
			mHolder.mTvTitle.setText(mSpecialLvItems.getTitle());

			if (mSpecialLvItems.getPraiseUserNames() != null
					&& mSpecialLvItems.getPraiseUserNames().size() > 0)
				praiseInfoShow(mHolder);
			else {
				mHolder.mTvAgreeShow.setVisibility(View.GONE);
				mHolder.mAferImage.setVisibility(View.GONE);
			}
			
			isDianji = mSpecialLvItems.getCurrentUserPraise();
			if (isDianji.equals("0")) {
				
				String praiseNames = mSpecialLvItems.getPraiseUserNames().toString();
				if (praiseNames != null
						&& Integer.parseInt(mSpecialLvItems.getPraiseCount()) >= 1) {
					String[] spStr = praiseNames.split(",");
					String firstName = spStr[0].replace("[", " ").replace("]", " ")
							.replace("\"", "");

					mHolder.mTvAgreeShow.setText(firstName + "等"
							+ mSpecialLvItems.getPraiseCount() + "人觉得赞");
					mHolder.mTvAgreeShow.setVisibility(View.VISIBLE);
					mHolder.mAferImage.setVisibility(View.VISIBLE);
					mHolder.mTvAgree.setImageResource(R.drawable.mingyi_zan_unpress);
				} else {
					mHolder.mTvAgreeShow.setVisibility(View.GONE);
					mHolder.mAferImage.setVisibility(View.GONE);
					mHolder.mTvAgree.setImageResource(R.drawable.mingyi_zan_unpress);
				}
			} else {
				praiseInfoShow(mHolder);
			}
		
			if (mSpecialLvItems.getUserHeadImg() != null
					&& !mSpecialLvItems.getUserHeadImg().equals("")) {
				try {
					mLoader.displayImage(mSpecialLvItems.getUserHeadImg(),
							mHolder.mIvSex, options);
				} catch (Exception e) {
					mHolder.mIvSex
							.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);

				}

			} else {
				mSpecialLvItems.setUserHeadImg("http://");
				mHolder.mIvSex
						.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
			}
			if (mSpecialLvItems.getMessageType().equals("text")) {
				mHolder.mIvIMG.setVisibility(View.GONE);
				mHolder.mTvVoice.setVisibility(View.GONE);
				mHolder.mTvIntro.setVisibility(View.VISIBLE);
				mHolder.mTvImage.setVisibility(View.GONE);
				mHolder.mTvIntro.setText(mSpecialLvItems.getMessage());
			} else if (mSpecialLvItems.getMessageType().equals("tp")) {
				try {
					mHolder.mIvIMG.setVisibility(View.GONE);
					mHolder.mTvVoice.setVisibility(View.GONE);
					mHolder.mTvIntro.setVisibility(View.VISIBLE);
					mHolder.mTvImage.setVisibility(View.VISIBLE);

					imgPath = mSpecialLvItems.getMmessage().getUrl();

					if (imgPath != null && !imgPath.equals("")) {
						try {
							mLoader.displayImage(imgPath, mHolder.mTvImage,
									options);
						} catch (Exception e) {
							mHolder.mTvImage
									.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
						}
					} else
						mHolder.mTvImage
								.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);

					mHolder.mTvIntro.setText(mSpecialLvItems.getMmessage()
							.getText());
				} catch (Exception e) {
					
				}

			}
			

		}
		
		// The listener is attached on every bind so it captures this row's holder and item,
		// replacing any listener left on a recycled view.
		onPraseClick(position, mHolder, mSpecialLvItems);

		// The icon's tag holds its row's holder, which the click handler reads back.
		mHolder.mTvAgree.setTag(mHolder);
		return convertView;
	}

	/**
	 * Uses the shared mSpecialLvItems, not an item argument; for example, names A and B with a
	 * count of 2 give " A", then the count 2 in the text.
	 */
	private void praiseInfoShow(ViewHolder mHolder) {
		mHolder.mTvAgreeShow.setVisibility(View.VISIBLE);
		mHolder.mAferImage.setVisibility(View.VISIBLE);
		String[] spStr = mSpecialLvItems.getPraiseUserNames().toString()
				.split(",");
		String firstName = spStr[0].replace("[", " ").replace("]", " ")
				.replace("\"", "");
		mHolder.mTvAgreeShow.setText(firstName + "等"
				+ mSpecialLvItems.getPraiseCount() + "人觉得赞");
		mHolder.mTvAgree.setImageResource(R.drawable.mingyi_zan_press);
	}

	/**
	 * Logged-in users see the icon switch to pressed at once, before the server replies, and then
	 * the request is sent.
	 */
	private void onPraseClick(final int position, final ViewHolder mHolder,
			final SpecialLvItems mSpecialLvItems) {
		mHolder.mTvAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// v is mTvAgree itself, so this keeps the tag set in getView and holder is the
				// row's ViewHolder.
				mHolder.mTvAgree.setTag(v.getTag());
				ViewHolder holder = (ViewHolder) mHolder.mTvAgree.getTag();
				if (MingYiTools.isLogin()) {
					holder.mTvAgree
							.setImageResource(R.drawable.mingyi_zan_press);
					getPraiseData(holder, mSpecialLvItems);
				} else {
					Intent loginIntent = new Intent(context,
							PatientRegisterActivity.class);
					context.startActivity(loginIntent);
				}
			}
		});
	}

	/**
	 * Posts the user id, user name and the item's id as form fields; the reply's body supplies the
	 * praise count, the flag and the names, which are written back into the item.
	 */
	protected void getPraiseData(final ViewHolder holder,
			final SpecialLvItems mSpecialLvItems) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("praiseUserId", InterfaceManager.getUserId()
				+ "");
		params.addBodyParameter("praiseUserName", InterfaceManager.getUuName());
		params.addBodyParameter("titleId", mSpecialLvItems.getId());
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				"http://www.clinic-service.example/myh/circle/saveMedicalPraise?",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request only shows a short toast; the icon already switched to
						// pressed stays that way.
						ToastUtils.showToastShort(context, "客官请稍等···");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result)
									.getJSONObject("body");
							String messageCount = obj.getString("praiseCount");
							String isDian = obj
									.getString("currentUserPraise");
							String praiseUserNames = obj
									.getString("praiseUserNames");
							mSpecialLvItems.setCurrentUserPraise(isDian
									+ "");
							mSpecialLvItems.setPraiseCount(messageCount);
							// The whole praiseUserNames string becomes a single list element, so
							// praiseInfoShow splits that string's toString form.
							List<String> list = new ArrayList<String>();
							list.add(praiseUserNames);
							mSpecialLvItems.setPraiseUserNames(list);
							
							// A flag of "1" shows the praise line; any other value hides it and
							// restores the unpressed icon.
							if (isDian.equals("1")) {
								praiseInfoShow(holder);
							} else {
								holder.mTvAgreeShow.setVisibility(View.GONE);
								holder.mAferImage.setVisibility(View.GONE);
								holder.mTvAgree
										.setImageResource(R.drawable.mingyi_zan_unpress);
							}
							// Rebinds the visible rows, so getView recomputes their praise views
							// from the updated item fields.
							notifyDataSetChanged();
						} catch (JSONException e) {
							// On a malformed reply the item is left unchanged and the icon stays
							// pressed.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Caches the child views of one row so recycled rows skip findViewById; the two grids are
	 * looked up but not filled in this adapter.
	 */
	private final class ViewHolder {
		private ImageView mIvIMG;
		private RoundImageView mIvSex;
		private TextView mTvName;
		private TextView mTvIntro;
		private TextView mTvVoice;
		private ImageView mTvImage;
		private TextView mTvTime;
		private TextView mTvNumber;
		private TextView mTvTitle;
		private ImageView mTvAgree;// 赞
		private TextView mTvAgreeShow;// 赞信息显示
		private ImageView mAferImage;
		private CustomGridView mThreeGrid;
		private CustomGridView mFourGrid;

	}

	/**
	 * Resets only the praise text and its image; getView overwrites the other views or leaves them
	 * from the earlier item.
	 */
	protected void resetViewHolder(ViewHolder holder) {
		holder.mAferImage.setVisibility(View.GONE);
		holder.mTvAgreeShow.setVisibility(View.GONE);
	}

}
