/*
 * Keeps one MyMicPhone in a static list filled at class load; every instance's getStack returns
 * that same list.
 */
package com.iflytek.android.rtmp_transfer_service;

import java.util.LinkedList;

/**
 * 麦克风物理通道模仿栈
 */
public class MicPhoneStack {
    private static  LinkedList<MyMicPhone> stackMicPhone = new LinkedList<MyMicPhone>();	//麦克风物理通道栈
    static{
        System.out.println("add MyMicPhone");
        stackMicPhone.add(new MyMicPhone());
    }
    public LinkedList<MyMicPhone> getStack(){
        return  stackMicPhone;
    }

}
