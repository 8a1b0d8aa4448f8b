/*
 * Maps a column's data type code to an Oracle column type name for generated procedure parameters.
 * The name is returned in upper case, and any unmapped code raises MidCoreException.
 */
package com.vellelia.yes.archive.action.oracle;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.MidCoreException;

public class ArchiveConvert {
	
	public static String GetType(MetaColumn column){
		String sql = null;
		switch (column.getDataType()) {
			case 1008:
				sql = "binary";
				break;
			case 1009:
				sql = "int";
				break;
			case 1004:
				sql = "date";
				break;
			case 1003:
				sql = "date";
				break;
			case 1005:
				sql = "numeric(16,2)";
				break;
			case 1006:
				sql = "binary_double";
				break;
			case 1007:
				sql = "float";
				break;
			case 1001:
				sql = "int";
				break;
			case 1010:
				sql = "number";
				break;
			case 1002:
				// This is the only case that uses the column length; a length of 50 gives
				// VARCHAR(50) after upper-casing.
				sql = "varchar(" + column.getLength() + ")";
				break;
			case 1101:
				sql = "timestamp";
				break;
			default:
				throw new MidCoreException(MidCoreException.UNDEFINE_COLUMN_TYPE_ERROR,"数据类型"+ DataType.toString(column.getDataType()) + "在OracleDBManager中未定义对应的数据库列类型！");
		}
		return sql.toUpperCase();
	}

}
