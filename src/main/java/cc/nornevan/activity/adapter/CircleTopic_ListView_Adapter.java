/*
 * Builds the topic detail list by handing every argument to SpecialTopic_ListView_Adapter,
 * together with the topic message parsed from the first row.
 */
package cc.nornevan.activity.adapter;

import android.app.Activity;
import android.widget.EditText;

import cc.nornevan.activity.bean.mJsonMessage;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.Gson;
import com.myh.vo.medicalCircle.ReplyMedcirMessageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.susie.audiocollectpro.helper.AudioCollectHelper;

import java.util.List;

/**
 * 医聊圈话题详情的列表：第一行是话题本身，其后是回复. Same rows as SpecialTopic_ListView_Adapter;
 * the picture-and-text content of a "tp" topic is read from the first row's message.
 */
public class CircleTopic_ListView_Adapter extends SpecialTopic_ListView_Adapter {

	public CircleTopic_ListView_Adapter(Activity context, String title,
			EditText mEtContent, List<ReplyMedcirMessageView> mCircles,
			ImageLoader mLoader, CustomListView mClvView,
			AudioCollectHelper mHelper) {
		// topicMessage is evaluated before the super call runs, so it must be static and may only
		// use the constructor arguments.
		super(context, title, mEtContent, mCircles, mLoader, mClvView, mHelper,
				topicMessage(mCircles));
	}

	// 图文话题（"tp"）的内容是 {text, url} 的 JSON
	private static mJsonMessage topicMessage(List<ReplyMedcirMessageView> circles) {
		// A null or empty list has no topic row, so there is nothing to parse.
		if (circles == null || circles.isEmpty()) {
			return null;
		}
		ReplyMedcirMessageView topic = circles.get(0);
		// Only "tp" rows carry JSON; any other type, or a null message, gives null.
		if (!"tp".equals(topic.getReplyMessageType()) || topic.getReplyMessage() == null) {
			return null;
		}
		try {
			return new Gson().fromJson(topic.getReplyMessage(), mJsonMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
