/*
 * Shows a bottom-anchored popup with delete and cancel choices for a comment, reply or answer, and
 * sends the delete request when delete is chosen. Each constructor stores the activity, a code
 * string (isReply), one list, a position, a comment id and one list adapter, leaving the other
 * list and adapter fields null. Checking the second radio button runs deleteEve and closes the
 * popup, while the third only closes it. The code string picks both the POST endpoint and which
 * stored list and adapter the success callback updates. A failed request shows the server message
 * or a timeout string.
 */
package cc.nornevan.activity.mpop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.HomeQuestionEvaluateAdapter;
import cc.nornevan.activity.madapter.HomeQuestionEvaluateDetialAdapter;
import cc.nornevan.activity.madapter.MyEvaluateAdapter;
import cc.nornevan.activity.madapter.PlayVideoEvaluateAdapter;
import cc.nornevan.activity.madapter.VideoEvaluateAdapter;
import cc.nornevan.activity.madapter.VideoEvaluateDetialAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HomeEveluateInfo;
import cc.nornevan.activity.mbean.MyEvaluateInfo;
import cc.nornevan.activity.mbean.VideoEvaluate;
import cc.nornevan.activity.mutils.UserUtils;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;

public class EvaluateDeletePopWindow extends BasePopupWindow{
	/**
	 * Activity that owns the progress dialog, shows the toasts and sends the request; every
	 * constructor sets it.
	 */
	private BaseActivity infoAct;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	/**
	 * Code string "0" to "4" that deleteEve and its callback branch on; the list-taking
	 * constructors also pass it to the superclass constructor.
	 */
	private  String isReply;
	private TextView add1;
	private TextView add2;
	/**
	 * Each list-taking constructor fills exactly one list and one adapter among these fields, so
	 * the callback must reach only the pair its code and null checks lead to.
	 */
	private List<HomeEveluateInfo> eveleateList;
	private int index;
	private String commentId;
	private HomeQuestionEvaluateAdapter evaluateAdapter;
	private HomeQuestionEvaluateDetialAdapter replyAdapter;
	private List<MyEvaluateInfo> infoList;
	private MyEvaluateAdapter adapter;
	private List<Object> Objects;
	private PlayVideoEvaluateAdapter playVideoEvaluateAdapter;
	
	private List<VideoEvaluate> videoEvaluates;
	private VideoEvaluateAdapter videoEvaluateAdapter;
	private VideoEvaluateDetialAdapter replyAdapter2;

	/**
	 * Pairs a HomeEveluateInfo list with the question adapter; the callback reaches this pair only
	 * for code "4".
	 */
	public EvaluateDeletePopWindow(BaseActivity act,String isReply,List<HomeEveluateInfo> eveleateList,int index,String commentId,HomeQuestionEvaluateAdapter evaluateAdapter) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,isReply);
		infoAct = act;
		this.isReply = isReply;
		this.eveleateList = eveleateList;
		this.index = index;
		this.commentId = commentId;
		this.evaluateAdapter = evaluateAdapter;
	}
	/**
	 * The callback reaches this video list only for code "4", and only when evaluateAdapter is
	 * null.
	 */
	public EvaluateDeletePopWindow(BaseActivity act,String isReply,List<VideoEvaluate> eveleateList,int index,String commentId,VideoEvaluateAdapter evaluateAdapter) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,isReply);
		infoAct = act;
		this.isReply = isReply;
		this.videoEvaluates = eveleateList;
		this.index = index;
		this.commentId = commentId;
		this.videoEvaluateAdapter = evaluateAdapter;
	}
	/**
	 * The untyped list and its adapter are reached only for code "0".
	 */
	public EvaluateDeletePopWindow(BaseActivity act,String isReply,List<Object> eveleateList,int index,String commentId,PlayVideoEvaluateAdapter evaluateAdapter) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,isReply);
		infoAct = act;
		this.isReply = isReply;
		this.Objects = eveleateList;
		this.index = index;
		this.commentId = commentId;
		this.playVideoEvaluateAdapter = evaluateAdapter;
	}
	/**
	 * Reached for codes "1" and "3"; replyAdapter being non-null is what selects this adapter over
	 * replyAdapter2.
	 */
	public EvaluateDeletePopWindow(BaseActivity act,String isReply,List<HomeEveluateInfo> eveleateList,int index,String commentId,HomeQuestionEvaluateDetialAdapter replyAdapter) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,isReply);
		infoAct = act;
		this.isReply = isReply;
		this.eveleateList = eveleateList;
		this.index = index;
		this.commentId = commentId;
		this.replyAdapter = replyAdapter;
	}
	/**
	 * Also reached for codes "1" and "3", when replyAdapter is null; the row is still removed from
	 * eveleateList.
	 */
	public EvaluateDeletePopWindow(BaseActivity act,String isReply,List<HomeEveluateInfo> eveleateList,int index,String commentId,VideoEvaluateDetialAdapter replyAdapter) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,isReply);
		infoAct = act;
		this.isReply = isReply;
		this.eveleateList = eveleateList;
		this.index = index;
		this.commentId = commentId;
		this.replyAdapter2 = replyAdapter;
	}
	/**
	 * The callback reaches infoList and adapter only for code "2".
	 */
	public EvaluateDeletePopWindow(BaseActivity act,String isReply,List<MyEvaluateInfo> eveleateList,int index,String commentId,MyEvaluateAdapter replyAdapter) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,isReply);
		infoAct = act;
		this.isReply = isReply;
		this.infoList = eveleateList;
		this.index = index;
		this.commentId = commentId;
		this.adapter = replyAdapter;
	}

	/**
	 * Sets no code, list, position or comment id, so all of them keep their default values.
	 */
	public EvaluateDeletePopWindow(BaseActivity act) {
		super(act, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.infoAct = act;
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Anchors the popup to the activity's decor view at the bottom, with zero offsets.
	 */
	@Override
	protected ShowLocation getShowLocation() {
		return new ShowLocation(mAct.getWindow().getDecorView(), Gravity.BOTTOM, 0,
				0);
	}

	@Override
	protected void findViews() {
		// radioButton1 is looked up but gets no listener here.
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		// isChecked is not read, so any change of this button's checked state starts a delete.
		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// deleteEve only queues the request, so the popup closes at once; the callback
				// later works through infoAct and the stored lists rather than the popup's views.
				deleteEve();
				dismiss();
			}
		});
		// Cancel choice: closes the popup without sending a request.
		radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dismiss();
			}
		});
	
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_evaluate_delete;
	}

	@Override
	protected void onShowPre() {
		
		super.onShowPre();
	}
	@Override
	protected void initViewDrawableSelectCache() {
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop) {

	}

	
	/** 删除提问或回复  */
	private void deleteEve(){
		// Stays null when isReply matches none of the five codes.
		String requestUrl = null;
		// Codes "0" and "2" share one endpoint, while "1", "3" and "4" each have their own.
		if("0".equals(isReply)){ /** 删除提问 */
			requestUrl = "http://www.app-backend.example/aglie-appsd/ask/myhComment/delete";
		}else if("1".equals(isReply)){ /** 删除回复 */
			requestUrl = "http://www.app-backend.example/aglie-appsd/ask/myhReply/delete";
		}else if("2".equals(isReply)){  /** 删除提问 */
			requestUrl = "http://www.app-backend.example/aglie-appsd/ask/myhComment/delete";
		}else if("3".equals(isReply)){ /** 删除回复  */
			requestUrl = "http://www.app-backend.example/aglie-appsd/ask/myhAnswerReply/delete";
		}else if("4".equals(isReply)){  /** 删除提问 */
			requestUrl = "http://www.app-backend.example/aglie-appsd/ask/myhAnswer/delete";
		}
		
		HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
			@Override
			protected void handleResult(BaseBean responseInfo) {
				// Runs before the status check, so the progress dialog closes on both success and
				// failure.
				infoAct.dismissProgressDialog();
				// A status of exactly "success" counts as success; on either outcome the server's
				// message is toasted.
				if (responseInfo.getStatus().equals("success")) {
					infoAct.showToast(responseInfo.getMessage());
					// Reply codes: with index 2 in a five-row list, the row at 2 is removed and
					// the rows that were at 3 and 4 shift down to 2 and 3.
					if("1".equals(isReply)||"3".equals(isReply)){
						if(replyAdapter!=null){  
							replyAdapter.notifyDataSetChanged();
						}else{
							replyAdapter2.notifyDataSetChanged();
						}
						eveleateList.remove(index);
					}else{
						// For code "4" the question adapter is preferred, and the video list is
						// used only when it is null.
						if("4".equals(isReply)){
							if(evaluateAdapter!=null){  /** 提问 */
								evaluateAdapter.notifyDataSetChanged();
								eveleateList.remove(index);
							}else{   /** 视频 */
								videoEvaluateAdapter.notifyDataSetChanged();
								videoEvaluates.remove(index);
							}
						}else{
							// Code "2" updates infoList and code "0" updates the untyped list; any
							// other code leaves every list unchanged.
							if("2".equals(isReply)){  /** 我的回复 */
								adapter.notifyDataSetChanged();
								infoList.remove(index);
							}else if("0".equals(isReply)){ /** 视频下 的提问 */
								playVideoEvaluateAdapter.notifyDataSetChanged();
								Objects.remove(index);
							}
						}
					}
				} else {
					infoAct.showToast(responseInfo.getMessage());
				}
			}

			@Override
			protected void handleError(HttpException e, String msg) {
				// Closes the progress dialog on failure as well, so it never stays open after an
				// error.
				infoAct.dismissProgressDialog();
				// A null or empty message falls back to the request_timeout string resource.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					infoAct.showToast(msg);
				} else {
					infoAct.showToast(R.string.request_timeout);
				}
			}
		};
		// The request always sends the parameter commentId, whatever kind of item the code
		// selects.
		HttpRequestParams params = new HttpRequestParams(
				HttpMethod.POST, requestUrl, callBack);
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("commentId", commentId);
		// The request is handed to the activity, and the callback above runs once it completes.
		infoAct.getNetWorkData(params);
	}

}
