/*
 * Reports network connectivity by delegating directly to BLANetUtil.isConnected with the same
 * context.
 */
package com.iflytek.bla.dcUtils;

import android.content.Context;

import com.iflytek.bla.utils.BLANetUtil;

/**
 * 网络状态（与 utils.BLANetUtil 相同）
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        return BLANetUtil.isConnected(context);
    }
}
