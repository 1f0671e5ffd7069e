package com.iflytek.bla.kjframe.ui;

/**
 * broadcast register interface
 */
public interface I_BroadcastReg {

	/**
	 * regieste broadcastReceiver
	 */
    void registerBroadcast();

	/**
	 * unRgiste broadcastReceiver
	 */
    void unRegisterBroadcast();
}
