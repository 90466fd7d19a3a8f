/*
 * Reports each activity's resume and pause to the analytics agent; subclasses overriding these
 * must call super.
 */
package tv.fun.master.ui.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：统计页面的显示与离开
 */
public class BaseActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
