/*
 * Interceptor for update statements: the base class runs the SQL process stages, and this subclass
 * supplies only the execution step, returning the affected-row count from the database manager.
 */
package com.vellelia.yes.mid.dbmanager.interceptor;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.ISqlProcessStage;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;

public class UpdateExecuteInterceptor extends AbstractExecuteInterceptor4DBManager<Integer> {

    public UpdateExecuteInterceptor(IDBManager dbManager, ISqlProcessStage<Integer> processStages) {
        super(dbManager, processStages);
    }

    @Override
    protected Integer runExecute(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
        // The Integer type argument ties this result to the stages typed as
        // ISqlProcessStage<Integer>.
        return this.dbManager.executeUpdate(ps, sql, args);
    }

}
