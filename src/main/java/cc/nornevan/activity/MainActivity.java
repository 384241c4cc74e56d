/*
 * Hosts the home body and the bottom tab bar, and rebuilds both when it is started again with a
 * new intent. After a login screen returns, it opens the page the user asked for, chosen by
 * request code. Fragments share state through the bundle returned by getData.
 */
package cc.nornevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cc.nornevan.activity.mactivity.MessageActivity;
import cc.nornevan.activity.mfragment.BottomFrag;
import cc.nornevan.activity.mfragment.HomeFrag;
import cc.nornevan.activity.mfragment.PersonCenterFrag;
import cc.nornevan.activity.mutils.UserUtils;

/**
 * 主界面：首页Fragment在上，底部标签栏BottomFrag在下
 * BottomFrag switches the body between HomeFrag, VideoFrag, HealthyToutiaoFrag and PersonCenterFrag.
 */
public class MainActivity extends BaseActivity {

    /**
     * 登录后显示"我的"（BottomFrag）
     */
    public static final int REQUEST_MINE_LOGIN = 114;
    /**
     * 登录后打开消息（HomeFrag）
     */
    public static final int REQUEST_MESSAGE_LOGIN = 113;

    /**
     * Reassigned on every processLogic call, including the one made from onNewIntent.
     */
    private HomeFrag homeFrag;

    /**
     * Read by fragments through getData().
     */
    private Bundle data = new Bundle();

    /**
     * Returns the field itself, not a copy, so a value one fragment writes is seen by the others.
     */
    public Bundle getData() {
        return data;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * HomeFrag is added first, because addFragment sets currentFrag, which addFragment2 hides on
     * the first switch.
     */
    @Override
    protected void processLogic() {
        homeFrag = new HomeFrag();
        addFragment(R.id.layout_main_body, homeFrag);
        // The isPlush extra of the current intent goes to BottomFrag; if the extra is absent it is
        // false.
        addBottom(R.id.layout_main_bottom, new BottomFrag(getIntent().getBooleanExtra("isPlush", false)), null);
    }

    /**
     * Started again on logout or after a push: back to a fresh home tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() in processLogic read the new intent's isPlush extra, not the
        // one the activity was first started with.
        setIntent(intent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Body and bottom fragments alike are removed, so processLogic adds fresh ones instead of
        // stacking them on the old ones.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        // Allowing state loss lets the commit go through even after the activity's state was
        // saved; the removal is then not kept on restore.
        transaction.commitAllowingStateLoss();
        // The inherited homeCurrentId and indexId are set back to 1 before the new fragments are
        // built.
        homeCurrentId = 1;
        indexId = 1;
        processLogic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result is ignored while no user is logged in, for example when the login screen was
        // closed without signing in.
        if (!UserUtils.isLogin()) {
            return;
        }
        if (requestCode == REQUEST_MINE_LOGIN) {
            // Replaces the body with a new PersonCenterFrag through addFragment2, which hides the
            // current body fragment.
            addFragment2(R.id.layout_main_body, new PersonCenterFrag());
        } else if (requestCode == REQUEST_MESSAGE_LOGIN) {
            startActivity(new Intent(this, MessageActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
