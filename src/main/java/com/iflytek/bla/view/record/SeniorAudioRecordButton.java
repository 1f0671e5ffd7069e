/*
 * A press-and-hold record button for the senior pinyin study activity. A press switches it to the
 * pressed image. On release, the activity's recording flag and time decide the outcome: a
 * too-short clip is reported, a finished recording is dismissed, released and passed to the
 * listener with its file path, and a want-to-cancel gesture cancels it. The activity must call
 * setmReady(true) before each release for anything past a reset to happen.
 */
package com.iflytek.bla.view.record;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.grade.BLA_SeniorStudyPinyinActivity;

public class SeniorAudioRecordButton extends ImageButton {

    // 三种状态
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    // 记录当前的状态
    private int mCurrentState = STATE_NORMAL;

    // Y值超出按钮10时，就即将取消
    private static final int DISTANCE_Y_CANCEL = 10;

    // 是否开始录音的标记
    private boolean isRecording = false;

    private BLA_SeniorStudyPinyinActivity mContext;
    
    // 展示等待和音频大小的对话框
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;

    // 录音时间
    private float mTime = 0;
    // 是否已准备好录音
    private boolean mReady;

    public SeniorAudioRecordButton(Context context) {
        this(context, null);
    }

    public SeniorAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because of this cast, the button only works when inflated in a
        // BLA_SeniorStudyPinyinActivity; other contexts throw ClassCastException.
        this.mContext = (BLA_SeniorStudyPinyinActivity) context;
    }

    private AudioFinishRecorderListener mListener;


    public void setAudioFinishRecorderListener(
            AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    /**
     * 当录音完成后的回调
     *
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;

    /**
     * The prepared message is the only place isRecording becomes true, and changeState needs that
     * flag before it tells the dialog to show recording.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // 显示应该是在audio end prepared以后
                    mDialogManager.showRecordingDialog();// 真正显示应该在audiomanager准备好之后
                    isRecording = true;
                    break;
                case MSG_VOICE_CHANGE:
                     mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DIMISS:
                    break;
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // When not ready, both the activity and the button are reset and the event goes
                // straight to the default handling.
                if (!mReady) {
                	mContext.reset();
                    reset();
                    // 未就绪，直接复位
                    return super.onTouchEvent(event);
                }
                // The threshold is strict: a time of 0.59 counts as too short, while 0.6 reaches
                // the state checks; a recording the activity never started is also treated as too
                // short.
                if (!mContext.isRecording || mContext.getmTime() < 0.6f) {// 录音时间过短
                    mContext.tooShort();
                } else if (mCurrentState == STATE_RECORDING) {// 正在录制的时候主动的状态
                	mContext.getmDialogManager().dimissDialog();
                	mContext.getmAudioManager().release();// 释放资源
                    // callbackToActivity
                    if (mListener != null) {
                        // The duration and path passed on are read from the activity at this
                        // moment, after the audio manager's release.
                        mListener.onFinished(mContext.getmTime(),
                        		mContext.getmAudioManager().getCurrentFilePath());
                    }
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                	mContext.cancelRecord();
                }
                // Both resets run after every ready release, whichever branch was taken, so the
                // next press starts from the normal state.
                mContext.reset();
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:// 手势被取消时复位并通知页面
            	// A cancelled gesture only restores the normal image and calls outRect; it does
            	// not clear mReady.
            	changeState(STATE_NORMAL);
            	mContext.outRect();
                break;
        }
        return super.onTouchEvent(event);
    }



    /**
     * 恢复标志位
     */
    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
    }

    /**
     * Horizontal bounds are exact, vertical ones get DISTANCE_Y_CANCEL of slack; with width 200
     * and height 100, x = 201 or y = -11 gives true, and x = 200, y = 110 gives false.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {// 判断手势是否在按钮之外
            return true;
        }
        // 判断长按手势是否开始上滑
        return y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    /**
     * 改变状态
     *
     * @param state
     */
    private void changeState(int state) {
        // Repeating the current state is ignored, so the background and dialog calls run only on a
        // real change.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackgroundResource(R.mipmap.pinyinxuexi_luyin_btn_n);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.mipmap.pinyinxuexi_luyin_btn_s);
                    if (isRecording) {
                    	mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.mipmap.pinyinxuexi_luyin_btn_s);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }



    public boolean ismReady() {
        return mReady;
    }

    public void setmReady(boolean mReady) {
        this.mReady = mReady;
    }
}
