/*
 * Table row for one stage: its code, name and text, difficulty, starting blood, stars and time,
 * two unlock values, a sort number, game type, version and time stamps. It has an empty
 * constructor, a full constructor in field order, and a getter and setter for each field, none of
 * which check values.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

/**
 * 游戏结构(关卡)表实体类
 */
@Table(name = "BlpAppGamestructure")
public class BlpAppGamestructure extends EntityView {

    @Id
    private String id;//主键
    /**
     * A string here, while unlockbarriercode below and the big-stage codes in BlpAppGameRules are
     * ints.
     */
    private String barriercode;//关卡编码
    private String barriername;//关卡名称
    private String barrierexplain;//关卡说明
    /**
     * difficultydegree, initblood, initstar and inittime are plain ints with no range or unit
     * enforced here; a new object holds 0 in each.
     */
    private int difficultydegree;//难度
    private int initblood;//初始血量
    private int initstar;//初始星星数
    private int inittime;//初始时间
    private int unlockstar;//解锁所需星星数
    private int unlockbarriercode;//解锁关卡数
    /**
     * Only stored; this class does no sorting of its own.
     */
    private int ordernum;//排序号
    /**
     * A free-form string; nothing here limits which game types are valid.
     */
    private String gametype;//游戏类型
    /**
     * A string, as in BlpAppGameRules, so versions are compared however the caller chooses.
     */
    private String version;//版本
    private String createtime;//创建时间
    private String updatetime;//更新时间

    /**
     * Every string starts null and every int 0 until set.
     */
    public BlpAppGamestructure() {
    }

    /**
     * Assigns each argument to the field of the same name. Seven ints run in a row from
     * difficultydegree to ordernum, so a swapped pair compiles unnoticed; match call sites to this
     * order.
     */
    public BlpAppGamestructure(String id, String barriercode, String barriername, String barrierexplain, int difficultydegree, int initblood, int initstar, int inittime, int unlockstar, int unlockbarriercode, int ordernum, String gametype, String version, String createtime, String updatetime) {
        this.id = id;
        this.barriercode = barriercode;
        this.barriername = barriername;
        this.barrierexplain = barrierexplain;
        this.difficultydegree = difficultydegree;
        this.initblood = initblood;
        this.initstar = initstar;
        this.inittime = inittime;
        this.unlockstar = unlockstar;
        this.unlockbarriercode = unlockbarriercode;
        this.ordernum = ordernum;
        this.gametype = gametype;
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

    public String getBarriercode() {
        return barriercode;
    }

    public void setBarriercode(String barriercode) {
        this.barriercode = barriercode;
    }

    public String getBarriername() {
        return barriername;
    }

    public void setBarriername(String barriername) {
        this.barriername = barriername;
    }

    public String getBarrierexplain() {
        return barrierexplain;
    }

    public void setBarrierexplain(String barrierexplain) {
        this.barrierexplain = barrierexplain;
    }

    public int getDifficultydegree() {
        return difficultydegree;
    }

    public void setDifficultydegree(int difficultydegree) {
        this.difficultydegree = difficultydegree;
    }

    public int getInitblood() {
        return initblood;
    }

    public void setInitblood(int initblood) {
        this.initblood = initblood;
    }

    public int getInitstar() {
        return initstar;
    }

    public void setInitstar(int initstar) {
        this.initstar = initstar;
    }

    public int getInittime() {
        return inittime;
    }

    public void setInittime(int inittime) {
        this.inittime = inittime;
    }

    public int getUnlockstar() {
        return unlockstar;
    }

    public void setUnlockstar(int unlockstar) {
        this.unlockstar = unlockstar;
    }

    public int getUnlockbarriercode() {
        return unlockbarriercode;
    }

    public void setUnlockbarriercode(int unlockbarriercode) {
        this.unlockbarriercode = unlockbarriercode;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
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
