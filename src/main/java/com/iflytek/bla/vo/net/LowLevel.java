/*
 * Serializable level entry that joins a level's settings with record values in one object. The
 * settings are the id, code, name, explanation, starting blood, star and time values, unlock
 * thresholds and order number; the record values are a record id, a user id, and star and blood
 * counts. Every field carries a @FieldOrder index from the kjframe database annotations, numbered
 * 0 to 13 in declaration order, and the all-args constructor takes its parameters in that same
 * order.
 */
package com.iflytek.bla.vo.net;

import com.iflytek.bla.kjframe.database.annotate.FieldOrder;

import java.io.Serializable;

public class LowLevel implements Serializable {
    /**
     * Indexes run 0 to 13 with no gaps or repeats; a new field given 14 keeps them consecutive and
     * matching declaration order.
     */
    @FieldOrder(order = 0)
    private String barrierID;
    @FieldOrder(order = 1)
    private String barrierCode;
    @FieldOrder(order = 2)
    private String barrierName;
    @FieldOrder(order = 3)
    private String barrierExplain;
    /**
     * initBlood and bloodNum, like initStar and starNum, are stored independently; nothing here
     * keeps bloodNum within initBlood.
     */
    @FieldOrder(order = 4)
    private int initBlood;
    @FieldOrder(order = 5)
    private int initStar;
    @FieldOrder(order = 6)
    private int initTime;
    @FieldOrder(order = 7)
    private int unlockStar;
    @FieldOrder(order = 8)
    private int unlockBarrierNum;
    /**
     * A plain int; no code here checks it against HightLevel's start and end order numbers.
     */
    @FieldOrder(order = 9)
    private int orderNum;
    /**
     * recordID, userID, starNum and bloodNum follow the level settings. An entry without a user
     * record can leave the two strings null and the two ints 0, which is what the no-arg
     * constructor does.
     */
    @FieldOrder(order = 10)
    private String recordID;
    @FieldOrder(order = 11)
    private String userID;
    @FieldOrder(order = 12)
    private int starNum;
    @FieldOrder(order = 13)
    private int bloodNum;

    /**
     * Leaves all strings null and all ints 0.
     */
    public LowLevel() {
    }

    public LowLevel(String barrierID, String barrierCode, String barrierName, String barrierExplain, int initBlood, int initStar, int initTime, int unlockStar, int unlockBarrierNum, int orderNum, String recordID, String userID, int starNum, int bloodNum) {
        this.barrierID = barrierID;
        this.barrierCode = barrierCode;
        this.barrierName = barrierName;
        this.barrierExplain = barrierExplain;
        this.initBlood = initBlood;
        this.initStar = initStar;
        this.initTime = initTime;
        this.unlockStar = unlockStar;
        this.unlockBarrierNum = unlockBarrierNum;
        this.orderNum = orderNum;
        this.recordID = recordID;
        this.userID = userID;
        this.starNum = starNum;
        this.bloodNum = bloodNum;
    }

    public String getBarrierID() {
        return barrierID;
    }

    public void setBarrierID(String barrierID) {
        this.barrierID = barrierID;
    }

    public String getBarrierCode() {
        return barrierCode;
    }

    public void setBarrierCode(String barrierCode) {
        this.barrierCode = barrierCode;
    }

    public String getBarrierName() {
        return barrierName;
    }

    public void setBarrierName(String barrierName) {
        this.barrierName = barrierName;
    }

    public String getBarrierExplain() {
        return barrierExplain;
    }

    public void setBarrierExplain(String barrierExplain) {
        this.barrierExplain = barrierExplain;
    }

    public int getInitBlood() {
        return initBlood;
    }

    public void setInitBlood(int initBlood) {
        this.initBlood = initBlood;
    }

    public int getInitStar() {
        return initStar;
    }

    public void setInitStar(int initStar) {
        this.initStar = initStar;
    }

    public int getInitTime() {
        return initTime;
    }

    public void setInitTime(int initTime) {
        this.initTime = initTime;
    }

    public int getUnlockStar() {
        return unlockStar;
    }

    public void setUnlockStar(int unlockStar) {
        this.unlockStar = unlockStar;
    }

    public int getUnlockBarrierNum() {
        return unlockBarrierNum;
    }

    public void setUnlockBarrierNum(int unlockBarrierNum) {
        this.unlockBarrierNum = unlockBarrierNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getBloodNum() {
        return bloodNum;
    }

    public void setBloodNum(int bloodNum) {
        this.bloodNum = bloodNum;
    }
}
