/*
 * Turns a JDBC ResultSet into a DataTable. The column layout comes from the metadata through
 * convertDataType. Each row is then read with getObject and passed through convert, which casts
 * the driver's object to the Java type that the column's data-type code expects. The result set is
 * rewound with beforeFirst, so it must be scrollable, and it is closed after its last row is read.
 * convertJDBCDataType maps data-type codes back to java.sql.Types.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TypesStr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

/**
 * 将ResultSet转换为DataTable的工具类
 */
public class SimpleDocumentDBUtil {

	/**
	 * Catches Throwable, so an SQLException, a MidCoreException from convert or a
	 * ClassCastException from a cast all reach the caller as the cause of a RuntimeException.
	 */
	public static DataTable populate(ResultSet rs) throws SQLException {
		try {
			return impl_populate(rs);
		} catch(Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds only the columns, so the returned table has no rows.
	 */
	public static DataTable populate(ResultSetMetaData metaData) throws SQLException {
		return impl_populate(metaData);
	}
	
	private static DataTable impl_populate(ResultSetMetaData metaData) throws SQLException {
		
		DataTable table = new DataTable();
		ArrayList<Integer> SQLTypeList = new ArrayList<>();
		ArrayList<Integer> dataTypeList = new ArrayList<>();
		// DataTable column i-1 matches JDBC column i. The label is used rather than the name, so a
		// SELECT alias becomes the column name. An unlisted SQL type gets -1, which convert later
		// rejects with code 7 for any non-null value.
		for(int i = 1; i <= metaData.getColumnCount(); i++) {
			int SQLType = metaData.getColumnType(i);
			
			String columnName = metaData.getColumnLabel(i);
			
			int dataType = convertDataType(SQLType);
			SQLTypeList.add(SQLType);
			dataTypeList.add(dataType);
			ColumnInfo c = new ColumnInfo(columnName,dataType);
			table.addColumn(c);
		}
		
		return table;
	}

	private static DataTable impl_populate(ResultSet rs) throws Throwable {
		ResultSetMetaData metaData = rs.getMetaData();
		DataTable table = impl_populate(metaData);
		
		// Rewinding lets the table hold every row even if the caller already moved the cursor.
		rs.beforeFirst();
		if(rs.next()) {
			// Each pass appends one row. The next() at the bottom both moves to the next row and
			// detects the end, where the result set is closed.
			while(true) {
				table.append();
								
				for(int i = 1; i <= metaData.getColumnCount(); i++) {
					int SQLType = metaData.getColumnType(i);
									
					// The target type comes from the column built above, and the SQL type from the
					// same metadata position, so both describe the same column.
					int dataType = table.getMetaData().getColumnInfo(i-1).getDataType();

					Object value = rs.getObject(i);
					//datatable的列从0开始，resultset的列从1开始
					table.setObject(i - 1, convert(value,dataType,SQLType));
				}
				
				if(!rs.next()) {
					rs.close();
					break;
				}
			}
		} else {
			rs.close();
		}
		
		// Runs after all rows are appended, and also when there were none.
		table.batchUpdate();
		return table;
	}
	
	/**
	 * A null value returns null for every data-type code. The outer switch picks the target by
	 * data-type code and the inner one by JDBC type. Each cast assumes getObject returned that
	 * class, and another class raises ClassCastException. Any pairing that is not listed throws
	 * MidCoreException code 8.
	 */
	private static Object convert(Object value, int dataType,int JDBCDataType) throws Throwable {
		if(value == null) {
			return null;
		}
		
		switch(dataType) {
		case 1001:{
			switch(JDBCDataType) {
			case Types.BIGINT:
				// intValue keeps the low 32 bits, so Long 4294967297 becomes 1.
				return ((Long)value).intValue();
			case Types.NUMERIC:
			case Types.DECIMAL:
				// The fraction is dropped, so 3.9 becomes 3.
				return ((BigDecimal)value).intValue();
			case Types.INTEGER:
				return (Integer)value;
			case Types.TINYINT:
			case Types.SMALLINT:
				return ((Number)value).intValue();
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
						+ " 转化为 " + DataType.toString(dataType));
			}
		}
		case 1002:
		case 1012:{
			// A value equal to the two-space string comes back as an empty string. Every other
			// value goes through toString.
			if("  ".equals(value)) {
				return "";
			}
			return value.toString();
		}
		case 1003:
		case 1004:
		case 1101:{
			switch(JDBCDataType) {
			case Types.DATE:
				return TypeConvertor.toDate(value);
			case Types.TIME:
			case Types.TIME_WITH_TIMEZONE:
				// The TIME value becomes a java.sql.Date that carries the same millisecond count.
				return new Date(((Time)value).getTime());
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				// java.sql.Timestamp extends java.util.Date, so a Timestamp is returned here
				// unchanged.
				if(value instanceof java.util.Date) {
					return value;
				} else {
					return new Date(((Timestamp)value).getTime());
				}
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
				+ " 转化为 " + DataType.toString(dataType));
			}
		}
		case 1005:
		case 1006:
		case 1007:{
			switch(JDBCDataType) {
			case Types.BIGINT:
				// BIGINT and INTEGER values convert exactly.
				return new BigDecimal(((Long)value).longValue());
			case Types.NUMERIC:
			case Types.DECIMAL:
				return (BigDecimal)value;
			case Types.INTEGER:
				return new BigDecimal(((Integer)value).intValue());
			case Types.FLOAT:
				// new BigDecimal(float) keeps the exact binary value, so 0.1f gives
				// 0.100000001490116119384765625, not 0.1.
				return new BigDecimal(((Float)value).floatValue());
			case Types.DOUBLE:
				return new BigDecimal(((Double)value).doubleValue());
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
						+ " 转化为 " + DataType.toString(dataType));
			}
		}
		case 1008:{
			switch(JDBCDataType) {
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
				return (byte[])value;
			case Types.BLOB: {
				Blob blob = (Blob)value;
				long lenb = blob.length();
				// Blob positions start at 1, so this reads the whole blob. The length is cast to
				// int.
				return blob.getBytes(1, (int)lenb);
			}
			case Types.CLOB:
			case Types.NCLOB: {
				Clob clob = (Clob)value;
				long len = clob.length();
				// String.getBytes() with no argument encodes in the platform default charset.
				return clob.getSubString(1, (int)len).getBytes();
			}
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
				+ " 转化为 " + DataType.toString(dataType));
			}
		}
		case 1009:{
			switch(JDBCDataType) {
			case Types.NUMERIC:
				// intValue truncates first, so 1.7 gives true and 2 gives false.
				if(((BigDecimal)value).intValue() == 1) {
					return true;
				} else {
					return false;
				}
			case Types.INTEGER:
				if(((Integer)value).intValue() == 1) {
					return true;
				} else {
					return false;
				}
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
				+ " 转化为 " + DataType.toString(dataType));
			}
		}
		case 1010:{
			switch(JDBCDataType) {
			case Types.NVARCHAR:
			case Types.VARCHAR:
				// Text that is not a whole number throws NumberFormatException.
				return Long.parseLong((String)value);
			case Types.BIGINT:
				// A BIGINT value is accepted as a BigInteger, an Integer or a Long.
				// BigInteger.longValue keeps the low 64 bits.
				if(value instanceof BigInteger) {
					return ((BigInteger)value).longValue();
				} else if(value instanceof Integer){
					return ((Integer)value).longValue();
				}else {
					return (Long)value;
				}
			case Types.NUMERIC:
			case Types.DECIMAL:
				return ((BigDecimal)value).longValue();
			case Types.INTEGER:
				return ((Integer)value).longValue();
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
						+ " 转化为 " + DataType.toString(dataType));
			}
		}
		case 1011:{
			switch(JDBCDataType) {
			case Types.NVARCHAR:
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
				if("  ".equals(value)) {
					return "";
				}
				return (String)value;
			case Types.LONGVARBINARY:
				// The bytes are decoded as UTF-8, while the BLOB branch below uses the platform
				// default charset.
				return new String((byte[])value, "UTF-8");
			case Types.BLOB: {
				Blob blob = (Blob)value;
				return new String(blob.getBytes(1, (int)blob.length()));
			}
			case Types.CLOB:
			case Types.NCLOB: {
				// A CLOB column that getObject already returned as a String is passed through.
				if(value instanceof String) {
					return value;
				}
				Clob clob = (Clob)value;
				return ClobtoString(clob);
			}
			default:
				throw new MidCoreException(8,"值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType)
						+ " 转化为 " + DataType.toString(dataType));
			}
		}
		default:
			// Reached for any data-type code not handled above, including the -1 from
			// convertDataType.
			throw new MidCoreException(7," 不支持的JDBC数据类型");
		}
		
	}

	/**
	 * Fills a char array through the CLOB's reader and builds the string from only the off chars
	 * actually read. The reader is closed by try-with-resources. On IOException the error is
	 * logged and null is returned.
	 */
	private static String ClobtoString(Clob clob) throws Throwable {
		 
        if(clob == null) {  
            return null;  
        }  
          
        try (Reader inStreamDoc = clob.getCharacterStream()) { 
            // The buffer holds the CLOB length in chars, and reads repeat until it is full or the stream ends.
            char[] resDoc = new char[(int) clob.length()];  
              
            int off = 0;
            int n;
            while (off < resDoc.length && (n = inStreamDoc.read(resDoc, off, resDoc.length - off)) != -1) {
                off += n;
            }
   
            return new String(resDoc, 0, off);  
        } catch (IOException e) {  
        	LogSvr.getInstance().error(e.getMessage(),e);
        }  
          
        return null;  
    }  

	/**
	 * NVARCHAR, LONGNVARCHAR and LONGVARCHAR give 1002, while CHAR, NCHAR and VARCHAR give 1012.
	 * Types.NULL gives 1011. Unlisted types such as BOOLEAN, BIT or REAL give -1.
	 */
	public static int convertDataType(int jdbcDataType) {
		switch (jdbcDataType) {
		case Types.LONGNVARCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
			return 1002;
			
		case Types.NCHAR:
		case Types.CHAR:
		case Types.VARCHAR:
			return 1012;
			
		case Types.TINYINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			return 1001;
		
		case Types.BIGINT:
			return 1010;
			
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.BLOB:
			return 1008;
			
		case Types.NULL:
		case Types.CLOB:
		case Types.NCLOB:
			return 1011;

		case Types.NUMERIC:
		case Types.DECIMAL:
			return 1005;
		
		case Types.FLOAT:
			return 1007;
		
		case Types.DOUBLE:
			return 1006;
			
		case Types.DATE:
			return 1003;
		
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIME_WITH_TIMEZONE:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return 1004;
			
		default:
			return -1;
		}
	}
	
	/**
	 * This is not an exact inverse of convertDataType. TIMESTAMP maps to 1004, which maps back to
	 * TIME, and BLOB ends as BINARY. Codes 1009 and 1101 have no entry and give -1.
	 */
	public static int convertJDBCDataType(int dataType) {
		 switch(dataType) {
		 case 1001:
			 return Types.INTEGER;
		 case 1002:
			 return Types.NVARCHAR;
		 case 1003:
			 return Types.DATE;
		 case 1004:
			 return Types.TIME;
		 case 1005:
			 return Types.DECIMAL;
		 case 1006:
			 return Types.DOUBLE;
		 case 1007:
			 return Types.FLOAT;
		 case 1008:
			 return Types.BINARY;
		 case 1010:
			 return Types.BIGINT;
		 case 1011:
			 return Types.CLOB;
		 case 1012:
			 return Types.VARCHAR;
		 default:
			 return -1;
		 }
	}
}
