/*
 * Serializable description of one larger stage: an id, an int code, a name and explanation text, a
 * start and end order number, and two unlock thresholds. All eight fields are set through the
 * constructor or setters, with no check on any value.
 */
package com.iflytek.bla.vo.net;

public class HightLevel implements java.io.Serializable {
    private String id;
    /**
     * An int here, while LowLevel keeps its barrierCode as a String, so comparing the two needs a
     * conversion.
     */
    private int bigBarrierCode;
    private String bigBarrierName;
    private String bigBarrierExplain;
    /**
     * Nothing ties start to end; a caller can store start 5 and end 3 and the object keeps both as
     * given.
     */
    private int startBarrierOrderNum;
    private int endBarrierOrderNum;
    /**
     * unlockStar and unlockBarrierNum share their names with LowLevel fields; neither class reads
     * the other's values.
     */
    private int unlockStar;
    private int unlockBarrierNum;

    public HightLevel() {
    }

    /**
     * Parameters follow field order, and the last four are adjacent ints, so swapping two of them
     * still compiles.
     */
    public HightLevel(String id, int bigBarrierCode, String bigBarrierName, String bigBarrierExplain, int startBarrierOrderNum, int endBarrierOrderNum, int unlockStar, int unlockBarrierNum) {
        this.id = id;
        this.bigBarrierCode = bigBarrierCode;
        this.bigBarrierName = bigBarrierName;
        this.bigBarrierExplain = bigBarrierExplain;
        this.startBarrierOrderNum = startBarrierOrderNum;
        this.endBarrierOrderNum = endBarrierOrderNum;
        this.unlockStar = unlockStar;
        this.unlockBarrierNum = unlockBarrierNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBigBarrierCode() {
        return bigBarrierCode;
    }

    public void setBigBarrierCode(int bigBarrierCode) {
        this.bigBarrierCode = bigBarrierCode;
    }

    public String getBigBarrierName() {
        return bigBarrierName;
    }

    public void setBigBarrierName(String bigBarrierName) {
        this.bigBarrierName = bigBarrierName;
    }

    public String getBigBarrierExplain() {
        return bigBarrierExplain;
    }

    public void setBigBarrierExplain(String bigBarrierExplain) {
        this.bigBarrierExplain = bigBarrierExplain;
    }

    public int getStartBarrierOrderNum() {
        return startBarrierOrderNum;
    }

    public void setStartBarrierOrderNum(int startBarrierOrderNum) {
        this.startBarrierOrderNum = startBarrierOrderNum;
    }

    public int getEndBarrierOrderNum() {
        return endBarrierOrderNum;
    }

    public void setEndBarrierOrderNum(int endBarrierOrderNum) {
        this.endBarrierOrderNum = endBarrierOrderNum;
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
}
