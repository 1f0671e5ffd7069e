/*
 * Table row for file-upload records: eight fields, all of them strings except upload. The class
 * has a no-argument constructor and a plain getter and setter for each field.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

/**
 * 文件上传记录表实体类
 */
@Table(name = "BlpAppFilestorerecore")
public class BlpAppFilestorerecore extends EntityView {

    @Id
    private String id;//主键
    private String userid;//用户标识
    private String modelid;//模块标识
    private String filetype;//文件类型
    private String filepath;//文件路径
    /**
     * Times are plain strings and no format is enforced here, so writers and readers must agree on
     * one.
     */
    private String createtime;//创建时间
    private String updatetime;//更新时间
    /**
     * Any int is accepted, and its meaning comes only from the values in the comment. A new object
     * starts at 0.
     */
    private int upload;//0 未上传，1 已上传，负数为上传失败

    /**
     * The only constructor; every string starts null and upload starts at 0 until a setter runs.
     */
    public BlpAppFilestorerecore() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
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

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }
}
