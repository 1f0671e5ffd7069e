package com.iflytek.bla.dcbean;

/**
 * 合成音频里一句话的时间段（秒）：开始 ST、结束 ET、时长 Dur，由 BLAShowActivity 从 txtBase64 的 Sentences 读出
 */
public class SpeechDataBean {

    private double duoration;
    private double start;
    private double end;

    public void setDuoration(double duoration) {
        this.duoration = duoration;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public void setEnd(double end) {
        this.end = end;
    }
}
