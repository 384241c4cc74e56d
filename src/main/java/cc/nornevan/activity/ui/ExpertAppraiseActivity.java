/*
 * Lets the user rate a doctor with stars and a written review, then posts both as JSON. onCreate
 * first reads the doctor and user identifiers from the launching intent. The rating listener keeps
 * starLevel current, and the submit button builds the request body from those fields plus the
 * trimmed text. PublishedTopicHandler closes the screen on success and leaves it open on failure,
 * so the user can submit again.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.susiejar.http.handler.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ExpertAppraiseActivity extends MingYiActivity {
	private RatingBar mRbar;
	private EditText mEtContent;
	private Button mBtnSubmit;
	
	private String orderId;
	String doctorId;
	String userId;
	String doctorType;
	String groupId;
	
	int userType;
	String content;
	
	// 默认星星的等级为0
	double starLevel=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_appraise_layout);
		// If the doctorType extra is absent, doctorType.equals throws a NullPointerException that
		// is swallowed here, so neither orderId nor groupId is read and the screen still opens.
		try{
		doctorId=getIntent().getStringExtra("doctorId");
		userId=getIntent().getStringExtra("userPhone");
		doctorType=getIntent().getStringExtra("doctorType");
		// userType falls back to 1 when the intent has no such extra.
		userType=getIntent().getIntExtra("userType", 1);
		// Only one of orderId or groupId is read, chosen by whether doctorType is exactly "1". The
		// same test later decides which of the two keys goes into the request.
		if(doctorType.equals("1")){
			orderId=getIntent().getStringExtra("orderId");
		}else{
			groupId=getIntent().getStringExtra("groupId");
		}
		}catch(Exception e){
		}
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, getString(R.string.expert_appraise_string_001),TitleBarManager.DISPLAY_MODE.left);
		mRbar=(RatingBar) findViewById(R.id.rb_expert_treatment_details_bar);
		mEtContent=(EditText) findViewById(R.id.et_feedback_suggest_content);
		mBtnSubmit=(Button) findViewById(R.id.btn_feedback_submit);
	}

	@Override
	public void loadDataAndShowUi() {

	}

	@Override
	public void registerListener() {
		mRbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// 得到星星等级
				starLevel=rating;
			}
		});
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override

				public void onClick(View v) {
				try {
					String cont = mEtContent.getText().toString().trim();
					// Trimmed text that is empty shows a prompt and sends nothing, so
					// whitespace-only input never reaches the server.
					if (cont.equals("")) {
						Toast.makeText(context,
								getString(R.string.expert_appraise_string_004), Toast.LENGTH_LONG).show();
					} else {
						JSONObject jsonOBJ = new JSONObject();
						jsonOBJ.put("doctorId", doctorId);
						// The user's type and id are serialized into a JSON string and stored as a
						// string value under "userPhone", not as a nested object, for example
						// {"type":1,"id":"…"} in quotes.
						JSONObject json = new JSONObject();
						json.put("type", userType);
						json.put("id", userId);
						String str = json.toString();
						jsonOBJ.put("userPhone", str);
						jsonOBJ.put("content", cont);
						jsonOBJ.put("doctorType", doctorType);
						// The rating goes out as text built from a double: an untouched bar sends
						// "0.0" and three and a half stars send "3.5".
						jsonOBJ.put("starLevel",starLevel+"");
						if(doctorType.equals("1")){
						// Concatenating with "" turns a null id into the literal text "null"
						// rather than omitting the key.
						jsonOBJ.put("orderId",orderId+"");
						}else{
						jsonOBJ.put("msgGroupId",groupId+"");	
						}
						// 将对象转换为字符串
						String requestJson = jsonOBJ.toString();
						String surl = "http://203.0.113.10:8066/myh/privDoctor/saveUserAppraise";
						// The body is encoded as UTF-8, which matches the charset declared in the
						// content type passed to post.
						StringEntity entity = new StringEntity(requestJson,"UTF-8");
						mClient.post(context, surl, entity,"application/json;charset=UTF-8",
								new PublishedTopicHandler());
					}
				} catch (Exception e) {
					// JSON errors and any runtime exception during building, such as a null
					// doctorType, show the same failure message as a network failure.
					Toast.makeText(context,
							getString(R.string.expert_appraise_string_002), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
	}
	private class PublishedTopicHandler extends TextHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Toast.makeText(context, getString(R.string.expert_appraise_string_003),
					Toast.LENGTH_LONG).show();
			// Finishing happens only after a successful response, so a failed post keeps the
			// user's text and rating on screen.
			finish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(context, getString(R.string.expert_appraise_string_002),
					Toast.LENGTH_LONG).show();
		}
	}
}
