/*
 * Table row describing one big stage: its code, name and text, the range of stage numbers it
 * spans, two unlock thresholds, and a version and time stamps. Besides a getter and setter for
 * each field, it has an empty constructor and one that fills every field at once.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

/**
 * 大关规则表实体类
 */
@Table(name = "BlpAppGameRules")
public class BlpAppGameRules extends EntityView {

    @Id
    private String id;//主键
    /**
     * An int here, while the stage codes in BlpAppGamestructure are strings.
     */
    private int bigbarriercode;//大关编码
    private String bigbarriername;//大关名称
    private String bigbarrierexplain;//大关说明
    /**
     * The start and end stage numbers are stored as given; nothing here checks that start is not
     * above end.
     */
    private int startbarriercode;//起始关卡序号
    private int endbarriercode;//结束关卡序号
    private int unlockstart;//解锁所需星星数
    private int unlockbarriernum;//解锁关卡数
    /**
     * Kept as a string, so any comparison between versions is left to the caller.
     */
    private String version;//版本
    private String createtime;//创建时间
    private String updatetime;//更新时间

    /**
     * Leaves every string null and every int 0.
     */
    public BlpAppGameRules() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order. Five int
     * parameters sit between the strings, so swapping two of them still compiles; match call sites
     * against this order.
     */
    public BlpAppGameRules(String id, int bigbarriercode, String bigbarriername, String bigbarrierexplain, int startbarriercode, int endbarriercode, int unlockstart, int unlockbarriernum, String version, String createtime, String updatetime) {
        this.id = id;
        this.bigbarriercode = bigbarriercode;
        this.bigbarriername = bigbarriername;
        this.bigbarrierexplain = bigbarrierexplain;
        this.startbarriercode = startbarriercode;
        this.endbarriercode = endbarriercode;
        this.unlockstart = unlockstart;
        this.unlockbarriernum = unlockbarriernum;
        this.version = version;
        this.createtime = createtime;
        this.updatetime = updatetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBigbarriercode() {
        return bigbarriercode;
    }

    public void setBigbarriercode(int bigbarriercode) {
        this.bigbarriercode = bigbarriercode;
    }

    public String getBigbarriername() {
        return bigbarriername;
    }

    public void setBigbarriername(String bigbarriername) {
        this.bigbarriername = bigbarriername;
    }

    public String getBigbarrierexplain() {
        return bigbarrierexplain;
    }

    public void setBigbarrierexplain(String bigbarrierexplain) {
        this.bigbarrierexplain = bigbarrierexplain;
    }

    public int getStartbarriercode() {
        return startbarriercode;
    }

    public void setStartbarriercode(int startbarriercode) {
        this.startbarriercode = startbarriercode;
    }

    public int getEndbarriercode() {
        return endbarriercode;
    }

    public void setEndbarriercode(int endbarriercode) {
        this.endbarriercode = endbarriercode;
    }

    public int getUnlockstart() {
        return unlockstart;
    }

    public void setUnlockstart(int unlockstart) {
        this.unlockstart = unlockstart;
    }

    public int getUnlockbarriernum() {
        return unlockbarriernum;
    }

    public void setUnlockbarriernum(int unlockbarriernum) {
        this.unlockbarriernum = unlockbarriernum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
