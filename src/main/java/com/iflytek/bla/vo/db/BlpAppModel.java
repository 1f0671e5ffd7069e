/*
 * Holds one row of the module table as plain fields mapped through the Table annotation. A row is
 * built either empty and then filled by the setters, or all at once by the seven-argument
 * constructor.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

/**
 * 模块表实体类
 */
@Table(name = "BlpAppModel")
public class BlpAppModel extends EntityView {

    /**
     * The Id annotation marks this string as the key column; setId stores any value as given, null
     * included.
     */
    @Id
    private String id;//主键
    private String modelName;//模块名称
    private String modelType;//模块类型
    private String modelLevel;//模块级别
    /**
     * Holds another module row's id as plain text, and nothing in this class checks that such a
     * row exists.
     */
    private String parentModelId;//父模块标识
    /**
     * Both timestamps are kept as raw strings, so no format is checked or parsed here.
     */
    private String createtime;//创建时间
    private String updatetime;//更新时间

    public BlpAppModel() {
    }

    /**
     * Takes id, name, type, level, parent id, create time and update time, in that order; all
     * seven are String, so two swapped arguments still compile and land in the wrong columns.
     */
    public BlpAppModel(String id, String modelName, String modelType, String modelLevel, String parentModelId, String createtime, String updatetime) {
        this.id = id;
        this.modelName = modelName;
        this.modelType = modelType;
        this.modelLevel = modelLevel;
        this.parentModelId = parentModelId;
        this.createtime = createtime;
        this.updatetime = updatetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelLevel() {
        return modelLevel;
    }

    public void setModelLevel(String modelLevel) {
        this.modelLevel = modelLevel;
    }

    public String getParentModelId() {
        return parentModelId;
    }

    public void setParentModelId(String parentModelId) {
        this.parentModelId = parentModelId;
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
