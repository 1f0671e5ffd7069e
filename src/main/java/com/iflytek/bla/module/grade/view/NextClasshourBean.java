/*
 * Plain holder for the next knowledge point: a grade type, an index, a position and an id, each
 * with a getter and setter.
 */
package com.iflytek.bla.module.grade.view;

/**
 * 下一个知识点的数据
 */

public class NextClasshourBean {
    /**
     * The fields are package-private, so code in the same package can read them without the
     * accessors. Unset ints default to 0 and nextPrideId to null.
     */
    int nextGradeType;
    int nextIndex;
    int nextPosition;
    String nextPrideId;

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public int getNextPosition() {
        return nextPosition;
    }

    public void setNextPosition(int nextPosition) {
        this.nextPosition = nextPosition;
    }

    public String getNextPrideId() {
        return nextPrideId;
    }

    public void setNextPrideId(String nextPrideId) {
        this.nextPrideId = nextPrideId;
    }

    public int getNextGradeType() {
        return nextGradeType;
    }

    public void setNextGradeType(int nextGradeType) {
        this.nextGradeType = nextGradeType;
    }
}
