/*
 * Bundles a list of LowLevel entries (dataList) with a list of HightLevel entries (data2List) as
 * one Serializable value; both are null after the no-arg constructor.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;
import java.util.ArrayList;

public class GameDate implements Serializable {

    private ArrayList<LowLevel> dataList;
    private ArrayList<HightLevel> data2List;

    public GameDate() {
    }

    public GameDate(ArrayList<LowLevel> dataList, ArrayList<HightLevel> data2List) {
        this.dataList = dataList;
        this.data2List = data2List;
    }

    /**
     * Returns the held list itself, so edits through it change this object.
     */
    public ArrayList<LowLevel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<LowLevel> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<HightLevel> getData2List() {
        return data2List;
    }

    public void setData2List(ArrayList<HightLevel> data2List) {
        this.data2List = data2List;
    }
}
