/*
 * Adds a scene name, an animation state and a rank to BLAEvent.
 */
package com.iflytek.bla.config.events;

public class BLASpokenEvent extends BLAEvent {
    //场景
     private String item;
     //动画状态
     private int states;
     //获取的名次
     private int result;
}
