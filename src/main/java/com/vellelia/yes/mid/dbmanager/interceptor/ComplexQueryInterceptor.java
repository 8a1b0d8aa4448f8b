/*
 * Interceptor whose final step runs the query through the IDBManager and returns its ResultSet,
 * after whatever stages it was built with.
 */
package com.vellelia.yes.mid.dbmanager.interceptor;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.ISqlProcessStage;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 动态SQL查询拦截器
 *
 */
public class ComplexQueryInterceptor extends AbstractExecuteInterceptor4DBManager {

    /**
     * 构造方法
     *
     * @param dbManager 当前数据库连接
     * @param processes 处理阶段
     */
    @SafeVarargs
    public ComplexQueryInterceptor(IDBManager dbManager, ISqlProcessStage... processes) {
        super(dbManager, processes);
    }

    /**
     * Subclasses can override this to change the final query; by default it goes straight to
     * dbManager.executeQuery.
     */
    protected ResultSet runQuery(PreparedStatement stmt, String sql, QueryArguments args)
            throws Throwable {
        return query(stmt, sql, args);
    }

    /**
     * 创建实例
     *
     * @param processes 处理阶段
     * @param manager IDBManager
     * @return 动态SQL查询拦截器
     */
    @SafeVarargs
    public static ComplexQueryInterceptor newInstance(IDBManager manager,
            ISqlProcessStage<ResultSet>... processes) {
        // Taking ISqlProcessStage<ResultSet> here lets callers build the raw-typed interceptor
        // from typed stages.
        return new ComplexQueryInterceptor(manager, processes);
    }

    /**
     * The return type is Object because the class extends the raw base type; the value is the
     * ResultSet from runQuery.
     */
    @Override
    protected Object runExecute(PreparedStatement stmt, String sql, QueryArguments args)
            throws Throwable {
        return this.runQuery(stmt, sql, args);
    }

}
