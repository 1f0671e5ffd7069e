/*
 * Bundles a list of LevelWord entries (dataList) with a list of LevelSentence entries (data2List)
 * as one Serializable value, the same two-list shape as GameDate.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelDate implements Serializable {

    private ArrayList<LevelWord> dataList;
    private ArrayList<LevelSentence> data2List;

    public LevelDate() {
    }

    public LevelDate(ArrayList<LevelWord> dataList, ArrayList<LevelSentence> data2List) {
        this.dataList = dataList;
        this.data2List = data2List;
    }

    /**
     * Hands back the stored list, not a copy; null until set.
     */
    public ArrayList<LevelWord> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<LevelWord> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<LevelSentence> getData2List() {
        return data2List;
    }

    public void setData2List(ArrayList<LevelSentence> data2List) {
        this.data2List = data2List;
    }
}
