/*
 * Play contract that receives resource, image and audio paths, then saves or uploads records, each
 * reporting success as a boolean.
 */
package com.iflytek.bla.module.game.interfaces;

import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.LowLevel;

public interface PlayInterface {
    void getRes(String path, String imagePath, String audio);
    boolean saveRecord(LowLevel lowLevel, String fileName);
    boolean uploadRecord(BlpAppUser appUser);
}
