/*
 * Turns a JDBC query result into a DataTable. The metadata overload builds one column per result
 * column, keyed by its label and typed through convertDataType. The ResultSet overload reuses that
 * structure and then copies every row into it. convertJDBCDataType maps the codes back to JDBC
 * types, but not as an exact inverse, because several JDBC types share one code.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class SimpleDocumentDBUtil {
	public SimpleDocumentDBUtil() {
	}

	/**
	 * 数据库文档类型的 ResultSet 数据填充成 DataTable <br/>
	 * 注意不能重复消耗 ResultSet，填充完成后 ResultSet 会被关闭 <br/>
	 *
	 * @param resultSet 运行 SQL 最终的结果
	 * @return DataTable
	 * @throws SQLException 数据读取出现异常
	 */
	public static DataTable populate(ResultSet resultSet) throws SQLException {
		return SimpleDocumentDBUtil.impl_populate(resultSet);
	}

	/**
	 * 数据库元数据信息
	 * 根据元数据构建只含列结构的 DataTable <br/>
	 *
	 * @param metaData 运行 SQL 结果的元数据
	 * @return DataTable
	 * @throws SQLException 数据读取出现异常
	 */
	public static DataTable populate(ResultSetMetaData metaData) throws SQLException {
		return SimpleDocumentDBUtil.impl_populate(metaData);
	}

	/**
	 * Columns are added in JDBC order 1..n, so DataTable index k holds JDBC column k+1. A result
	 * with no columns gives a DataTable with no columns.
	 */
	private static DataTable impl_populate(ResultSetMetaData metaData) throws SQLException {

		DataTable dataTable = new DataTable();
		int ccount = metaData.getColumnCount();
		ArrayList<Integer> typeA = new ArrayList<>();
		ArrayList<Integer> tyepB = new ArrayList<>();
		for(int i=1;i<=ccount;i++){
			int jtype = metaData.getColumnType(i);
			String columnName = null;
			// A null or empty label aborts the whole build with MidCoreException code 25. Labels
			// rather than names are used, so "select a as x" yields the key x.
			if((columnName = metaData.getColumnLabel(i)) == null || columnName.isEmpty() ){
				throw new MidCoreException(25, MidCoreException.formatMessage(null, 25, new Object[0]));
			}
			// A type with no case in convertDataType, such as BOOLEAN, gets -1 and the column is
			// still added with that code.
			int jytpe = SimpleDocumentDBUtil.convertDataType(metaData.getColumnType(i));
			typeA.add(jtype);
			tyepB.add(jytpe);
			dataTable.addColumn(new ColumnInfo(metaData.getColumnLabel(i), Integer.valueOf(jytpe)));
		}

		return dataTable;
	}

	private static DataTable impl_populate(ResultSet resultSet) throws SQLException {
		ResultSetMetaData metaData = resultSet.getMetaData();
		DataTable dataTable = SimpleDocumentDBUtil.impl_populate(metaData);
		int ccount = metaData.getColumnCount();
		// Rewinds a cursor the caller may already have advanced. JDBC drivers throw SQLException
		// here for a TYPE_FORWARD_ONLY result set, so the caller must pass a scrollable one.
		resultSet.beforeFirst();
		// Appends one DataTable row per result row; with zero rows nothing is appended and only
		// the columns remain.
		if(resultSet.next()){
			do{
				dataTable.append();
				for (int i = 1; i <= ccount; i++) {
					// JDBC column i (1-based) goes to DataTable index i-1 as the raw driver
					// object, with no conversion to the column's type code.
					dataTable.setObject(i - 1,resultSet.getObject(i));
				}
			}while(resultSet.next());
		}
		resultSet.close();
		return dataTable;
	}


	/**
	 * Several JDBC types collapse into one code: TIME, TIMESTAMP and both timezone variants all
	 * give 1004. Any type without a case, such as ARRAY, gives -1.
	 */
	public static int convertDataType(int jdbcType) {
		int yigoType = -1;
		switch (jdbcType) {
			case java.sql.Types.LONGNVARCHAR:
			case java.sql.Types.NVARCHAR:
			case java.sql.Types.LONGVARCHAR: {
				yigoType = 1002;
				break;
			}
			case java.sql.Types.NCHAR:
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR: {
				yigoType = 1012;
				break;
			}
			case java.sql.Types.TINYINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT: {
				yigoType = 1001;
				break;
			}
			case java.sql.Types.BIGINT: {
				yigoType = 1010;
				break;
			}
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.BINARY:
			case java.sql.Types.BLOB: {
				yigoType = 1008;
				break;
			}
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL: {
				yigoType = 1005;
				break;
			}
			case java.sql.Types.FLOAT: {
				yigoType = 1007;
				break;
			}
			case java.sql.Types.DOUBLE: {
				yigoType = 1006;
				break;
			}
			case java.sql.Types.DATE: {
				yigoType = 1003;
				break;
			}
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
			case java.sql.Types.TIME_WITH_TIMEZONE:
			case java.sql.Types.TIMESTAMP_WITH_TIMEZONE: {
				yigoType = 1004;
				break;
			}
			case java.sql.Types.CLOB:
			case java.sql.Types.NCLOB:
				yigoType = 1011;
				break;
			default:
				break;
		}
		return yigoType;
	}

	/**
	 * Picks one JDBC type per code, so a round trip can change the type: LONGVARCHAR gives 1002,
	 * which comes back as NVARCHAR, and CHAR gives 1012, which returns as VARCHAR. Any code
	 * without a case, including -1, returns -1.
	 */
	public static int convertJDBCDataType(int yigoType){
		int jdbcType = -1;
		switch (yigoType) {
			case 1001: {
				jdbcType = java.sql.Types.INTEGER;
				break;
			}
			case 1002: {
				jdbcType = java.sql.Types.NVARCHAR;
				break;
			}
			case 1003: {
				jdbcType = java.sql.Types.DATE;
				break;
			}
			case 1004: {
				jdbcType = java.sql.Types.TIME;
				break;
			}
			case 1005: {
				jdbcType = java.sql.Types.DECIMAL;
				break;
			}
			case 1006: {
				jdbcType = java.sql.Types.DOUBLE;
				break;
			}
			case 1007: {
				jdbcType = java.sql.Types.FLOAT;
				break;
			}
			case 1008: {
				jdbcType = java.sql.Types.BINARY;
				break;
			}
			case 1010: {
				jdbcType = java.sql.Types.BIGINT;
				break;
			}
			case 1011: {
				jdbcType = java.sql.Types.CLOB;
				break;
			}
			case 1012: {
				jdbcType = java.sql.Types.VARCHAR;
				break;
			}
			default:
				break;
		}
		return jdbcType;
	}
}
