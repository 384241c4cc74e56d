/*
 * A RelativeLayout that can be inflated from XML and declares the callback for taps on a function
 * item.
 */
package cc.nornevan.activity.easechat.chatinputmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cc.nornevan.activity.easechat.chatinputmenu.entity.MessagePlusEndity;

/**
 * 聊天输入栏下方的表情/功能面板; FunctionClickListener is told which function item was tapped.
 */
public class FaceRelativeLayout extends RelativeLayout {

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 功能区点击
	 */
	public interface FunctionClickListener {
		/**
		 * Receives the MessagePlusEndity of the function item that was tapped.
		 */
		void onClick(MessagePlusEndity item);
	}
}
