/*
 * Stores one user's points or study-time entry as a single row, with the type string deciding what
 * the number means.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

/**
 * 积分和学习时长记录表实体类
 */
@Table(name = "BlpAppPointAndTime")
public class BlpAppPointAndTime extends EntityView {

    @Id
    private int id;//自增主键，保存时为0则由数据库生成
    private String userId;//用户标识
    private String type;//类型："20000" 口语积分，"30000" 游戏积分，其他为模块学习时长
    /**
     * Points and study time share this one int column, so its unit depends on type, and values
     * above 2147483647 cannot be held.
     */
    private int data;//数值

    public BlpAppPointAndTime() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
