/*
 * Keeps the queue of local files waiting for upload: SaveResState adds a row marked pending,
 * getRecordFile hands out the newest pending row, and updateResState stores the upload outcome.
 */
package com.iflytek.bla.db.module.imp;

import com.iflytek.bla.db.common.dao.BaseDao;
import com.iflytek.bla.db.common.dao.Criteria;
import com.iflytek.bla.db.common.service.BaseService;
import com.iflytek.bla.db.common.templates.BLATables;
import com.iflytek.bla.db.module.BLADBInf;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;

import java.util.List;

public class ResService extends BaseService implements BLADBInf.ResInf {
    private BaseDao dao;

    public ResService() {
        dao = getBaseDao();
    }

    /**
     * Writes the given upload value as is; passing 1 removes the row from what getRecordFile
     * returns.
     */
    @Override
    public int updateResState(String id, int upload) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppFilestorerecore.class).equalTo(BLATables.blpAppFilestorerecore.id, id)
                .addUpdateValue(BLATables.blpAppFilestorerecore.upload, upload);
        return dao.updateWithValues(criteria);
    }

    /**
     * Loads all pending rows ordered by createtime descending and returns the first, which is the
     * newest, or null when none are pending.
     */
    @Override
    public BlpAppFilestorerecore getRecordFile() {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppFilestorerecore.class).equalTo(BLATables.blpAppFilestorerecore.upload, 0).orderByDesc(BLATables.blpAppFilestorerecore.createtime);
        List<BlpAppFilestorerecore> data = dao.getArrayList(criteria);
        if (data.size() > 0) {
            return data.get(0);
        }
        return null;
    }

    /**
     * Overwrites the id, creation time and upload flag on the caller's object before inserting it,
     * so any values set beforehand are discarded.
     */
    @Override
    public int SaveResState(BlpAppFilestorerecore blpAppFilestorerecore) {
        blpAppFilestorerecore.setId(BLAUuidUtil.getUuid());
        blpAppFilestorerecore.setCreatetime(BLADateUtil.getNowTime());
        blpAppFilestorerecore.setUpload(0);
        return dao.insert(blpAppFilestorerecore);
    }
}
