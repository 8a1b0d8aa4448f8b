/*
 * Runs the SQL query of a participator parameter and turns the rows into static parameter
 * collections. ExecSql evaluates each query parameter's formula with the context's mid parser and
 * converts the value to its declared type unless that type is -1. The values are bound in order as
 * positional arguments before the query runs. parseMetaStaticParameter maps every row to one
 * collection of field-keyed string values. The result set and statement are closed in the finally
 * block whether or not the query fails.
 */
package com.vellelia.yes.bpm.predict.participator;

import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaParameterCollections;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaSqlQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySqlUtil {
	
	public static <T> T ExecSql(DefaultContext _context,MetaSqlQueryParameter sqlParameter, Class<T> cls) throws Throwable{
		MetaParameterCollections tables = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = _context.getDBManager().preparedQueryStatement(sqlParameter.getSQL());
			ListQueryArguments args = null;
			// With no query parameter collection, args stays null and the SQL is executed without
			// bound arguments.
			if (sqlParameter.getQueryParameterCollection() != null) {
				List<Object> argsList = new ArrayList<Object>();
				Iterator<?> params = sqlParameter.getQueryParameterCollection().iterator();
				while (params.hasNext()) {
					MetaQueryParameter param = (MetaQueryParameter) params.next();
					Object tempValue = _context.getMidParser().eval(0, param.getFormula());
					if (param.getDataType() != -1) {
						tempValue = TypeConvertor.toDataType(param.getDataType(), tempValue);
					}
					argsList.add(tempValue);
				}
				args = new ListQueryArguments(null, argsList);
			}
			rs = _context.getDBManager().executeQuery(stmt, sqlParameter.getSQL(), args);
			// Rows are parsed only when cls accepts a MetaParameterCollections. For any other
			// class the method returns null.
			if (cls.isInstance(new MetaParameterCollections())) {
				tables = parseMetaStaticParameter(rs);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return (T) tables;
	} 
	
	public static MetaParameterCollections parseMetaStaticParameter(ResultSet rs) throws Throwable{
		MetaParameterCollections tables = new MetaParameterCollections();
		ResultSetMetaData metaData = rs.getMetaData();
		// A query with no rows gives an empty collection, not null.
		while(rs.next()){
			MetaStaticParameterCollection collection = new MetaStaticParameterCollection();
			// JDBC column indexes start at 1. The column count is read again on each pass.
			for(int i=1;i<=metaData.getColumnCount();i++){
				MetaStaticParameter parameter = new MetaStaticParameter();
				parameter.setFieldKey(metaData.getColumnLabel(i));
				// The field key is the column label, so SQL aliases become keys. The value is kept
				// as a string, and the data type is the java.sql.Types code of the column.
				parameter.setFormula(TypeConvertor.toString(rs.getObject(i)));
				parameter.setDataType(metaData.getColumnType(i));
				collection.add(parameter);
			}
			tables.add(collection);
		}
		return tables;
	} 

}
