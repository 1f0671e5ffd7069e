/*
 * View callbacks for loading game resources: success, failure, or a BLAError.
 */
package com.iflytek.bla.module.game.view;

import com.iflytek.bla.vo.net.base.BLAError;

public interface GameView {
    void getGameResFail();
    void getGameRes();
    void error(BLAError error);
}
