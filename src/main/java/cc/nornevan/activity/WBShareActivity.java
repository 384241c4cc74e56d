/*
 * Empty subclass whose behavior comes entirely from Umeng's WBShareCallBackActivity.
 */
package cc.nornevan.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
