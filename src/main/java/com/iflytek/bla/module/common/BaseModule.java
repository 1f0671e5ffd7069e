/*
 * Base class for feature modules. It holds a view and a Handler, so code running on worker threads
 * can post loading and error updates back to the thread that built the module. It also uploads
 * study time and points to the server from new threads. Running totals are kept per user and key
 * in the point-and-time store. The count methods add to a total, and a confirmed upload subtracts
 * exactly what it sent, so amounts counted after the upload began stay stored. The network checks
 * can optionally warn the user with a toast.
 */
package com.iflytek.bla.module.common;

import android.os.Handler;
import android.util.Log;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.utils.BLAPointUtil;
import com.iflytek.bla.utils.BLAToastUtil;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.vo.net.base.BLAError;

public class BaseModule {

    public static final int LOGICERR = -888;


    public static final int DATAERR = -999;

    public static final int ERR = -777;

    private BaseView baseView;
    protected Handler handler;

    /**
     * The view may be null. In that case showLoading, hideLoading and showError return at once and
     * do nothing.
     */
    public BaseModule(BaseView baseView) {
        this.baseView = baseView;
        // new Handler() binds to the looper of the calling thread, so a module must be built on a
        // thread that has one. Every view call posted later runs on that thread.
        handler = new Handler();
    }

    /**
     * Can be called from worker threads. The view call is only posted, so it runs later on the
     * handler's thread, not before this method returns.
     */
    protected void showLoading(final String mes) {
        if (baseView == null || handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                baseView.showLoading(mes);
            }
        });
    }

    protected void hideLoading() {
        if (baseView == null || handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                baseView.hideLoading();
            }
        });
    }

    /**
     * When isHide is true, the loading indicator is hidden inside the same posted task, just
     * before the error is shown. No other posted work can run between the two.
     */
    protected void showError(final boolean isHide, final BLAError err) {
        if (baseView == null || handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isHide)
                    baseView.hideLoading();
                baseView.showError(err);
            }
        });
    }

    /**
     * Checks connectivity using the application context. isWarm only decides whether a toast
     * appears when there is no connection; it never changes the result.
     */
    protected boolean hasNet(boolean isWarm) {
        boolean flag = BLANetUtil.isConnected(BLAApplication.getApplication());
        if (!flag && isWarm) {
            BLAToastUtil.showToast("网络未连接，请检查网络状态");
        }
        return flag;
    }

    /**
     * Same pattern as hasNet. The toast, when requested, appears only when the current network is
     * not wifi.
     */
    protected boolean isWifi(boolean isWarm) {
        boolean flag = BLANetUtil.isWifi(BLAApplication.getApplication());
        if (!flag && isWarm) {
            BLAToastUtil.showToast("当前网络为非wifi网络");
        }
        return flag;
    }


    /**
     * 上传学习时长
     */

    public boolean uploadLearningTime(final String taskType, final String token, final String userID, final String orgId, final
    int times) {
        // A zero time is rejected before any network check, so nothing is sent and the stored
        // total stays as it is.
        if (times == 0) {
            BLALog.e("BLA", "学习时长为0");
            return false;
        }
        try {
            // The check runs without a toast. With no connection nothing is sent, but control
            // still reaches return true, so true only means that nothing threw while scheduling.
            if (hasNet(false)) {
                // The request is built and sent on a new thread so the caller is not blocked. The
                // outcome of the upload never reaches the return value.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpParams params = new HttpParams();
                            // A null token or userID is sent as an empty string. taskType is sent
                            // as given.
                            params.put("token", (token == null ? "" : token));
                            params.put("userID", userID == null ? "" : userID);
                            params.put("macCode", BLAMacUtils.getMacCode());
                            params.put("taskType", taskType);
                            params.put("learnTime", times);
                            params.put("uid", BLAUuidUtil.getUuid());
                            // The callback gets this module's handler and view. Its base onSuccess
                            // runs before isIntercept and getRet are read, and the bookkeeping is
                            // skipped when isIntercept is true.
                            HttpManager.post("/app/V1/APP/LearnTime/Put.sec", params, new BLAHttpCallback(handler, baseView, true) {
                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    Log.e("GradeTimeLL14", "学习模块2" + ": " + taskType + "==学习时长: " + String.valueOf(times) + "" +
                                            "成功的回调t: " + t);
                                    if (!isIntercept()) {
                                        try {
                                            // Only a confirmed upload (ret 0) subtracts the uploaded
                                            // amount from the stored total for this user and task
                                            // type. Any other outcome leaves it for a later attempt.
                                            if (getRet() == 0) {
                                                // Example: a stored total of 50 with times 30
                                                // becomes 20. If countPointAndTime added 15 before
                                                // the reply, the stored 65 becomes 35, and the newer
                                                // 15 is kept.
                                                int stored = BLADataApplication.getApplication().getPointAndTimeService().getData(userID, taskType);
                                                BLADataApplication.getApplication().getPointAndTimeService().setData(userID,
                                                        taskType, stored - times);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean uploadPoint(final String token, final String userID, final String orgId, final String model, final int
            data) {
        // A zero point value is rejected before any network check. Nothing is sent and nothing
        // stored changes.
        if (data == 0) {
            BLALog.e("BLA", "积分为0");
            return false;
        }
        try {
            if (hasNet (false)) {
                new Thread (new Runnable () {
                    @Override
                    public void run() {
                        try {
                            HttpParams params = new HttpParams ();
                            params.put ("token", (token == null ? "" : token));
                            params.put ("userID", userID == null ? "" : userID);
                            params.put ("macCode", BLAMacUtils.getMacCode ());
                            params.put ("modelID", model);
                            // An empty or null orgId is sent as "0". This upload carries an org
                            // and a model ID instead of a task type.
                            params.put ("orgID", orgId == null || orgId.equals ("") ? "0" : orgId);
                            params.put ("pointScore", data);
                            HttpManager.post ("/app/V1/APP/Point/Put.sec", params, new BLAHttpCallback (handler, baseView, true) {
                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess (t);
                                    Log.e ("GradeTimeLL14", "学习模块2" + ": " + model + "==积分: " + String.valueOf (data) + ""
                                            + "" + "成功的回调t: " + t);
                                    if (!isIntercept ()) {
                                        try {
                                            // Same rule as the time upload: only ret 0 subtracts
                                            // the sent points from the total stored under model.
                                            // For example, 12 stored and 5 sent leaves 7.
                                            if (getRet () == 0) {
                                                int stored = BLADataApplication.getApplication ().getPointAndTimeService ().getData (userID, model);
                                                BLADataApplication.getApplication ().getPointAndTimeService ().setData (userID,
                                                        model, stored - data);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace ();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    }
                }).start ();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return false;
    }

    /**
     * Adds learnTime to the total stored for this user and type, then returns the new total. For
     * example, 20 stored plus 15 saves and returns 35.
     */
    public int countPointAndTime(String userID, String type, int learnTime) {
        int data = BLADataApplication.getApplication().getPointAndTimeService().getData(userID, type);
        BLADataApplication.getApplication().getPointAndTimeService().setData(userID, type, data + learnTime);
        Log.e("TTTTTLL", String.valueOf(data + learnTime) + "==" + data + "==" + learnTime);
        return data + learnTime;
    }

    /**
     * Reads the highest level for orderNum from the game service and adds 2 plus that level to the
     * total under key "30000". With 10 stored and level 3, both the stored and the returned value
     * become 15.
     */
    public int countGamePoint(String userId, int orderNum) {
        int level = BLADataApplication.getApplication().getGameService().getHighLevel(orderNum);
        int data = BLADataApplication.getApplication().getPointAndTimeService().getData(userId, "30000");
        BLADataApplication.getApplication().getPointAndTimeService().setData(userId, "30000", data + 2 + level);
        return data + 2 + level;
    }

    /**
     * Adds the spoken point value that BLAPointUtil gives for score to the total under key
     * "20000", and returns the sum. The value is computed once for the store and once more for the
     * return.
     */
    public int countSpokenPoint(String userId, float score) {
        int data = BLADataApplication.getApplication().getPointAndTimeService().getData(userId, "20000");
        BLADataApplication.getApplication().getPointAndTimeService().setData(userId, "20000", BLAPointUtil.getSpokenPoint(score)
                + data);
        return BLAPointUtil.getSpokenPoint(score) + data;
    }
}
