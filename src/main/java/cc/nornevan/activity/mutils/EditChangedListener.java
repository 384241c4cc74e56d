/*
 * Toggles a chat input's side view against its send button as the watched text changes. Before
 * each change it shows whichever side view the constructor supplied (addBtn1 or dzNum), hides
 * msgEdit and records which one it used in isFrom. After the change, if the text captured
 * beforehand is non-empty, it swaps them so msgEdit shows and the side view hides.
 */
package cc.nornevan.activity.mutils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class EditChangedListener implements TextWatcher {  
    private CharSequence temp;//监听前的文本  
    private int editStart;//光标开始位置  
    private int editEnd;//光标结束位置  
    private final int charMaxNum = 0;  
    private ImageView addBtn1;
    private EditText  chatEdit;
    private TextView msgEdit;//发送消息按钮
    private TextView dzNum;//打赏数字
    private EditText eveluateEdit;//评价文字输入框
    private TextView eveluate_send_btn;//发送评价按钮    
    private TextView evaluate_num;//显示剩余输入字数
    private String eveluateNum;//剩余评价字数
	private ImageView homeTagimag;
    //区分使用场景：0 为 addBtn1，1 为 dzNum
    private int isFrom;


    /**
     * Picks the addBtn1 case. dzNum stays null here, so beforeTextChanged sets isFrom to 0.
     */
    public EditChangedListener(ImageView addBtn1,TextView msgEdit,EditText chatEdit){
        this.addBtn1=addBtn1;  
        this.msgEdit=msgEdit; 
        this.chatEdit=chatEdit; 
    }  
    /**
     * Picks the dzNum case. addBtn1 stays null here, so isFrom becomes 1.
     */
    public EditChangedListener(TextView dzNum,TextView msgEdit,EditText chatEdit){
        this.dzNum=dzNum; 
        this.msgEdit=msgEdit; 
        this.chatEdit=chatEdit; 
    }
  
    @Override  
    public void beforeTextChanged(CharSequence s, int start,int count, int after) {
          // temp keeps the CharSequence passed in here, and afterTextChanged tests its length.
          temp = s; 
          if(addBtn1!=null){
               addBtn1.setVisibility(View.VISIBLE);  
               msgEdit.setVisibility(View.GONE);  
               isFrom =0;
          }
          if(dzNum!=null){
              dzNum.setVisibility(View.VISIBLE);  
              msgEdit.setVisibility(View.GONE);  
              isFrom = 1;
          }
    }  
  
    @Override  
    public void onTextChanged(CharSequence s, int start, int before,  
            int count) {  
    }  
  
    @Override  
    public void afterTextChanged(Editable s) {
        // When temp is empty, the state from beforeTextChanged stays: side view visible, msgEdit
        // hidden.
        if (temp.length() > 0) {
        	switch(isFrom){
        		case 0:
                    msgEdit.setVisibility(View.VISIBLE);  
                    addBtn1.setVisibility(View.GONE);
                    break;
        		case 1:
                    msgEdit.setVisibility(View.VISIBLE);  
                    dzNum.setVisibility(View.GONE);
                    break;
        	}
        } 
     }  
}
