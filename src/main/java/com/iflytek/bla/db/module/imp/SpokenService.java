/*
 * Stores spoken-practice cases and each user's recording per case in two tables. saveRes works as
 * a read-through cache: it returns the stored case, or inserts one built from the network objects.
 * SaveOrUpdataRecord uses getRecord to choose between update and insert, so a user and case pair
 * keeps one row id.
 */
package com.iflytek.bla.db.module.imp;

import com.iflytek.bla.db.common.dao.BaseDao;
import com.iflytek.bla.db.common.dao.Criteria;
import com.iflytek.bla.db.common.service.BaseService;
import com.iflytek.bla.db.common.templates.BLATables;
import com.iflytek.bla.db.module.BLADBInf;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.BLAUuidUtil;
import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;
import com.iflytek.bla.vo.net.SpokenCase;
import com.iflytek.bla.vo.net.SpokenDate;

public class SpokenService extends BaseService implements BLADBInf.SpokenInf {
    private BaseDao dao;

    public SpokenService() {
        dao = getBaseDao();
    }

    @Override
    public BlpAppPronunciationres getRes(String caseId) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppPronunciationres.class).equalTo(BLATables.blpAppPronunciationres.id, caseId);
        return (BlpAppPronunciationres) dao.getEntity(criteria);

    }

    /**
     * The user id and case id pair identifies the recording; both must match.
     */
    @Override
    public BlpAppPronunciationrecord getRecord(String userId, String caseId) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppPronunciationrecord.class).equalTo(BLATables.blpAppPronunciationrecord.userId, userId)
                .andEqualTo(BLATables.blpAppPronunciationrecord.caseId, caseId);
        return (BlpAppPronunciationrecord) dao.getEntity(criteria);
    }

    /**
     * When the case id is already stored, the stored row is returned and spokenDate is ignored, so
     * later server changes do not reach a cached case.
     */
    @Override
    public BlpAppPronunciationres saveRes(SpokenCase spokenCase, SpokenDate spokenDate) {
        Criteria criteria = new Criteria();
        criteria.setTable(BlpAppPronunciationres.class).equalTo(BLATables.blpAppPronunciationres.id, spokenCase.getId());
        BlpAppPronunciationres res = (BlpAppPronunciationres) dao.getEntity(criteria);
        if (res != null)
            return res;
        // Combines the case settings from spokenCase with the title, content, questions and times
        // from spokenDate into one row.
        res = new BlpAppPronunciationres(spokenCase.getId(), spokenCase.getCaseName(), spokenCase.getCaseIntroduce()
                , spokenCase.getQuestionNum(), spokenCase.getCaseTotalScore(), spokenCase.getCasePassScore(), spokenCase.getLimitedTime()
                , spokenCase.getDifficultyDegree(), spokenCase.getCaseType(), spokenCase.getPerScore(), spokenCase.getPerLimitedTime()
                , spokenCase.getPerPreparedTime(), spokenCase.getIsRandom(), spokenDate.getTitle(), spokenDate.getContent(), spokenDate.getQuestion1()
                , spokenDate.getQuestion2(), spokenDate.getQuestion3(), spokenDate.getPronunciationType(), spokenDate.getCreateTime(), spokenDate.getUpdateTime());
        // The insert result is not checked; the built object is returned either way.
        dao.insert(res);
        return res;
    }

    /**
     * Returns true in both branches; DAO results are not passed back.
     */
    @Override
    public boolean SaveOrUpdataRecord(String userId, String caseId, BlpAppPronunciationrecord record) {
        BlpAppPronunciationrecord oldrecord = getRecord(userId, caseId);
        if (oldrecord != null) {
            // Copying the old id onto the incoming record makes update target the existing row;
            // createtime is only set on insert, so an update writes whatever createtime the
            // caller's record carries.
            record.setId(oldrecord.getId());
            dao.update(record);
        } else {
            record.setId(BLAUuidUtil.getUuid());
            record.setCreatetime(BLADateUtil.getNowTime());
            dao.insert(record);
        }
        return true;

    }
}
