/*
 * Keeps one lazily created shared instance that builds and shows dialogs for whatever activity the
 * caller passes in. showTipDialog and showConfirmDialog build CustomDialog popups whose title and
 * text may be a String, a string resource id or any other object, and showConfirmDialog_oneBtn
 * builds a one-button SweetAlertDialog. showLoading and stopLoadingDialog share the
 * sweetAlertDialog field: showLoading creates or reuses the progress dialog stored there, and
 * stopLoadingDialog dismisses and clears it, so each showLoading is meant to be followed by a
 * stopLoadingDialog. The tip, confirm and stop methods print and swallow their exceptions, while
 * showLoading lets them propagate.
 */
package com.iflytek.bla;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.view.CustomDialog;

/**
 * 全局弹窗对象
 */

public class BLADialogApplication {

    /**
     * The one shared instance, kept in a static field once getApplication first creates it.
     */
    private static BLADialogApplication mApplication;

    /**
     * Creates the instance only while the field is still null, so later calls return the same
     * object and with it the same loading-dialog state.
     */
    public static BLADialogApplication getApplication() {
        if (mApplication == null)
            mApplication = new BLADialogApplication();
        return mApplication;
    }

    /**
     * Holds the dialog from showLoading, which stopLoadingDialog closes.
     */
    private SweetAlertDialog sweetAlertDialog;
    private CustomDialog dialog;

    public BLABaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void setBaseActivity(BLABaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 当前activity
     */
    private BLABaseActivity baseActivity = null;


    /**
     * 关闭loading弹窗
     */
    public void stopLoadingDialog() {
        // Dismisses and then clears the field, so the next showLoading builds a fresh dialog; if
        // dismiss throws, the catch prints it, the clearing step is skipped and the field keeps
        // the old dialog.
        try {
            if (sweetAlertDialog != null) {
                sweetAlertDialog.dismiss();
                sweetAlertDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示提示窗
     */
    public void showTipDialog(Activity activity, final Object title, final Object message, boolean bCencel) {
        // Title and message are each resolved the same way: a String is used as is, an Integer is
        // looked up as a string resource through BLAApplication's resources, and anything else
        // goes through toString; a null title or message makes toString throw, the catch prints it
        // and no dialog is shown.
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            if (title instanceof String) {
                builder.setTitle((String) title);
            } else if (title instanceof Integer) {
                builder.setTitle(BLAApplication.getApplication().getResources().getString((Integer) title));
            } else {
                builder.setTitle((title).toString());
            }

            if (message instanceof String) {
                builder.setContent((String) message);
            } else if (message instanceof Integer) {
                builder.setContent(BLAApplication.getApplication().getResources().getString((Integer) message));
            } else {
                builder.setContent((message).toString());
            }
            builder.setLine(true);
            // The only button, labelled "Got it", just dismisses the dialog.
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog dialog = builder.create();
            // bCencel goes straight to setCancelable on the built dialog.
            dialog.setCancelable(bCencel);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示确认提示窗
     */
    public void showConfirmDialog(Activity activity, final Object title, final Object message, final String cancelcontext, final String contenxt, final View.OnClickListener onClickListener) {
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            if (title instanceof String) {
                builder.setTitle((String) title);
            } else if (title instanceof Integer) {
                builder.setTitle(BLAApplication.getApplication().getResources().getString((Integer) title));
            } else {
                builder.setTitle((title).toString());
            }
            if (message instanceof String) {
                builder.setContent((String) message);
            } else if (message instanceof Integer) {
                builder.setContent(BLAApplication.getApplication().getResources().getString((Integer) message));
            } else {
                builder.setContent((message).toString());
            }
            builder.setLine(true);
            builder.setBottomLine(true);
            // The confirm button calls the caller's View.OnClickListener with a null view and then
            // dismisses, so the listener must not rely on its argument; with a null listener the
            // button only dismisses.
            builder.setPositiveButton(contenxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                    dialog.dismiss();
                }
            });
            // The close icon in the title and the negative button both dismiss without telling the
            // caller.
            builder.setTitleRight(R.mipmap.dialog_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(cancelcontext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Unlike showTipDialog, no cancelable flag is set here, so it stays whatever
            // CustomDialog uses by default.
            builder.create().show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示确认提示窗
     */
    public void showConfirmDialog_oneBtn(Activity activity, final Object title, final String contenxt, SweetAlertDialog.OnSweetClickListener onClickListener, boolean bCencel) {
        try {
            // A local dialog, so a loading dialog stored in the shared field stays closable
            // through stopLoadingDialog. The confirm button closes this one after the listener.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity);
            if (title instanceof String) {
                sweetAlertDialog.setTitleText((String) title);
            } else if (title instanceof Integer) {
                sweetAlertDialog.setTitleText(BLAApplication.getApplication().getResources().getString((Integer) title));
            } else {
                sweetAlertDialog.setTitleText((title).toString());
            }
            // Copied into a final local so the anonymous listener can capture it; the wrapper runs
            // it first and dismisses afterwards, so a null listener still closes the dialog.
            final SweetAlertDialog.OnSweetClickListener listener = onClickListener;
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    if (listener != null) {
                        listener.onClick(dialog);
                    }
                    dialog.dismiss();
                }
            });
            sweetAlertDialog.setConfirmText(contenxt);
            sweetAlertDialog.setCancelable(bCencel);
            sweetAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 显示loading弹窗
     *
     * @param msg
     */
    public void showLoading(Activity activity, String msg) {
        // An existing dialog is reused only for the same activity; otherwise a new one is
        // created. The title is updated on every call.
        if (sweetAlertDialog != null && sweetAlertDialog.getOwnerActivity() != activity) {
            stopLoadingDialog();
            sweetAlertDialog = null;
        }
        if (sweetAlertDialog == null) {
            sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            // Recording the owner is what lets the check above tell, on the next call, whether the
            // stored dialog belongs to the calling activity.
            sweetAlertDialog.setOwnerActivity(activity);
            sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            // Not cancelable, so the user cannot close it; it goes away through stopLoadingDialog
            // or when a showLoading call for another activity replaces it.
            sweetAlertDialog.setCancelable(false);
        }
        sweetAlertDialog.showCancelButton(false);
        // Runs on every call, so a repeat call for the same activity changes the text of the
        // dialog already stored and shows it again.
        sweetAlertDialog.setTitleText(msg);
        sweetAlertDialog.show();
    }
}
