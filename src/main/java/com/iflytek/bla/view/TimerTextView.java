/*
 * Counts seconds upward and shows the total as text such as "12s". Each startTimer call starts a
 * background thread that sleeps one second and sends a tick to a Handler, which increments the
 * count and sets the text on the handler's thread. stopTimer clears the flag of, and interrupts,
 * every recorded thread and removes queued ticks. When the view is detached while a thread is
 * running, the timer stops and then restarts the next time the view is attached, keeping the
 * count.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class TimerTextView extends AppCompatTextView {

    public int time = 0;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Threads are never removed, so stopTimer and hasOpenThread visit every thread ever started.
     */
    public List<TimerThread> mTimeList = new ArrayList<>();

    public class TimerThread extends Thread {
        public volatile boolean mThisOpen = true;

        public TimerThread(boolean thisOpen){
            mThisOpen = thisOpen;
        }

        @Override
        public void run() {
            super.run();
            while (mThisOpen) {
                try {
                    // An interrupt during the sleep lands in the catch block, and the loop then
                    // rechecks mThisOpen and exits.
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = this;
                    handler.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isTimeGoing;
    /**
     * Each call adds another thread; two running threads advance the count by two per second.
     */
    public void startTimer(){
        TimerThread mTimeThread = new TimerThread(true);
        mTimeList.add(mTimeThread);
        mTimeThread.start();
        isTimeGoing = true;
    }

    public void stopTimer(){
        for (int count = 0;count < mTimeList.size();count++){
            mTimeList.get(count).mThisOpen = false;
            mTimeList.get(count).interrupt();
        }
        isTimeGoing = true;
        handler.removeMessages(1);
    }

    /**
     * msg.what is not checked. Any message sent to this handler counts as one second,
     * except ticks from a timer thread that has already been stopped.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof TimerThread && !((TimerThread) msg.obj).mThisOpen) {
                return;
            }
            // Wraps after 6000: the count resets to 0 and the increment below makes the next
            // display "1s".
            if (time >= 6000){
                time = 0;
            }
            time++;
            setText(time + "s");
        }
    };

    /**
     * Set on detach when a thread was running and consumed on the next attach.
     */
    private boolean mResumeOnAttach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the threads and removes queued ticks; counting resumes if the view is attached again.
        mResumeOnAttach = hasOpenThread();
        stopTimer();
    }

    /**
     * Returns true if any recorded thread still has its flag set.
     */
    private boolean hasOpenThread() {
        for (TimerThread thread : mTimeList) {
            if (thread.mThisOpen) {
                return true;
            }
        }
        return false;
    }


    public int getTotalTime(){
        return time;
    }
}
