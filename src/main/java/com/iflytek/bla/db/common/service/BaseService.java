/*
 * Passes single-entity inserts, updates and deletes through to one BaseDao. A null entity is
 * logged and answered with 0 without reaching the dao. The join-type strings and addDistinct are
 * helpers for subclasses building queries. insertOrUpdate has no body beyond returning 0.
 */
package com.iflytek.bla.db.common.service;

import android.util.Log;

import com.iflytek.bla.db.common.dao.BaseDao;
import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.db.module.BLADBInf;

public class BaseService implements BLADBInf.BaseInf {

    private BaseDao baseDao;
    protected String INNER = "inner";// 内连接
    protected String LEFT = "left";// 左连接
    protected String RIGHT = "right";// 右连接
    protected String FULL = "full";// 全连接

    /**
     * The dao is built on the first call and then reused by insert, update and delete.
     */
    protected BaseDao getBaseDao() {
        if (baseDao == null) {
            baseDao = new BaseDao();
        }
        return baseDao;
    }

    /**
     * Prefixes a select expression, e.g. "name" becomes "distinct name".
     */
    protected String addDistinct(String param) {
        return "distinct " + param;
    }

    /**
     * 插入或更新数据
     *
     * @param entityView
     * @return
     */
    @Override
    public int insertOrUpdate(EntityView entityView) {
        // Returns 0 for any input and touches no data.
        return 0;
    }

    /**
     * 插入数据
     *
     * @param entityView
     * @return
     */
    @Override
    public int insert(EntityView entityView) {
       int rs = 0;
        // A null check guards the dao call; otherwise the result is whatever the dao returns for
        // the entity.
        if (entityView != null) {
            rs = this.getBaseDao().insert(entityView);
        } else {
            rs = 0;
            Log.e("insert", "data is null");
        }

        return rs;
    }

    /**
     * 更新数据
     *
     * @param entityView
     * @return
     */
    @Override
    public int update(EntityView entityView) {
        int rs = 0;
        if (entityView != null) {
            rs = this.getBaseDao().update(entityView);
        } else {
            rs = 0;
            // The log tag is "insert" in update and delete as well.
            Log.e("insert", "data is null");
        }
        return rs;
    }

    /**
     * 删除一条数据
     * @param entityView
     * @return
     */
    @Override
    public int delete(EntityView entityView) {
        int rs = 0;
        if (entityView != null) {
            rs = this.getBaseDao().delete(entityView);
        } else {
            rs = 0;
            Log.e("insert", "data is null");
        }
        return rs;
    }
}
