/*
 * Gives data access a single entry point. Each method puts its argument into a new HashMap under a
 * fixed key, passes the map to the database service taken from the application singleton, and
 * returns the service's answer. The class holds no state but a log tag. Only getEntity adds logic
 * of its own.
 */
package com.iflytek.bla.db.common.dao;

import android.util.Log;

import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.db.common.templates.EntityView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseDao {
    private String TAG = "BaseDao";

    public BaseDao() {

    }

    /**
     * 表中插入一条记录
     *
     * @param entityView 待插入的实体
     * @return 返回插入给的个数
     */
    public int insert(EntityView entityView) {
        // The -1 is always overwritten by the service call, so it never reaches the caller. Any
        // failure value comes from the service.
        int result = -1;
        HashMap parameters = new HashMap();
        // The service receives only this map, so the key string is what carries the argument:
        // "entityView" for entity methods and "criteria" for condition-based ones.
        parameters.put("entityView", entityView);
        result = BLADataApplication.getApplication().getKjdbService().insert(parameters);
        return result;
    }

    /**
     * 更新表中一条记录
     *
     * @return 待更新影响的行数
     */
    public int update(EntityView entityView) {
        int result = -1;
        HashMap parameters = new HashMap();
        parameters.put("entityView", entityView);
        result = BLADataApplication.getApplication().getKjdbService().update(parameters);
        return result;
    }

    /**
     * 按条件删除表中记录
     *
     * @param criteria 条件
     * @return 返回影响的行数
     */
    public int deleteByWhere(Criteria criteria) {
        int result = -1;
        HashMap parameters = new HashMap();
        parameters.put("criteria", criteria);
        result = BLADataApplication.getApplication().getKjdbService().deleteByWhere(parameters);
        return result;
    }

    /**
     * 删除表中一条记录
     *
     * @param entityView 待删除的实体
     * @return 待删除影响的行数
     */
    public int delete(EntityView entityView) {
        int result = -1;
        HashMap parameters = new HashMap();
        parameters.put("entityView", entityView);
        result = BLADataApplication.getApplication().getKjdbService().delete(parameters);
        return result;
    }

    /**
     * 查询符合条件的记录数
     *
     * @param criteria 条件
     * @return 记录数
     */
    public Integer getCount(Criteria criteria) {
        Integer result = -1;
        HashMap parameters = new HashMap();
        parameters.put("criteria", criteria);
        // A null result passes through this cast unchanged, but any non-Integer object throws
        // ClassCastException.
        result = (Integer) BLADataApplication.getApplication().getKjdbService().selectCount(parameters);
        return result;
    }

    /**
     * update语句
     *
     * @param criteria 条件
     * @return 更新影响的行数
     */
    public int updateWithValues(Criteria criteria) {
        int result = -1;
        HashMap parameters = new HashMap();
        parameters.put("criteria", criteria);
        result = BLADataApplication.getApplication().getKjdbService().updateBySql(parameters);
        return result;
    }

    /**
     * select语句
     *
     * @param criteria 条件
     * @return 查询结果
     */
    public ArrayList getArrayList(Criteria criteria) {
        ArrayList result = null;
        HashMap parameters = new HashMap();
        parameters.put("criteria", criteria);
        // The same holds here: a null passes through, and a list that is not an ArrayList throws
        // ClassCastException.
        result = (ArrayList) BLADataApplication.getApplication().getKjdbService().selectList(parameters);
        return result;
    }

    /**
     * select语句，返回查询出的第一条记录，无结果时返回 null
     *
     * @param criteria 条件
     * @return 查询结果
     */
    public Object getEntity(Criteria criteria) {
        Object result = null;
        // A null criteria, or one with no table, returns null without querying, just as an empty
        // result does.
        if (criteria != null && criteria.getTable() != null) {
            ArrayList res = null;
            HashMap parameters = new HashMap();
            parameters.put("criteria", criteria);
            res = (ArrayList) BLADataApplication.getApplication().getKjdbService().selectList(parameters);
            if (res != null) {
                if (res.size() == 1) {
                    result = res.get(0);
                } else if (res.size() > 1) {
                    Log.e(TAG, "get multi entity");
                    result = res.get(0);
                }
            }
        }

        return result;
    }

    /**
     * 执行sql语句
     *
     * @param sql 待执行的sql语句
     */
    public void ececSql(String sql) {
        // Nothing is returned, so the caller gets no row count or status from this call.
        BLADataApplication.getApplication().getKjdbService().execSql(sql);
    }

    /**
     * select语句，查询结果转换为指定类型的列表
     *
     * @param criteria 条件
     * @return 查询结果
     */
    public <T> List<T> getBeans(Criteria criteria, Class<T> bean) {
        HashMap parameters = new HashMap();
        parameters.put("criteria", criteria);
        // The target class travels in the same map under "bean", beside the criteria. The element
        // type of the returned List is not checked here.
        parameters.put("bean", bean);
        return BLADataApplication.getApplication().getKjdbService().selectBeans(parameters);
    }
}
