/*
 * Each showRecordingDialog call builds a new Dialog from the recorder layout and keeps its icon,
 * voice and label views. Every state method goes through show, which swaps the icon, the voice
 * image's visibility and the label text.
 */
package com.iflytek.bla.view.record;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.bla.R;

/**
 * 按住录音时的提示框：showRecordingDialog 打开，recording / wantToCancel / tooShort / outRect 切换提示，
 * updateVoiceLevel 显示音量，dimissDialog 关闭。提示框未打开时切换提示不做任何事。
 */
public class DialogManager {
    // 调用方用 AudioManager.getVoiceLevel(7) 取音量等级
    private static final int VOICE_LEVELS = 7;

    private Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_recorder);
        mIcon = (ImageView) mDialog.findViewById(R.id.recorder_dialog_icon);
        mVoice = (ImageView) mDialog.findViewById(R.id.recorder_dialog_voice);
        mLabel = (TextView) mDialog.findViewById(R.id.recorder_dialog_label);
        recording();
        mDialog.show();
    }

    public void recording() {
        show(R.drawable.recorder_dialog_recording, true, R.string.recorder_recording);
    }

    public void wantToCancel() {
        show(R.drawable.recorder_dialog_cancel, false, R.string.recorder_want_to_cancel);
    }

    public void tooShort() {
        show(R.drawable.recorder_dialog_too_short, false, R.string.recorder_too_short);
    }

    /**
     * 手指移出了录音按钮
     */
    public void outRect() {
        show(R.drawable.recorder_dialog_cancel, false, R.string.recorder_out_rect);
    }

    /**
     * mDialog is set to null even if it was already hidden, so later state and level calls do
     * nothing until the next showRecordingDialog.
     */
    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * level 为 1~7
     */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // Drawable levels run from 0 to 10000, so level 1 maps to 1428 and level 7 maps to
            // 10000; anything above 7 is held at 10000.
            mVoice.setImageLevel(Math.min(level, VOICE_LEVELS) * 10000 / VOICE_LEVELS);
        }
    }

    /**
     * Of the four states only recording passes voice as true, so the volume image shows only while
     * recording.
     */
    private void show(int icon, boolean voice, int label) {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(icon);
            mVoice.setVisibility(voice ? View.VISIBLE : View.GONE);
            mLabel.setText(label);
        }
    }
}
