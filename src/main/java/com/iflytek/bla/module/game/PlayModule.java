/*
 * Loads the resources for one barrierID from the server and sends the user's game records to it.
 * getRes checks the network with a toast warning, shows loading and sends the request from a new
 * thread. The outcome is posted through this module's Handler to PlayView: a parsed body goes to
 * getRes, other failures go to getResFail, and a call to onFailure becomes error with a BLAError.
 * uploadRecord takes the records the game service lists for the user and uploads each one on its
 * own thread. Each record the server confirms with ret 0 is passed to updateRecordState.
 * saveRecord stores a level locally through the game service and reports whether the service
 * returned 1.
 */
package com.iflytek.bla.module.game;

import android.os.Handler;
import android.util.Log;

import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.game.interfaces.PlayInterface;
import com.iflytek.bla.module.game.view.PlayView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.db.BlpAppUsergamerecore;
import com.iflytek.bla.vo.net.LevelDate;
import com.iflytek.bla.vo.net.LowLevel;
import com.iflytek.bla.vo.net.base.BLAError;
import com.iflytek.bla.vo.net.base.DataObject;

import java.util.List;

public class PlayModule extends BaseModule implements PlayInterface {

    /**
     * This class's own Handler, bound to the looper of the constructing thread. All PlayView and
     * loading callbacks in getRes are posted through it.
     */
    private Handler handler = new Handler ();
    private BaseView baseView;
    private PlayView playView;

    /**
     * baseView handles loading, and playView receives resources, failures and errors.
     */
    public PlayModule(BaseView baseView, PlayView playView) {
        super (baseView);
        this.baseView = baseView;
        this.playView = playView;
    }

    @Override
    public void getRes(final String token, final String userID, final String barrierID) {
        if (hasNet (true)) {
            // Shown only after the network check passes. Every branch below that finishes the
            // request posts hideLoading along with its result.
            showLoading ("正在加载游戏数据，请稍后...");
            new Thread (new Runnable () {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams ();
                        params.put ("token", token);
                        params.put ("userID", userID);
                        params.put ("version", "");
                        params.put ("barrierID", barrierID);
                        params.put ("macCode", BLAMacUtils.getMacCode ());
                        HttpManager.post ("/app/V1/APP/BarrierRescourse/Get/ID.sec", params,
                                new BLAHttpCallback (handler, baseView, true) {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess (t);
                                if (!isIntercept ()) {
                                    try {
                                        if (getRet () == 0) {
                                            // Declared final so the posted task can hand the body
                                            // to the view after this callback has returned.
                                            final DataObject<LevelDate> date = DataObject.fromJson (t, LevelDate.class);
                                            if (date == null || date.getBody () == null) {
                                                handler.post (new Runnable () {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading ();
                                                        playView.getResFail ();
                                                    }
                                                });
                                            } else {
                                                // Unlike the game structure fetch, nothing is saved
                                                // here. The parsed body goes straight to the view.
                                                handler.post (new Runnable () {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading ();
                                                        playView.getRes (date.getBody ());
                                                    }
                                                });
                                            }
                                        } else {
                                            // A non-zero ret is reported as getResFail, not as
                                            // error.
                                            handler.post (new Runnable () {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading ();
                                                    playView.getResFail ();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Parsing errors still hide loading and report getResFail.
                                        e.printStackTrace ();
                                        handler.post (new Runnable () {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading ();
                                                playView.getResFail ();
                                            }
                                        });
                                    }

                                }
                            }

                            @Override
                            public void onFailure(final int errorNo, final String strMsg) {
                                Log.e ("GRADE_UPGRADE_URL", "error: " + errorNo + "==" + strMsg);
                                handler.post (new Runnable () {
                                    @Override
                                    public void run() {
                                        baseView.hideLoading ();
                                        playView.error (new BLAError (errorNo, strMsg));
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Errors while building or starting the request become getResFail, not
                        // error.
                        e.printStackTrace ();
                        handler.post (new Runnable () {
                            @Override
                            public void run() {
                                baseView.hideLoading ();
                                playView.getResFail ();
                            }
                        });
                    }
                }
            }).start ();
        } else {
            // With no connection, hasNet(true) has already shown a toast. The view then gets
            // hideLoading and getResFail.
            handler.post (new Runnable () {
                @Override
                public void run() {
                    baseView.hideLoading ();
                    playView.getResFail ();
                }
            });
        }
    }


    @Override
    public boolean uploadRecord(final BlpAppUser user) {
        try {
            // Nothing is sent without a connection or a user, yet the method still returns true.
            // false comes only from an exception while listing records or starting threads.
            if (hasNet (false) && user != null) {
                List<BlpAppUsergamerecore> list = BLADataApplication.getApplication ().getGameService ().getRecords (user
                        .getId (), false);
                // A null or empty list means there is nothing to send, and counts as success.
                if (list == null || list.size () <= 0) {
                    return true;
                }
                // One thread and one request per record, all started without waiting. Replies may
                // arrive in any order, and each callback updates only its own record through the
                // captured bean.
                for (final BlpAppUsergamerecore bean : list) {
                    new Thread (new Runnable () {
                        @Override
                        public void run() {
                            try {
                                HttpParams params = new HttpParams ();
                                // A null token or user id is sent as an empty string. The record
                                // fields are sent as the bean holds them.
                                params.put ("token", user.getToken () == null ? "" : user.getToken ());
                                params.put ("userID", user.getId () == null ? "" : user.getId ());
                                params.put ("macCode", BLAMacUtils.getMacCode ());
                                params.put ("gameStructureID", bean.getSydbasedataid ());
                                params.put ("starNum", bean.getStarnum ());
                                params.put ("bloodNum", bean.getBloodnum ());
                                HttpManager.post ("/app/V1/APP/Record/UploadRecord.sec", params, new BLAHttpCallback (handler,
                                        baseView, true) {
                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess (t);
                                        if (!isIntercept ()) {
                                            try {
                                                // Only a record the server confirms with ret 0 is
                                                // passed to updateRecordState by its own id. Any
                                                // other reply leaves the stored record unchanged.
                                                if (getRet () == 0) {
                                                    BLADataApplication.getApplication ().getGameService ().updateRecordState
                                                            (bean.getId ());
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
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return false;
    }

    @Override
    public boolean saveRecord(LowLevel level, String userID) {
        // The service's result is compared with 1, so any other value, whether 0 or above 1, gives
        // false.
        return BLADataApplication.getApplication ().getGameService ().saveRecord (level, userID) == 1;
    }

}
