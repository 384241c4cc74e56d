/*
 * Confirms a completed payment. It reads the order id, underlines the phone label and offers a
 * dialog that opens the dialer. Both the "view order" link and the hardware back key open
 * MyOrderDetialActivity tagged "orderApplySuccessActivity" and finish this screen. That tag makes
 * the detail screen's back button lead to the order list.
 */
package cc.nornevan.activity.mactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;

import org.xutils.view.annotation.ViewInject;

public class OrderApplySuccessActivity extends BaseActivity {

    @ViewInject(R.id.bar_title)
    private TextView bar_title;
    @ViewInject(R.id.phoner_number)
    private TextView phoner_number;
    @ViewInject(R.id.look_order_detial)
    private TextView look_order_detial;

    private String orderId;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_order_apply_success;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        bar_title.setText("支付成功");
        orderId = getIntent().getStringExtra("orderId");
        // ORs the underline flag into the existing paint flags so the flags already set are kept.
        phoner_number.getPaint().setFlags(phoner_number.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void setListener() {
        look_order_detial.setOnClickListener(this);
        phoner_number.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoner_number:
            callPhone();
                break;
            case R.id.look_order_detial:
                Intent orderDetialIntent = new Intent(OrderApplySuccessActivity.this, MyOrderDetialActivity.class);
                // This tag is what MyOrderDetialActivity's back button checks for.
                orderDetialIntent.putExtra("isFrom", "orderApplySuccessActivity");
                orderDetialIntent.putExtra("orderId", orderId);
                startActivity(orderDetialIntent);
                finish();
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back opens the order detail and finishes this screen, and the event is still passed to
    	// the superclass afterwards.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		Intent orderDetialIntent = new Intent(OrderApplySuccessActivity.this, MyOrderDetialActivity.class);
            orderDetialIntent.putExtra("isFrom", "orderApplySuccessActivity");
            orderDetialIntent.putExtra("orderId", orderId);
            startActivity(orderDetialIntent);
            finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shows the custom call layout in a holo-light AlertDialog. Its buttons are looked up in the
     * inflated layout and get their listeners after show.
     */
    private void callPhone() {
        View layout = View.inflate(this,R.layout.you_call_activity,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderApplySuccessActivity.this,
                AlertDialog.THEME_HOLO_LIGHT);
        final AlertDialog dialog = builder.create();
        dialog.setView(layout);
        dialog.show();
        TextView call_tv = (TextView) layout.findViewById(R.id.confirm);
        TextView cancle_tv = (TextView) layout.findViewById(R.id.cancle);
        call_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only pre-fills the dialer, and the user still places the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
