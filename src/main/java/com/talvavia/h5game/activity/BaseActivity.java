/*
 * Base activity giving subclasses short toast helpers; the exception and resource-ID variants turn
 * their argument into text and all funnel into the single string version.
 */
package com.talvavia.h5game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 弹出提示信息Toast
     * @param msg 信息
     */
    protected void showMsg(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出提示信息Toast
     * @param ex 异常
     */
    protected void showMsg(Exception ex){
        // A null exception still shows a toast, with a fixed placeholder text instead of throwing.
        showMsg(ex==null?"Exception is null":ex.toString());
    }

    /**
     * 弹出提示信息Toast
     * @param resid strings.xml中的资源ID
     */
    protected void showMsgByResId(int resid){
        showMsg(getString(resid));
    }
}
