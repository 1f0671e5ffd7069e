/*
 * A serializable holder for one answer: two ints, currentItem and position, plus the answer text,
 * with getters, setters and a readable toString.
 */
package com.iflytek.bla.activities.test;

import java.io.Serializable;

public class AnwserSP implements Serializable{
    private int currentItem;
    private int position;
    private String anwser;
    /**
     * The no-argument constructor leaves both ints at 0 and anwser null.
     */
    public AnwserSP() {
    }

    public AnwserSP(int currentItem, int position, String anwser) {
        this.currentItem = currentItem;
        this.position = position;
        this.anwser = anwser;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAnwser() {
        return anwser;
    }

    public void setAnwser(String anwser) {
        this.anwser = anwser;
    }

    @Override
    public String toString() {
        return "AnwserSP{" +
                "currentItem=" + currentItem +
                ", position=" + position +
                ", anwser='" + anwser + '\'' +
                '}';
    }
}
