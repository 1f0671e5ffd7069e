/*
 * Carries one click from the spoken test list, namely the row and the action, both fixed once in
 * the constructor.
 */
package com.iflytek.bla.vo.events;

/**
 * 口语列表按钮事件（RxBus 5001）：点击的列表位置和操作（1 测试，2 历史）
 */
public class SpokenButtonEvent {

    private int position;
    private int operation;

    public SpokenButtonEvent(int position, int operation) {
        this.position = position;
        this.operation = operation;
    }

    public int getPosition() {
        return position;
    }

    public int getOperation() {
        return operation;
    }
}
