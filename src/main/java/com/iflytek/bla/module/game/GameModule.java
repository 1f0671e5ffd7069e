/*
 * Fetches a user's game structure and records from the server, saves them through the game
 * service, and tells the GameView whether it worked. getRes checks the network with a toast
 * warning, shows loading and sends the request from a new thread. Each outcome is posted back
 * through this module's own Handler. No network, a non-zero ret, an empty body or an exception
 * each end with loading hidden and getGameResFail. Only a body that was saved without throwing
 * leads to getGameRes. getGameDateFromLocal reads what the game service currently holds, with no
 * network involved.
 */
package com.iflytek.bla.module.game;

import android.os.Handler;

import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.game.interfaces.GamesInterface;
import com.iflytek.bla.module.game.view.GameView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.vo.net.GameDate;
import com.iflytek.bla.vo.net.base.DataObject;

/**
 * 针对游戏模块业务实现类
 */
public class GameModule extends BaseModule implements GamesInterface {
    /**
     * A Handler of this class's own, tied to the looper of the thread that constructs the module.
     * Every view callback in getRes is posted through it, so construction needs a thread with a
     * looper.
     */
    private Handler handler = new Handler();
    private BaseView baseView;
    private GameView gameView;

    /**
     * Both views are kept. baseView shows and hides loading, and gameView receives the success or
     * failure of the fetch.
     */
    public GameModule(BaseView baseView, GameView gameView) {
        super(baseView);
        this.baseView = baseView;
        this.gameView = gameView;
    }

    @Override
    public void getRes(final String token, final String userID) {
        if (hasNet (true)) {
            // Loading is shown only after the network check passes, so the no-network branch never
            // displays it.
            showLoading ("正在同步游戏数据，请稍后...");
            new Thread (new Runnable () {
                @Override
                public void run() {
                    try {
                        HttpParams params = new HttpParams ();
                        params.put ("token", token);
                        params.put ("userID", userID);
                        params.put ("version", "");
                        params.put ("macCode", BLAMacUtils.getMacCode ());
                        HttpManager.post ("/app/V1/APP/GameStructureAndRecords/Get/ID.sec", params,
                                new BLAHttpCallback (handler, baseView, true) {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess (t);
                                if (!isIntercept ()) {
                                    try {
                                        // The body is parsed only when the server reports ret 0. A
                                        // null parse result and a null body are handled the same
                                        // way, as a failure.
                                        if (getRet () == 0) {
                                            DataObject<GameDate> date = DataObject.fromJson (t, GameDate.class);
                                            if (date == null || date.getBody () == null) {
                                                handler.post (new Runnable () {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading ();
                                                        gameView.getGameResFail ();
                                                    }
                                                });
                                            } else {
                                                // The body is saved before the success task is
                                                // posted. The view hears of success only after
                                                // updateGameData returned without throwing; if it
                                                // throws, the catch below reports a failure.
                                                BLADataApplication.getApplication ().getGameService ().updateGameData (date
                                                        .getBody ());
                                                handler.post (new Runnable () {
                                                    @Override
                                                    public void run() {
                                                        baseView.hideLoading ();
                                                        gameView.getGameRes ();
                                                    }
                                                });
                                            }
                                        } else {
                                            // Any non-zero ret from the server is reported to the
                                            // view as a failed fetch.
                                            handler.post (new Runnable () {
                                                @Override
                                                public void run() {
                                                    baseView.hideLoading ();
                                                    gameView.getGameResFail ();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // Errors from parsing or saving still post hideLoading, so
                                        // the loading indicator does not stay up after a failure.
                                        e.printStackTrace ();
                                        handler.post (new Runnable () {
                                            @Override
                                            public void run() {
                                                baseView.hideLoading ();
                                                gameView.getGameResFail ();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Covers errors while building the parameters or starting the request. The
                        // view receives the same failure callback as a server error.
                        e.printStackTrace ();
                        handler.post (new Runnable () {
                            @Override
                            public void run() {
                                baseView.hideLoading ();
                                gameView.getGameResFail ();
                            }
                        });
                    }
                }
            }).start ();
        } else {
            // hasNet(true) has already warned with a toast. The view still gets hideLoading and
            // getGameResFail, the same as for a server error.
            handler.post (new Runnable () {
                @Override
                public void run() {
                    baseView.hideLoading ();
                    gameView.getGameResFail ();
                }
            });
        }
    }


    /**
     * Local read only: no network check or request is made. The result is whatever the game
     * service returns for this user.
     */
    public GameDate getGameDateFromLocal(String userid) {
        return BLADataApplication.getApplication ().getGameService ().getGameData (userid);
    }
}
