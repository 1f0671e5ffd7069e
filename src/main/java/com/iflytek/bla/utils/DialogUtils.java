/*
 * Singleton that keeps at most one Dialog. showDialog closes any previous dialog, then shows a
 * titleless one with the given view. dismissDialog closes it and drops the reference.
 */
package com.iflytek.bla.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 显示自定义布局的对话框（单例，同一时间只显示一个）
 */
public class DialogUtils {

    private static DialogUtils instances;
    private Dialog mDialog;

    public static synchronized DialogUtils getInstances() {
        if (instances == null) {
            instances = new DialogUtils();
        }
        return instances;
    }

    /**
     * 用view作为内容弹出对话框，已显示的对话框先关闭
     */
    public void showDialog(Context context, View view) {
        // The view must not already have a parent, or setContentView throws IllegalStateException.
        dismissDialog();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The reference is cleared even when the dialog is not showing, which releases the old
        // dialog and its context.
        mDialog = null;
    }
}
