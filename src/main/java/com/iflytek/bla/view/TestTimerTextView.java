/*
 * Counts down from 2700 one-second ticks and shows each remaining value through TimeUtil.getTime.
 * Each startTimer call starts a background thread that sleeps one second and then sends a tick to
 * a Handler, which decrements the count and sets the text on the handler's thread. stopTimer
 * clears the flag of, and interrupts, every recorded thread and removes queued ticks. Detaching
 * from the window stops the timer.
 */
package com.iflytek.bla.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.iflytek.bla.activities.test.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TestTimerTextView extends AppCompatTextView {

    /**
     * Starts at 2700 ticks, i.e. 45 minutes when one thread is running.
     */
    public int time = 2700;

    public TestTimerTextView(Context context) {
        super(context);
    }

    public TestTimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Threads are never removed, so stopTimer visits every thread ever started.
     */
    public List<TimerThread> mTimeList = new ArrayList<>();

    /**
     * The thread sleeps before checking mThisOpen. A tick it sends after stopTimer() is dropped
     * by the handler.
     */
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

    public void startTimer(){
        // Each call adds another thread; two running threads tick twice per second and halve the
        // countdown.
        TimerThread mTimeThread = new TimerThread(true);
        mTimeList.add(mTimeThread);
        mTimeThread.start();
    }

    public void stopTimer(){
        for (int count = 0;count < mTimeList.size();count++){
            mTimeList.get(count).mThisOpen = false;
            mTimeList.get(count).interrupt();
        }
        handler.removeMessages(1);
    }

    /**
     * Created during field initialization, so it binds to the Looper of the thread that builds the
     * view.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof TimerThread && !((TimerThread) msg.obj).mThisOpen) {
                return;
            }
            int message =  msg.what;
            switch (message){
                case 1:
                    time--;
                    // After zero the count keeps going negative while the display stays at
                    // getTime(0), so getTotalTime can return values below zero.
                    if (time <= 0){
                        String times = TimeUtil.getTime(0);
                        setText(times);
                    }else{
                        String times = TimeUtil.getTime(time);
                        setText(times);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer threads and removes queued ticks.
        stopTimer();
    }


    public int getTotalTime(){
        return time;
    }
}
