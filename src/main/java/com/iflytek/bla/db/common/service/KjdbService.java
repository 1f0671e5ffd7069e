/*
 * Implements the map-based database service on one KJDB instance, stored as "bla.db" in the
 * directory from BLAFileUtils. Selects, counts, SQL updates and where-deletes read a Criteria
 * under the key "criteria" and have it build the SQL. Entity insert, update and delete read an
 * EntityView under the key "entityView". Most methods print exceptions and report failure only
 * through their return value, while the two exec methods rethrow. initTables creates the app's
 * tables, and initDatas seeds the module table when it is empty.
 */
package com.iflytek.bla.db.common.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iflytek.bla.db.common.dao.Criteria;
import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.KJDB;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppGameRules;
import com.iflytek.bla.vo.db.BlpAppGamestructure;
import com.iflytek.bla.vo.db.BlpAppModel;
import com.iflytek.bla.vo.db.BlpAppPointAndTime;
import com.iflytek.bla.vo.db.BlpAppPronunciationrecord;
import com.iflytek.bla.vo.db.BlpAppPronunciationres;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.db.BlpAppUsergamerecore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: KJFrame操作数据库服务
 */
public class KjdbService extends BaseKjdbService {
    private static final String TAG = "KjdbService";
    /**
     * Assigned once in the constructor; every other method uses it directly.
     */
    private KJDB kjdb;

    public KjdbService(Context context) {
        if (kjdb == null) {
            kjdb = createAriesDB(context);
        }
    }

    public SQLiteDatabase getDatabase(){
        return kjdb.getDatabase();
    }

    /**
     * 创建数据库KJDB
     *
     * @param context
     * @return
     */
    private KJDB createAriesDB(Context context) {
        String dbPath = BLAFileUtils.getAppSavePath();
        File file = new File(dbPath);
        // The directory is created before KJDB.create so that the database file can be placed
        // there.
        file.mkdirs();

        String dbName = "bla.db";
        // The upgrade callback is empty, so a version change from 1 would run no migration here.
        KJDB.DbUpdateListener dbUpdateListener = new KJDB.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        return KJDB.create(context, dbName, true,
                1, dbUpdateListener);
    }


    /**
     * 创建LABKJDB
     *
     * @param context
     * @return
     */
    private KJDB createLabDB(Context context) {
        String dbPath = null;
        String dbName = "lab.db";
        KJDB.DbUpdateListener dbUpdateListener = new KJDB.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        return KJDB.create(context, dbPath, dbName, true,
                1, dbUpdateListener);
    }

    /**
     * 查询数据
     *
     * @param params
     * @param <T>
     * @return List<T>
     */
    @Override
    public <T> List<T> selectList(HashMap<String, Object> params) {
        // Starts as an empty list, so a missing criteria or a failed query returns an empty list,
        // not null.
        List<T> result = new ArrayList<T>();
        Criteria criteria = (Criteria) params.get("criteria");
        if (criteria == null) {
            Log.i(TAG, "criteria is null");
        } else {
            try {
                // The criteria's table class decides the row type the results are mapped into.
                result = kjdb.findAllBySql((Class) criteria.getTable(), criteria.buildSelectSql());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int selectCount(HashMap<String, Object> params) {
        // A result of -1 means no criteria was given, and 0 means the count query threw, so
        // callers can tell the two apart.
        int result = -1;
        Criteria criteria = (Criteria) params.get("criteria");
        if (criteria == null) {
            Log.i(TAG, "criteria is null");
        } else {
            try {
                result = kjdb.getCountBySql(criteria.buildSelectCountSql());
            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            }
        }
        return result;
    }

    /**
     * 插入数据
     *
     * @param params
     * @return
     */
    @Override
    public int insert(HashMap<String, Object> params) {
        // Stays -1 if saveWithID throws; otherwise it holds saveWithID's return value. A missing
        // entityView is passed on as null.
        int result = -1;
        EntityView entityView = (EntityView) params.get("entityView");
        try {
            result = kjdb.saveWithID(entityView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新记录
     *
     * @param params
     * @return
     */
    @Override
    public int update(HashMap<String, Object> params) {
        int result = 0;
        EntityView entityView = (EntityView) params.get("entityView");
        try {
            kjdb.update(entityView);
            // Becomes 1 whenever kjdb.update does not throw; it is not a count of changed rows.
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除一条记录
     *
     * @param params
     * @return
     */
    @Override
    public int delete(HashMap<String, Object> params) {
        int result = 0;
        EntityView entityView = (EntityView) params.get("entityView");
        try {
            // As in update, 1 only means no exception was thrown.
            kjdb.delete(entityView);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过Sql更新数据表
     *
     * @param params
     * @return
     */
    @Override
    public <T> int updateBySql(HashMap<String, Object> params) {
        int result = 0;
        Criteria criteria = (Criteria) params.get("criteria");
        if (criteria == null) {
            Log.i(TAG, "criteria is null");
            result = 0;
        } else {
            try {
                // The table comes from criteria.getTable and the full statement from
                // buildUpdateWithValueSql; the result is 1 if nothing threw.
                kjdb.updateBySql((Class) criteria.getTable(), criteria.buildUpdateWithValueSql());
                result = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过Where条件删除数据
     *
     * @param params
     * @return
     */
    @Override
    public <T> int deleteByWhere(HashMap<String, Object> params) {
        int result = 0;
        Criteria criteria = (Criteria) params.get("criteria");
        if (criteria == null) {
            Log.i(TAG, "criteria is null");
        } else {
            try {
                // Only the WHERE condition is built here; the table is taken from getTable.
                kjdb.deleteByWhere((Class) criteria.getTable(),criteria.buildWhereSql());
                result = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void execSql(String sql) {
        // Errors are rethrown as unchecked exceptions, so the caller learns that the statement
        // failed.
        try {
            kjdb.exeSql(sql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void execSqlList(ArrayList<String> sqlList) {

        try {
            // Failures are rethrown here as well.
            kjdb.exeSqlList(sqlList);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getTableColumnCount(String tableName){
        String sql = "pragma table_info ("+tableName+");";
        Cursor res = kjdb.queryDbSqlStr(sql,null);
        int columnCount = res.getCount();
        // The cursor is closed before returning, since only its row count was needed.
        res.close();
        return columnCount ;
    }

    @Override
    public <T> List<T> selectBeans(HashMap<String, Object> params) {
        // Each branch ends with a non-null list. Unlike in selectList, exceptions from
        // findAllBeanBySql are not caught here.
        List<T> list  = null;
        Criteria criteria = (Criteria) params.get("criteria");
        if (criteria == null) {
            Log.i(TAG, "criteria is null");
            list = new ArrayList<>();
        } else {
            // The "bean" entry must hold the Class that rows are mapped into; the cast is
            // unchecked.
            Class<T> bean = (Class<T>) params.get("bean");
            if (bean == null) {
                Log.i(TAG, "bean is null");
                list = new ArrayList<>();
            } else {
                list = kjdb.findAllBeanBySql(bean,criteria.buildSelectSql());
                if (list == null) {
                    list = new ArrayList<>();
                }
            }
        }
        return list;
    }

    /**
     * 初始化项目中的默认数据库表
     */
    @Override
    public void initTables() {
        //创建个人信息表
        kjdb.checkTableExist(BlpAppUser.class);
        //创建互动模块表
        kjdb.checkTableExist(BlpAppModel.class);
        //创建游戏数据模型表
        kjdb.checkTableExist(BlpAppGamestructure.class);
        //创建用户游戏历史记录表
        kjdb.checkTableExist(BlpAppUsergamerecore.class);
        //创建单个游戏规则表
        kjdb.checkTableExist(BlpAppGameRules.class);
        //创建文件上传记录表
        kjdb.checkTableExist(BlpAppFilestorerecore.class);
        //创建领读单元表
        kjdb.checkTableExist(BlpAppPronunciationres.class);
        //创建语音记录表
        kjdb.checkTableExist(BlpAppPronunciationrecord.class);
        //创建积分与时间表
        kjdb.checkTableExist(BlpAppPointAndTime.class);

    }

    @Override
    public void initDatas() {
        // Seeding only happens when the table holds no data, so repeated calls do not add
        // duplicate rows.
        if(kjdb.checkTableisData(BlpAppModel.class) == false){

            List<BlpAppModel> resList = new ArrayList<>();

            resList.add(new BlpAppModel("10000", "声韵调", "10000", "1", "", "", ""));
            resList.add(new BlpAppModel("20000", "口语测试", "20000", "1", "", "", ""));
            resList.add(new BlpAppModel("30000", "游戏", "30000", "1", "", "", ""));

            // The three rows are saved through a single list call.
            kjdb.save(resList);
        }
    }

    @Override
    public void deleteAriesTableData(){
        //待定
    }
}
