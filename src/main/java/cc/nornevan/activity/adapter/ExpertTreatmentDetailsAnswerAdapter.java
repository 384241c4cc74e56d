/*
 * Binds ExpertQuestionMsg items to rows that pair a question with its reply. Each row's layout
 * holds text, voice and image variants for both sides. getView recycles rows through a ViewHolder
 * kept in the tag, then shows exactly one question variant and at most one reply variant, chosen
 * by the message type strings, and hides the rest. Only text content is filled in here; voice and
 * image variants are just made visible.
 */
package cc.nornevan.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;

import com.myh.vo.expertDiagnosis.ExpertQuestionMsg;

import java.util.List;

/**
 * 专家诊疗 咨询详情页 ListView  用于展示提问与医生回复的 Adapter
 */
public class ExpertTreatmentDetailsAnswerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ExpertQuestionMsg> mMsgs;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder mHolder;

    /**
     * Only the inflater is taken from the context; the list is kept by reference.
     */
    public ExpertTreatmentDetailsAnswerAdapter(Context context, List<ExpertQuestionMsg> msgs) {
        this.mMsgs = msgs;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (mMsgs != null ? mMsgs.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView mTvTextQuestion;
        TextView mTvVoiceQuestion;
        TextView mTvPictureQuestion;
        TextView mTvTextReply;
        LinearLayout mLlVoiceReply;
        LinearLayout mLlPictureReply;

        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.expert_treatment_details_answer_item_layout, null);

            mTvTextQuestion = (TextView) convertView.findViewById(R.id.tv_expert_treatment_details_answer_item_text_question);
            mTvVoiceQuestion = (TextView) convertView.findViewById(R.id.tv_expert_treatment_details_answer_item_voice_question);
            mTvPictureQuestion = (TextView) convertView.findViewById(R.id.tv_expert_treatment_details_answer_item_picture_question);
            mTvTextReply = (TextView) convertView.findViewById(R.id.tv_expert_treatment_details_answer_item_text_reply);
            mLlVoiceReply = (LinearLayout) convertView.findViewById(R.id.ll_expert_treatment_details_answer_item_voice_reply);
            mLlPictureReply = (LinearLayout) convertView.findViewById(R.id.ll_expert_treatment_details_answer_item_picture_reply);

            mHolder = new ViewHolder(mTvTextQuestion, mTvVoiceQuestion, mTvPictureQuestion, mTvTextReply, mLlVoiceReply, mLlPictureReply);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mTvTextQuestion = mHolder.mTvTextQuestion;
        mTvVoiceQuestion = mHolder.mTvVoiceQuestion;
        mTvPictureQuestion = mHolder.mTvPictureQuestion;
        mTvTextReply = mHolder.mTvTextReply;
        mLlVoiceReply = mHolder.mLlVoiceReply;
        mLlPictureReply = mHolder.mLlPictureReply;

        // Types are compared with the literal first, so a null type reaches the final else branch
        // instead of throwing.
        ExpertQuestionMsg msg = mMsgs.get(position);
        if ("text".equals(msg.getFromMsgType())) {
            mTvTextQuestion.setVisibility(View.VISIBLE);
            mTvVoiceQuestion.setVisibility(View.GONE);
            mTvPictureQuestion.setVisibility(View.GONE);

            // A long run of spaces is appended to the question text. A null question shows as the
            // word null because of string concatenation.
            mTvTextQuestion.setText(msg.getFromMsg() + "                                                                                                                                            ");
        } else if ("voice".equals(msg.getFromMsgType())) {
            mTvTextQuestion.setVisibility(View.GONE);
            mTvVoiceQuestion.setVisibility(View.VISIBLE);
            mTvPictureQuestion.setVisibility(View.GONE);
        } else if ("image".equals(msg.getFromMsgType())) {
            mTvTextQuestion.setVisibility(View.GONE);
            mTvVoiceQuestion.setVisibility(View.GONE);
            mTvPictureQuestion.setVisibility(View.VISIBLE);
        } else {
            // An unknown or null question type shows the text view as a text question does, but
            // leaves its text as last bound.
            mTvTextQuestion.setVisibility(View.VISIBLE);
            mTvVoiceQuestion.setVisibility(View.GONE);
            mTvPictureQuestion.setVisibility(View.GONE);
        }

        if ("text".equals(msg.getToMsgType())) {
            mTvTextReply.setVisibility(View.VISIBLE);
            mLlVoiceReply.setVisibility(View.GONE);
            mLlPictureReply.setVisibility(View.GONE);

            // A null reply clears the text view, since TextView treats null text as empty.
            mTvTextReply.setText(msg.getToMsg());
        } else if ("voice".equals(msg.getToMsgType())) {
            // Voice and image replies only toggle visibility; nothing inside them is bound here.
            mTvTextReply.setVisibility(View.GONE);
            mLlVoiceReply.setVisibility(View.VISIBLE);
            mLlPictureReply.setVisibility(View.GONE);
        } else if ("image".equals(msg.getToMsgType())) {
            mTvTextReply.setVisibility(View.GONE);
            mLlVoiceReply.setVisibility(View.GONE);
            mLlPictureReply.setVisibility(View.VISIBLE);
        } else {
            // Unknown or null reply types hide all three reply views, so the row shows only the
            // question.
            mTvTextReply.setVisibility(View.GONE);
            mLlVoiceReply.setVisibility(View.GONE);
            mLlPictureReply.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the six child views of one row so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private TextView mTvTextQuestion;
        private TextView mTvVoiceQuestion;
        private TextView mTvPictureQuestion;
        private TextView mTvTextReply;
        private LinearLayout mLlVoiceReply;
        private LinearLayout mLlPictureReply;

        public ViewHolder(TextView mTvTextQuestion, TextView mTvVoiceQuestion,
                          TextView mTvPictureQuestion, TextView mTvTextReply,
                          LinearLayout mLlVoiceReply, LinearLayout mLlPictureReply) {
            this.mTvTextQuestion = mTvTextQuestion;
            this.mTvVoiceQuestion = mTvVoiceQuestion;
            this.mTvPictureQuestion = mTvPictureQuestion;
            this.mTvTextReply = mTvTextReply;
            this.mLlVoiceReply = mLlVoiceReply;
            this.mLlPictureReply = mLlPictureReply;
        }

    }

}
