/*
 * Keeps one integer per user and type string in the point-and-time table, read with getData and
 * written with setData through the shared BaseDao.
 */
package com.iflytek.bla.db.module.imp;

import com.iflytek.bla.db.common.dao.BaseDao;
import com.iflytek.bla.db.common.dao.Criteria;
import com.iflytek.bla.db.common.service.BaseService;
import com.iflytek.bla.db.common.templates.BLATables;
import com.iflytek.bla.db.module.BLADBInf;
import com.iflytek.bla.vo.db.BlpAppPointAndTime;

public class PointAndTimeService extends BaseService implements BLADBInf.PointAndTimeInf {
    private BaseDao dao;

    public PointAndTimeService() {
        dao = getBaseDao();
    }

    @Override
    public int getData(String userId, String type) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppPointAndTime.class).equalTo(BLATables.blpAppPointAndTime.userId, userId)
                .andEqualTo(BLATables.blpAppPointAndTime.type, type);
        BlpAppPointAndTime bean = (BlpAppPointAndTime) dao.getEntity(criteria);
        int data;
        // A missing row reads as 0, so a stored 0 and an unset value cannot be told apart.
        if (bean != null) {
            data = bean.getData();
        } else {
            data = 0;
        }
        return data;
    }


    /**
     * Looks the pair up first, so the first call inserts and repeated calls update that one row;
     * returns the DAO's insert or update result.
     */
    @Override
    public int setData(String userId, String type, int data) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppPointAndTime.class).equalTo(BLATables.blpAppPointAndTime.userId, userId)
                .andEqualTo(BLATables.blpAppPointAndTime.type, type);
        BlpAppPointAndTime bean = (BlpAppPointAndTime) dao.getEntity(criteria);
        int row;
        if (bean != null) {
            bean.setData(data);
            row = dao.update(bean);
        } else {
            BlpAppPointAndTime bean1 = new BlpAppPointAndTime();
            bean1.setUserId(userId);
            bean1.setType(type);
            bean1.setData(data);
            row = dao.insert(bean1);
        }
        return row;
    }
}
