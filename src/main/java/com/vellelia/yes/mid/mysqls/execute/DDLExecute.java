/*
 * Runs a DDL statement once, on the connection of the manager's current key DSN, times it through
 * Performance and marks the statement executed.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DDLExecute {
    
	
    public static int execute(MultiDBManager multiDBManager, MultiDBPreparedStatement mySQLsStatement) throws SQLException {

        int result = 0;
        String dsnName = multiDBManager.getKey();
        Connection connection = multiDBManager.getJDBCConnectionByDSNName(dsnName);
        String sql = mySQLsStatement.getSql();

        PreparedStatement statement = connection.prepareStatement(sql);
        int activeID3 = Performance.startAction(dsnName, ": ", sql);

        // JDBC execute returns true only when the first result is a ResultSet, so the method
        // returns 1 for that and 0 for an update count or no result.
        boolean isTrue = statement.execute();

        Performance.endActive(activeID3, dsnName, ": ", sql);

        if (isTrue) {
            result = 1;
        }

        mySQLsStatement.setExecuted();
        return result;
    }
}
