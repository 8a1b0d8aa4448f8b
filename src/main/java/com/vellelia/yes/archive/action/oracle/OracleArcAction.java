/*
 * Holds the source and target managers, the data object definition, an archive role and a date for
 * one archive run, along with fixed delete and insert counts. A private helper binds a single
 * value to a prepared statement by data type code. It converts the stored Java value to the JDBC
 * setter that the code selects and passes nulls through as typed SQL nulls.
 */
package com.vellelia.yes.archive.action.oracle;

import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class OracleArcAction {
	
	public static final int DelNum = 100000;
	
	public static final int InsertNum = 10000;
	
	private MetaDataObject dataObject = null;
	
	private IDBManager srcDBManager = null;
	
	private IDBManager tarDBManager = null;
	
	private MetaArchiveRole archiveRole = null;
	
	private Date date = null;
	
	/**
	 * Casts the value by the type code, so the caller must pass the Java type that code expects,
	 * such as a Boolean for the code bound as 1 or 0, or a BigDecimal for the double and float
	 * codes. A mismatch throws ClassCastException, and an unknown code throws MidCoreException.
	 */
	private static void setParameter(PreparedStatement ps,int parameterIndex,Object value,int dataType) throws SQLException, MidCoreException{
		switch (dataType) {
		case 1008:
			ps.setBytes(parameterIndex, value == null ? null : (byte[])value);
			break;
		case 1009:
			if(value == null){
				// The primitive setters cannot take null, so each such case calls setNull with an
				// explicit SQL type.
				ps.setNull(parameterIndex,Types.INTEGER);
			}else{
				// A true value is stored as 1 and a false value as 0.
				ps.setInt(parameterIndex, (Boolean)value ? 1 : 0);
			}
			break;
		case 1004:
			ps.setTimestamp(parameterIndex, value == null ? null : new Timestamp(((Date)value).getTime()));
			break;
		case 1003:
			// This case binds a java.sql.Date built from the same milliseconds through setDate,
			// unlike the timestamp cases.
			ps.setDate(parameterIndex, value == null ? null : new java.sql.Date(((Date)value).getTime()));
			break;
		case 1005:
			ps.setBigDecimal(parameterIndex, value == null ? null : (BigDecimal)value);
			break;
		case 1006:
			if(value == null){
				ps.setNull(parameterIndex,Types.DOUBLE);
			}else{
				ps.setDouble(parameterIndex, ((BigDecimal)value).doubleValue());
			}
			break;
		case 1007:
			if(value == null){
				ps.setNull(parameterIndex,Types.FLOAT);
			}else{
				ps.setFloat(parameterIndex, ((BigDecimal)value).floatValue());
			}
			break;
		case 1001:
			if(value == null){
				ps.setNull(parameterIndex,Types.INTEGER);
			}else{
				ps.setInt(parameterIndex, (Integer)value);
			}
			break;
		case 1010:
			if(value == null){
				ps.setNull(parameterIndex,Types.BIGINT);
			}else{
				ps.setLong(parameterIndex, (Long)value);
			}
			break;
		case 1002:
			ps.setString(parameterIndex, value == null ? null : value.toString());
			break;
		case 1101:
			ps.setTimestamp(parameterIndex, value == null ? null : new Timestamp(((Date)value).getTime()));
			break;
		default:
			throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "无法转化的数据类型");
		}
	}

	public OracleArcAction(MetaDataObject dataObject,IDBManager srcDBManager,IDBManager tarDBManager,MetaArchiveRole archiveRole,Date date) throws Throwable{
		this.dataObject = dataObject;
		this.srcDBManager = srcDBManager;
		this.tarDBManager = tarDBManager;
		this.archiveRole = archiveRole;
		this.date = date;
	}
	
	public void work() throws Throwable{
		
	}

}
