/*
 * Runs a subclass task on the current thread between two UI-thread posts. When isShowProgress is
 * set, the first post creates and shows a ProgressDialog that cannot be cancelled. executeTask
 * then runs, and its return value goes to the monitor's done, or any Throwable to taskFailed. A
 * final post dismisses the dialog. Callers in this package submit it to the shared executor, so
 * run is meant for a worker thread.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 1：创建Dialog,2：任务执行  3：Dialog关闭
 *
 */
public abstract class AbstractMonitorRunnable implements Runnable
{
    private ITaskMonitor monitor;

    private Activity mActivity;

    private boolean isShowProgress;

    private String dialogName;

    public AbstractMonitorRunnable(ITaskMonitor monitor, boolean isShowProgress, Activity mActivity,String dialogName)
    {
        this.monitor = monitor;
        this.mActivity  = mActivity;
        this.isShowProgress = isShowProgress;
        this.dialogName = dialogName;
    }

    @Override
    public void run()
    {
        // A one-slot array lets the anonymous Runnables assign the dialog, since captured locals
        // must be effectively final. Both posts pass through the UI thread queue, so the show runs
        // before the dismiss.
        final Dialog[] dialogHolder = new Dialog[1];
        if(isShowProgress){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //创建并显示Dialog
                    dialogHolder[0] = createPrivateDialog();
                    dialogHolder[0].show();
                }
            });
        }else{
            dialogHolder[0] = null;
        }

        // With a null monitor the result and any failure are dropped, but the dialog is still
        // dismissed.
        try {
            //任务执行
            Object ret = executeTask();
            if (this.monitor != null) {
                this.monitor.done(ret);
            }
        } catch (Throwable cause) {
            if (this.monitor != null) {
                this.monitor.taskFailed(cause);
            }
        }
        // Posted after done or taskFailed, whether or not a monitor takes the result.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialogHolder[0] != null){
                    dialogHolder[0].dismiss();
                    dialogHolder[0] = null;
                }
            }
        });
    }

    /**
     *     创建私有的Dialog
     */
    private Dialog createPrivateDialog()
    {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setMessage(dialogName);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    protected abstract Object executeTask() throws Throwable;
}
