/*
 * Mutable record for one sub-resource entry: an id, a resource path, a version string and creation
 * and update times, each read and written through a plain accessor with no validation.
 */
package com.iflytek.bla.vo.db;

import java.util.Date;

/**
 * 说语文子资源表实体类
 */
public class BlpAppSydres {

    private String id;//主键
    private String resourcepath;//资源路径名字
    private String resourceversion;//资源版本号
    private Date createtime;//创建时间
    private Date updatetime;//更新时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourcepath() {
        return resourcepath;
    }

    public void setResourcepath(String resourcepath) {
        this.resourcepath = resourcepath;
    }

    public String getResourceversion() {
        return resourceversion;
    }

    public void setResourceversion(String resourceversion) {
        this.resourceversion = resourceversion;
    }

    /**
     * Hands back the same Date object it holds, so changing it through the caller also changes
     * this record.
     */
    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }
	
	
}
