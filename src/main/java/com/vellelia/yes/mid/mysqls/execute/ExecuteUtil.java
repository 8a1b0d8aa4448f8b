/*
 * Shared helpers for the executors: binding Parameters onto a JDBC PreparedStatement by SQL type,
 * classifying SQL by its leading keyword, caching escaped column lists per table, caching "?"
 * placeholder strings, and folding per-DSN update counts back into one array aligned with a
 * statement's full parameter list.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExecuteUtil {
	
    /**
     * Parameter indexes are 1-based, like JDBC. A null value is bound with setNull and the
     * declared type. A non-null value must be the Java class for its type, for example Long for
     * BIGINT, or the cast fails. Types outside the listed set throw.
     */
    public static void setParameters(PreparedStatement statement, Parameters parameters) throws SQLException {
		if(parameters == null) {
			return;
		}
		
		int size = parameters.size();
		for (int i = 1; i <= size; i++) {
			int type = parameters.getType(i);			
			Object value = parameters.getValue(i);
			if (value == null) {
				statement.setNull(i, type);
			} else {
				switch (type) {
				case Types.BIGINT:
					statement.setLong(i, ((Long)value).longValue());
					break;
				case Types.DECIMAL:
					statement.setBigDecimal(i, ((BigDecimal)value));
					break;
				case Types.NUMERIC:
					statement.setBigDecimal(i, ((BigDecimal)value));
					break;					
				case Types.VARCHAR:
					statement.setString(i, ((String)value));
					break;
				case Types.INTEGER:
					statement.setInt(i, ((Integer)value).intValue());
					break;
				case Types.DATE:
					statement.setDate(i, ((Date)value));
					break;
				case Types.TIME:
					statement.setTime(i, ((Time)value));
					break;
				case Types.TIMESTAMP:
					statement.setTimestamp(i, ((Timestamp)value));
					break;
				default:
					throw new RuntimeException("目前不支持的类型" + type);
				}
			}
		}		
	}
      
    public static boolean isDDL(String sql) {
		// Case-insensitive prefix test on the raw text, so leading whitespace or a comment makes
		// the SQL count as non-DDL; a null sql gives false.
		return StringUtils.startsWithIgnoreCase(sql, "ALTER") || StringUtils.startsWithIgnoreCase(sql, "DROP") || StringUtils.startsWithIgnoreCase(sql, "CREATE") || StringUtils.startsWithIgnoreCase(sql, "RENAME");
	}

    public static boolean isMerge(String sql) {
		return StringUtils.startsWithIgnoreCase(sql, "merge");
	}

    /**
     * Keyed by table name ignoring case; filled on first request and never cleared in this class.
     */
    private static final HashMapIgnoreCase<String> tableAllColumnNames = new HashMapIgnoreCase<>();
    public static String getAllColumnName(IDBManager dbManager, String tableName) {
        String allColumnName = tableAllColumnNames.get(tableName);
        if (allColumnName == null) {
            StringBuilder allColumnNameBuilder = new StringBuilder(256);
            try {
                // Columns come in the order of the map returned by DataObjects; each bound column
                // name is escaped by the dbManager and joined with ", ", giving for example A, B.
                Collection<MetaColumn> columns = DataObjects.getInstance().getColumnsByTableName(tableName).values();
                for (MetaColumn column : columns) {
                    if (allColumnNameBuilder.length() > 0) {
                        allColumnNameBuilder.append(", ");
                    }
                    dbManager.appendKeyWordEscape(allColumnNameBuilder, column.getBindingDBColumnName());
                }
            } catch (Throwable t) {
                throw new RuntimeException("取表" + tableName + "结构出错。", t);
            }

            allColumnName = allColumnNameBuilder.toString();
            tableAllColumnNames.put(tableName, allColumnName);
        }
        return allColumnName;
    }


    /**
     * Holds placeholder strings for sizes 0 to 199, built on first use; larger sizes are rebuilt
     * on every call.
     */
    private static final String[] jdbcParameters = new String[200];
    public static String getJDBCParameters(int size) {

        if(size < jdbcParameters.length) {
            String value = jdbcParameters[size];
            if(value == null) {
                value = buildJDBCParameterPlaceholders(size);
                jdbcParameters[size] = value;
            }
            return value;
        }
        return buildJDBCParameterPlaceholders(size);
    }

    /**
     * For size 3 this yields "?,?,?"; for size 0 it yields an empty string.
     */
    private static String buildJDBCParameterPlaceholders(int size) {
        StringBuilder allColumnNameBuilder = new StringBuilder(size * 2);
        if(size > 0) {
            allColumnNameBuilder.append("?");
        }
        for(int index = 1; index < size; ++index) {
            allColumnNameBuilder.append(",?");
        }
        return allColumnNameBuilder.toString();
    }

    /**
     * Each parameter set of the part is located in the full list by reference identity, not
     * equals, and its count is added there. For example, full list [p0, p1, p2], part [p2, p0] and
     * counts [1, 4] give [4, 0, 1]. Parameter sets not found are dropped.
     */
    public static int[] mergeExecuteBatchResult(MultiDBPreparedStatement preparedStatement, int[] updateCounts, List<Parameters> parametersList, int[] tmpUpdateCounts) {
		List<Parameters> allParametersList = preparedStatement.getParametersList();
		int originCount = allParametersList.size();
		if (updateCounts == null) {
			updateCounts = new int[originCount];
		}
		int partCount = parametersList.size();
		for (int i = 0; i < partCount; i++) {
			Parameters parameter = parametersList.get(i);
			for (int k = 0; k < originCount; k++) {
				if (allParametersList.get(k) == parameter) {
					updateCounts[k] += tmpUpdateCounts[i];
					break;
				}
			}
		}
		return updateCounts;
	}
    
    /**
     * Single-result form: when the full list is null or empty the array has one slot. A null
     * parameters or an empty list adds to slot 0; otherwise the count goes to the identical entry,
     * and is dropped if none matches.
     */
    public static int[] mergeExecuteBatchResult(MultiDBPreparedStatement preparedStatement, int[] updateCounts, Parameters parameters, int updateCount) {
    	List<Parameters> allParametersList = preparedStatement.getParametersList();
		int originCount = allParametersList == null || allParametersList.size() == 0 ? 1 : allParametersList.size();
		if (updateCounts == null) {
			updateCounts = new int[originCount];
		}
		if (parameters != null) {
			for (int i = 0; i < originCount; i++) {
				if (allParametersList.size() == 0) {
					updateCounts[0] += updateCount;
					return updateCounts;
				}
				Parameters parameter = allParametersList.get(i);
				if (parameter == parameters) {
					updateCounts[i] += updateCount;
					return updateCounts;
				}
			}
			return updateCounts;
		} else {
			updateCounts[0] += updateCount;
			return updateCounts;
		}
	}
}
