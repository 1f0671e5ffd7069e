/*
 * Declares the local-database contracts as nested interfaces: generic entity writes, the logged-in
 * user, level progress and scores, spoken-practice cases and recordings, pending file uploads, and
 * per-user counters. Implementations take entities or network objects and look rows up by id or by
 * user. Most writes report an int, where 1 means success and 0 failure. Game records and stored
 * files follow a save-then-mark flow: a row is kept with an upload flag of 0, read back while it
 * is still pending, and flipped once it has been reported.
 */
package com.iflytek.bla.db.module;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.db.BlpAppUsergamerecore;
import com.iflytek.bla.vo.net.GameDate;
import com.iflytek.bla.vo.net.LoginDate;
import com.iflytek.bla.vo.net.LowLevel;
import com.iflytek.bla.vo.net.SpokenCase;
import com.iflytek.bla.vo.net.SpokenDate;

import java.util.List;

public interface BLADBInf {
    /**
     * Table-independent writes that take any EntityView rather than a concrete row type.
     */
    interface BaseInf {
        public int insert(EntityView bean);

        public int update(EntityView bean);

        public int delete(EntityView bean);

        public int insertOrUpdate(EntityView bean);
    }

    interface UserInf {
        /**
         * 保存、更新用户信息
         *
         * @param user user
         * @return 1表示数据库更新成功，0表示数据库更新失败
         */
        public int saveOrUpdateUser(BlpAppUser user,boolean isNeedUpdateLast);

        /**
         * Returns the user whose lastlogin flag is 1, or null when nobody is marked;
         * saveOrUpdateUser with isNeedUpdateLast and logOut both clear that flag.
         */
        public BlpAppUser getLastUser();
        /**
         * 退出登录是，上一个用户的lastlogin置0
         * @return 1表示数据库更新成功，0表示数据库更新失败
         */
        public int logOut();

        /**
         * 根据网络数据库更新本地数据库
         * @param loginDate net
         * @return  1表示数据库更新成功，0表示数据库更新失败
         */
        public int upDateUser(LoginDate loginDate);

    }

    /**
     * Level structure comes from GameDate; per-user scores are BlpAppUsergamerecore rows whose
     * upload flag decides whether getRecords with uploadedInclude false returns them.
     */
    interface GameInf {
        /**
         * 更新闯关数据
         *
         * @return 1成功，0失败
         */
        public int updateGameData(GameDate gameDate);


        /**
         * 从本地读取闯关数据
         *
         * @return 闯关数据
         */
        public GameDate getGameData(String userid);

        /**
         * 保存闯关成绩
         *
         * @return 1表示保存成功，0表示保存失败
         */
        public int saveRecord(LowLevel lowLevel, String userID);

        /**
         * 从本地读取闯关成绩
         *
         * @param uploadedInclude true:包含已上报的数据；false：只读取未上报的数据
         * @return 返回值为null表示失败，列表为空表示无未上报数据
         */
        public List<BlpAppUsergamerecore> getRecords(String userID, boolean uploadedInclude);

        /**
         * 上传数据后，更新数据状态
         *
         * @param id 数据id
         * @return 1表示保存成功，0表示保存失败
         */
        public int updateRecordState(String id);

        /**
         * 获取高级别关卡
         */
        public int getHighLevel(int level);
    }

    /**
     * Cases are keyed by case id, and a user's recording by the pair of user id and case id, so
     * saving again for the same pair replaces the earlier recording.
     */
    interface SpokenInf {
        /**
         * 获取用例具体信息
         *
         * @param caseId 用例id
         * @return 用例信息，返回null标识失败或无数据
         */
        public BlpAppPronunciationres getRes(String caseId);

        /**
         * 获取录音信息
         *
         * @return 用例信息，返回null标识失败或无数据
         */
        public BlpAppPronunciationrecord getRecord(String userId, String caseId);

        /**
         * 读取存储题目信息，若没有根据参数存储数据
         *
         * @return 用例信息
         */
        public BlpAppPronunciationres saveRes(SpokenCase spokenCase, SpokenDate spokenDate);

        /**
         * 保存或更新录音
         *
         * @return true
         */
        public boolean SaveOrUpdataRecord(String userId, String caseId, BlpAppPronunciationrecord record);

    }

    /**
     * Tracks stored files waiting for upload: SaveResState adds a pending row, getRecordFile picks
     * one pending row, and updateResState records the outcome.
     */
    interface ResInf {

        /**
         * 获取未上传的一条记录
         */
        public BlpAppFilestorerecore getRecordFile();

        /**
         * 保存文件记录
         *
         * @return 1 成功 0失败
         */
        public int SaveResState(BlpAppFilestorerecore BlpAppFilestorerecore);

        /**
         * 上传完成后需要在本地记录上传状态
         *
         * @return 1 成功 0失败
         */
        public int updateResState(String id, int upload);


    }

    /**
     * Stores one int per user and type string; reading a pair that was never set yields 0.
     */
    interface PointAndTimeInf {
        /**
         * Creates the row for the user and type on the first call and overwrites its value
         * afterwards; returns the DAO's row result.
         */
        public int setData(String userId, String type, int data);

        public int getData(String userId, String type);

    }



}
