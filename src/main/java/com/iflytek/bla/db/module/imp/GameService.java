/*
 * Maps level data between the network objects GameDate, LowLevel and HightLevel and three local
 * tables: level structure, per-user level records, and the rules that group levels into larger
 * stages. updateGameData merges a server download, and getGameData joins the structure with one
 * user's records. saveRecord, getRecords and updateRecordState form the local scoring and upload
 * cycle: a better score resets the upload flag to 0 and a later call sets it to 1. All queries go
 * through the BaseDao obtained once in the constructor.
 */
package com.iflytek.bla.db.module.imp;

import com.iflytek.bla.db.common.dao.BaseDao;
import com.iflytek.bla.db.common.dao.Criteria;
import com.iflytek.bla.db.common.service.BaseService;
import com.iflytek.bla.db.common.templates.BLATables;
import com.iflytek.bla.db.module.BLADBInf;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.vo.db.BlpAppGameRules;
import com.iflytek.bla.vo.db.BlpAppGamestructure;
import com.iflytek.bla.vo.db.BlpAppUsergamerecore;
import com.iflytek.bla.vo.net.GameDate;
import com.iflytek.bla.vo.net.HightLevel;
import com.iflytek.bla.vo.net.LowLevel;

import java.util.ArrayList;
import java.util.List;

public class GameService extends BaseService implements BLADBInf.GameInf {
    private BaseDao dao;

    public GameService() {
        dao = getBaseDao();
    }

    /**
     * Merges server data into the local tables and returns 1, or 0 when gameDate is null or any
     * step throws; nothing here rolls back rows written before the failure.
     */
    @Override
    public int updateGameData(GameDate gameDate) {
        try {
            if (gameDate == null) return 0;
            ArrayList<LowLevel> lowLevels = gameDate.getDataList();
            ArrayList<HightLevel> hightLevels = gameDate.getData2List();
            if (lowLevels != null && lowLevels.size() > 0) {
                for (LowLevel level : lowLevels) {
                    Criteria oriDataCriteria = new Criteria();
                    // Structure rows are only inserted when missing; an existing row with the same
                    // barrier id is left unchanged even if the server values differ.
                    oriDataCriteria.setTable(BlpAppGamestructure.class).equalTo(BLATables.blpAppGamestructure.id, level.getBarrierID());
                    BlpAppGamestructure oldData = (BlpAppGamestructure) dao.getEntity(oriDataCriteria);
                    if (oldData == null) {
                        BlpAppGamestructure newData = new BlpAppGamestructure(level.getBarrierID(), level.getBarrierCode(), level.getBarrierName(), level.getBarrierExplain(), 0, level.getInitBlood(), level.getInitStar(), level.getInitTime(), level.getUnlockStar(), level.getUnlockBarrierNum(), level.getOrderNum(), "", "", "", "");
                        dao.insert(newData);
                    }
                    // A level without a record id has no score for this user, so only its
                    // structure is stored.
                    if (level.getRecordID() == null || level.getRecordID().equals("")) {
                        continue;
                    }
                    // The existing record is found by user and barrier, not by record id; the
                    // local row keeps its own id and takes the server's star and blood counts.
                    Criteria recordCriteria = new Criteria();
                    recordCriteria.setTable(BlpAppUsergamerecore.class).equalTo(BLATables.blpAppUsergamerecore.userid, level.getUserID())
                            .andEqualTo(BLATables.blpAppUsergamerecore.sydbasedataid, level.getBarrierID());
                    BlpAppUsergamerecore oldRecord = (BlpAppUsergamerecore) dao.getEntity(recordCriteria);

                    if (oldRecord == null) {
                        BlpAppUsergamerecore recore = new BlpAppUsergamerecore(level.getRecordID(), level.getUserID(), level.getBarrierID(), level.getStarNum(), level.getBloodNum(), "", "", 1);
                        dao.insert(recore);
                    } else {
                        oldRecord.setStarnum(level.getStarNum());
                        oldRecord.setBloodnum(level.getBloodNum());
                        dao.update(oldRecord);
                    }
                }
            }
            if (hightLevels != null && hightLevels.size() > 0) {
                for (HightLevel level : hightLevels) {
                    Criteria hightLevelCriteria = new Criteria();
                    hightLevelCriteria.setTable(BlpAppGameRules.class).equalTo(BLATables.blpAppGameRules.id, level.getId());
                    BlpAppGameRules oldData = (BlpAppGameRules) dao.getEntity(hightLevelCriteria);
                    // Stage rules, like structure rows, are only added when their id is new.
                    if (oldData == null) {
                        BlpAppGameRules newData = new BlpAppGameRules(level.getId(), level.getBigBarrierCode(), level.getBigBarrierName(), level.getBigBarrierExplain(), level.getStartBarrierOrderNum(), level.getEndBarrierOrderNum(), level.getUnlockStar(), level.getUnlockBarrierNum(), "", "", "");
                        dao.insert(newData);
                    }
                }
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns every structure row ordered by ordernum, each with the given user's score columns
     * when a record exists and empty ones otherwise.
     */
    @Override
    public GameDate getGameData(String userid) {
        GameDate date = new GameDate();
        Criteria criteria = new Criteria();
        // single quotes are doubled so the id stays inside the SQL string literal
        String safeUserid = String.valueOf(userid).replace("'", "''");
        // The user filter sits in the left join condition rather than a where clause, so levels
        // the user never played still appear instead of being dropped.
        criteria.setTable(BlpAppGamestructure.class).addSelectColumn(BLATables.blpAppGamestructure.id, BLATables.blpAppGamestructure.barriercode
                , BLATables.blpAppGamestructure.barriername, BLATables.blpAppGamestructure.barrierexplain, BLATables.blpAppGamestructure.initblood, BLATables.blpAppGamestructure.initstar
                , BLATables.blpAppGamestructure.inittime, BLATables.blpAppGamestructure.unlockstar, BLATables.blpAppGamestructure.unlockbarriercode
                , BLATables.blpAppGamestructure.ordernum, BLATables.blpAppUsergamerecore.id, BLATables.blpAppUsergamerecore.userid, BLATables.blpAppUsergamerecore.starnum, BLATables.blpAppUsergamerecore.bloodnum)
                .addJoinAndConditions(LEFT, BLATables.blpAppUsergamerecore.tableName, BLATables.blpAppGamestructure.id, BLATables.blpAppUsergamerecore.sydbasedataid, BLATables.blpAppUsergamerecore.userid + "='" + safeUserid + "'")
                .orderByASC(BLATables.blpAppGamestructure.ordernum);
        // Only the low-level list is filled; the returned GameDate carries no stage rules.
        ArrayList<LowLevel> list = (ArrayList<LowLevel>) dao.getBeans(criteria, LowLevel.class);
        date.setDataList(list);
        return date;
    }

    /**
     * Keeps the best star count per user, level and record id. With 2 stars stored, an incoming 3
     * updates stars and blood and resets upload to 0, while an incoming 2 or less returns 1
     * without writing.
     */
    @Override
    public int saveRecord(LowLevel map, String userID) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppUsergamerecore.class).equalTo(BLATables.blpAppUsergamerecore.id, map.getRecordID())
                .andEqualTo(BLATables.blpAppUsergamerecore.userid, userID)
                .andEqualTo(BLATables.blpAppUsergamerecore.sydbasedataid, map.getBarrierID());
        BlpAppUsergamerecore exdata = (BlpAppUsergamerecore) dao.getEntity(criteria);
        if (exdata != null) {
            if (exdata.getStarnum() < map.getStarNum()) {
                exdata.setStarnum(map.getStarNum());
                exdata.setBloodnum(map.getBloodNum());
                exdata.setUpload(0);
                return dao.update(exdata);
            }
            return 1;
        } else {
            // When no row matches, a row is created with a fresh id; the incoming record id is not
            // reused.
            BlpAppUsergamerecore recore = new BlpAppUsergamerecore();
            recore.setId(BLAUuidUtil.getUuid());
            recore.setUserid(userID);
            recore.setSydbasedataid(map.getBarrierID());
            recore.setStarnum(map.getStarNum());
            recore.setBloodnum(map.getBloodNum());
            return dao.insert(recore);
        }
    }

    @Override
    public List<BlpAppUsergamerecore> getRecords(String userID, boolean uploadedInclude) {
        Criteria criteria = new Criteria();
        // With uploadedInclude false, only rows whose upload flag is 0 are returned, which is the
        // set still waiting to be reported.
        if (!uploadedInclude) {
            criteria.setTable(BlpAppUsergamerecore.class).equalTo(BLATables.blpAppUsergamerecore.userid, userID).andEqualTo(BLATables.blpAppUsergamerecore.upload, 0);
        } else {
            criteria.setTable(BlpAppUsergamerecore.class).equalTo(BLATables.blpAppUsergamerecore.userid, userID);
        }
        return dao.getArrayList(criteria);
    }

    /**
     * Sets upload to 1 for the record with this id, so getRecords with uploadedInclude false skips
     * it.
     */
    @Override
    public int updateRecordState(String id) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppUsergamerecore.class).equalTo(BLATables.blpAppUsergamerecore.id, id)
                .addUpdateValue(BLATables.blpAppUsergamerecore.upload, 1);
        return dao.updateWithValues(criteria);
    }

    /**
     * Finds the rule whose start and end codes enclose level, both ends inclusive; for a rule
     * spanning 11 to 20, levels 11, 15 and 20 all return its bigbarriercode.
     */
    @Override
    public int getHighLevel(int level) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppGameRules.class).lessThanOrEqualTo(BLATables.blpAppGameRules.startbarriercode, level)
                .andGreaterThanOrEqualTo(BLATables.blpAppGameRules.endbarriercode, level);
        BlpAppGameRules blpAppGameRules = (BlpAppGameRules) dao.getEntity(criteria);
        if (blpAppGameRules != null) {
            return blpAppGameRules.getBigbarriercode();
        } else {
            // When no range covers level, 1 is returned as the default.
            return 1;
        }
    }


}
