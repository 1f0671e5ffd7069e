/*
 * A monitor whose done and taskFailed forward to the subclass hooks handleDone and handleFailed,
 * and which can also run a Callable itself. executeTaskOnMonitor builds a ProgressDialog with a
 * fixed message on the calling thread and runs the task on the shared executor. It shows the
 * dialog first when isShowProgress is set, and dismisses it on the UI thread after the hook
 * returns. The hooks run on the executor thread, not on the UI thread.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import java.util.concurrent.Callable;

/**
 *
 * 任务监控实现
 * 支持回调函数
 */
public abstract class DCTaskMonitorCallBack extends DefaultTaskMonitor
{
    private boolean isShowProgress = false;

    private Activity mActivity;
    /**
     * The no-argument form leaves mActivity null, yet executeTaskOnMonitor calls
     * mActivity.runOnUiThread on every path, so that method needs the two-argument constructor.
     */
    public DCTaskMonitorCallBack() {
    }

    public DCTaskMonitorCallBack(Activity mActivity,boolean isShowProgress) {
        this.mActivity = mActivity;
        this.isShowProgress = isShowProgress;
    }

    @Override
    public void done(Object resultObject) {
        this.handleDone(resultObject);
    }

    @Override
    public void taskFailed(Throwable cause) {
        this.handleFailed(cause);
    }
    public void executeTaskOnMonitor(final Callable<Object> task)
    {
        final Dialog[] dialogHolder = new Dialog[1];
        // Built on the caller's thread before submission, even when isShowProgress is false. In
        // that case the worker clears the slot, so the later dismissal does nothing.
        dialogHolder[0] = createPrivateDialog();
        ServiceUtils.getInstance().getExecutorService().execute(
                new Runnable() {
                    public void run()
                    {
                        if(isShowProgress){
                            mActivity.runOnUiThread(new Runnable() {
                                public void run()
                                {
                                    dialogHolder[0].show();
                                }
                            });
                        }else{
                            dialogHolder[0] = null;
                        }

                        try
                        {
                            // done runs before the dismissal is posted. If done itself throws,
                            // control falls into the catch, so taskFailed is also called for the
                            // same task and the dismissal is posted from there.
                            Object retVal = task.call();
                            done(retVal);
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if(dialogHolder[0] != null){
                                        dialogHolder[0].dismiss();
                                        dialogHolder[0] = null;
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            taskFailed(e);
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if(dialogHolder[0] != null){
                                        dialogHolder[0].dismiss();
                                        dialogHolder[0] = null;
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     *  由子类实现  获取任务后的  成功的 操作
     * @param resultObject   任务的执行结果
     */
    protected abstract void handleDone(Object  resultObject);

    /**
     *    由子类实现  获取任务后的  失败后的  操作
     * @param ex 抛出的异常信息
     */
    protected abstract void handleFailed(Throwable ex);
    /**
     *     创建私有的Dialog
     */
    private Dialog createPrivateDialog()
    {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setMessage("处理中,请稍后……");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
