/*
 * Persists app users and tracks the last one to log in through a lastlogin flag of 1.
 * saveOrUpdateUser inserts or updates by id and can first clear that flag on every row.
 * getLastUser reads the flagged row, and logOut clears the flag.
 */
package com.iflytek.bla.db.module.imp;

import com.iflytek.bla.db.common.dao.BaseDao;
import com.iflytek.bla.db.common.dao.Criteria;
import com.iflytek.bla.db.common.service.BaseService;
import com.iflytek.bla.db.common.templates.BLATables;
import com.iflytek.bla.db.module.BLADBInf;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.LoginDate;

public class UserService extends BaseService implements BLADBInf.UserInf {
    private BaseDao dao;

    public UserService() {
        dao = getBaseDao();
    }

    @Override
    public int saveOrUpdateUser(BlpAppUser user, boolean isNeedUpdateLast) {
        int row = 0;
        if (user == null || user.getId() == null) {
            return row;
        }
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppUser.class).equalTo(BLATables.blpAppUser.id, user.getId());
        BlpAppUser tmpUser = (BlpAppUser) dao.getEntity(criteria);
        // Clearing happens after the existence check and before the write, so the saved user is
        // the only one flagged if its own lastlogin is 1.
        if (isNeedUpdateLast) {
            Criteria criteria1 = new Criteria();
            criteria1.setTable(BlpAppUser.class).addUpdateValue(BLATables.blpAppUser.lastlogin, 0).equalTo(BLATables.blpAppUser.lastlogin, 1);
            dao.updateWithValues(criteria1);
        }
        if (tmpUser == null) {
            row = dao.insert(user);
        } else {
            row = dao.update(user);
        }
        return row;
    }

    @Override
    public BlpAppUser getLastUser() {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppUser.class).equalTo(BLATables.blpAppUser.lastlogin, 1);
        return (BlpAppUser) dao.getEntity(criteria);
    }

    @Override
    public int logOut() {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppUser.class).addUpdateValue(BLATables.blpAppUser.lastlogin, 0).equalTo(BLATables.blpAppUser.lastlogin, 1);
        return dao.updateWithValues(criteria);
    }

    @Override
    public int upDateUser(LoginDate loginDate) {
        return 0;
    }


}
