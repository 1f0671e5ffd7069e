package com.iflytek.bla.dcUtils;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.utils.BLADateUtil;

public class NowNetSpeedUtil {
    /**
     * Lazily created single instance that every caller of getInstance shares, so the baselines,
     * buffer and handler are common to all users.
     */
    private static NowNetSpeedUtil instance;
    public enum SpeedType{
        UP,
        DOWN
    }
    private SpeedType type = SpeedType.UP;
    /**
     * Byte-counter baselines taken at construction; each sample subtracts them and then moves them
     * forward to the current totals.
     */
    private long total_tdata = TrafficStats.getTotalTxBytes();
    private long total_rdata = TrafficStats.getTotalRxBytes();
    private int count = 1;
    private String seep;
    /**
     *  这里强调一下，我用的sb其实是一个单例
     *  所以用完要清空。否则又如上次写入。所以建议用使用完清空
     */
    private StringBuilder sb = new StringBuilder();
    private NowNetSpeedUtil(){
    }
    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each constructing one.
     */
    public static NowNetSpeedUtil getInstance(){
        if (instance==null){
            synchronized (NowNetSpeedUtil.class){
                if(instance==null){
                    instance = new NowNetSpeedUtil();
                }
            }
        }
        return instance;
    }
    /**
     * Forces DOWN so received bytes are measured, and rebuilds the runnable if destoryNetTest
     * cleared it.
     */
    public void startTestNet(){
        setType(SpeedType.DOWN);
        if (netRunnable == null){
            netRunnable = createNetRunnable();
        }
        handler.postDelayed(netRunnable,0);
    }
    /**
     * Saves the collected samples to a file named by the current time plus NET.TXT only when there
     * are any; a save failure is printed and ignored, and the buffer is cleared either way.
     */
    public void stopTestNet(){
        if (!TextUtils.isEmpty(sb.toString())){
            try{
                MyUtils.saveData(sb.toString(), BLADateUtil.getNowTime()+"NET.TXT");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        sb.delete(0,sb.length());
        handler.removeCallbacks(netRunnable);
    }
    public void destoryNetTest(){
        handler.removeCallbacks(netRunnable);
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if (netRunnable!=null){
            netRunnable = null;
        }
    }


    /**
     * Example: arg1 2500000 gives 2500000/1024/1024 = 2, so "2Mb/s"; arg1 5000 gives 4, so "Kb/s".
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1>1024*1024){
                seep = msg.arg1/1024/1024+"Mb/s";
            }else if(msg.arg1>1024){
                seep = msg.arg1/1024+"Kb/s";
            }else{
                seep = msg.arg1+"b/s";
            }
            sb.append(seep+"\n　　");
            Log.e("NowNetSpeedUtil：",seep);
        }
    };
    Runnable netRunnable = createNetRunnable();
    private Runnable createNetRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // 获取当前下载量/上传量
                handler.postDelayed(netRunnable,count*1000);
                Message msg = handler.obtainMessage();
                msg.arg1 = getNetSpeed();
                handler.sendMessage(msg);
            }
        };
    }
    /**
     * Example: count 1 and received total up 3000 since the last call returns 3000, then the
     * baseline advances.
     */
    private int getNetSpeed() {
        long traffic_data;
        if (type == SpeedType.UP) {
            traffic_data = TrafficStats.getTotalTxBytes() - total_tdata;
            total_tdata = TrafficStats.getTotalTxBytes();
        } else {
            traffic_data = TrafficStats.getTotalRxBytes() - total_rdata;
            total_rdata = TrafficStats.getTotalRxBytes();
        }
        return (int) (traffic_data/count);
    }
    public void setType(SpeedType type){
        this.type=type;
    }
}
