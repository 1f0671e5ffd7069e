package com.iflytek.bla.db.common.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 操作数据库服务接口层
 */
public abstract class BaseKjdbService {
    /**
     * 通过SQL查询
     *
     * @param params
     * @param <T>
     * @return List<T>
     */
    public abstract <T> List<T> selectList(HashMap<String, Object> params);


    /**
     * 通过SQL查询List<Bean>
     *
     * @param params
     * @param <T>
     * @return List<T>
     */
    public abstract <T> List<T> selectBeans(HashMap<String, Object> params);

    /**
     * 通过SQL查询,返回数量
     *
     * @param params
     * @return int
     */
    public abstract int selectCount(HashMap<String, Object> params);

    /**
     * 插入一条记录
     *
     * @param params
     * @return
     */
    public abstract int insert(HashMap<String, Object> params);

    /**
     * 更新一条记录
     *
     * @param params
     * @return
     */
    public abstract int update(HashMap<String, Object> params);

    /**
     * 删除一条记录
     * @param params
     * @return
     */
    public abstract int delete(HashMap<String, Object> params);

    /**
     * 通过Sql更新数据表
     *
     * @param params
     * @return
     */
    public abstract <T> int updateBySql(HashMap<String, Object> params);

    /**
     * 通过Where条件删除数据
     *
     * @param params
     * @return
     */
    public abstract <T> int deleteByWhere(HashMap<String, Object> params);

    /**
     * 执行传入的sql语句
     *
     * @param sql
     */
    public abstract void execSql(String sql);

    /**
     * 执行传入的sql语句
     *
     * @param sql
     */
    public abstract void execSqlList(ArrayList<String> sql);

    /**
     * 获取表的字段数量
     *
     * @param tableName
     * @return
     */
    public abstract int getTableColumnCount(String tableName);

    /**
     * 初始化数据库表
     */
    public abstract void initTables();

    /**
     * 初始化默认数据
     */
    public abstract void initDatas();

    /**
     * 删除一对yi数据表
     */
    public abstract void deleteAriesTableData();

}
