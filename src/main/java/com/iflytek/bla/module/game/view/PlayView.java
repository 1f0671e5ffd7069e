/*
 * View callbacks for play data: a failure, a loaded LevelDate, or a BLAError.
 */
package com.iflytek.bla.module.game.view;

import com.iflytek.bla.vo.net.LevelDate;
import com.iflytek.bla.vo.net.base.BLAError;

public interface PlayView {
    void getResFail();
    void getRes(LevelDate levelDate);
    void error(BLAError error);
}
