/*
 * Second-based countdown. An Observable ticks once per second on a scheduler that posts to the
 * main looper, each tick is mapped to the seconds left, and the stream completes after the tick
 * for 0.
 */
package com.iflytek.bla.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 秒倒计时：每秒发出剩余秒数 time, time-1, ..., 0，然后完成；在主线程上送达
 */
public class RxCountDown {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Every task this scheduler runs is posted to the main handler, so all ticks and the
     * completion arrive on the main thread.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN_HANDLER.post(command);
        }
    });

    public static Observable<Integer> countdown(int time) {
        if (time < 0) {
            time = 0;
        }
        final int countTime = time;
        // An initial delay of 0 makes tick 0 fire immediately, and tick n maps to countTime - n.
        return Observable.interval(0, 1, TimeUnit.SECONDS, MAIN)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime + 1);
    }
}
