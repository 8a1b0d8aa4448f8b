/*
 * Gives the stage chain its database access by forwarding update, query and statement preparation
 * to the IDBManager passed at construction. Stages reach the database only through these methods
 * of the interceptor they are handed.
 */
package com.vellelia.yes.mid.dbmanager.interceptor;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.ISqlProcessStage;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * 抽象的有IDBManager的SQL执行拦截器
 */
public abstract class AbstractExecuteInterceptor4DBManager<T>
    extends AbstractExecuteInterceptor<T> {

    /**
     * IDBManager实例
     */
    protected IDBManager dbManager;

    /**
     * 构造方法
     *
     * @param dbManager 当前数据库连接
     */
    @SafeVarargs
    public AbstractExecuteInterceptor4DBManager(IDBManager dbManager,
            ISqlProcessStage<T>... stageList) {
        super(stageList);
        this.dbManager = dbManager;
    }

    /**
     * Used by stages for statements outside the intercepted query, such as inserts and deletes run
     * before and after it.
     */
    @Override
    public int update(String sql, List<Object> args) throws Throwable {
        return this.dbManager.execPrepareUpdate(sql, args);
    }

    @Override
    public ResultSet query(PreparedStatement stmt, String sql, QueryArguments args)
            throws Throwable {
        return this.dbManager.executeQuery(stmt, sql, args);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws Throwable {
        // Returns a new statement for rewritten SQL, which a stage then passes back into execute
        // in place of the original one.
        return this.dbManager.preparedQueryStatement(sql);
    }

}
