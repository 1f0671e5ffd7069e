/*
 * Callback contract with two outcomes: continue the game or report failure.
 */
package com.iflytek.bla.module.game.interfaces;

public interface GameInterface {
    void goon();
    void fail();
}
