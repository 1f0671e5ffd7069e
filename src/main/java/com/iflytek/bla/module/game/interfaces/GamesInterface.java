/*
 * Single callback that receives a resource path together with a key string.
 */
package com.iflytek.bla.module.game.interfaces;

public interface GamesInterface {
    void getRes(String path,String key);
}
