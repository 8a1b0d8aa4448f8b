/*
 * Runs the SQL held by a BPM query parameter through the context's DB manager. Each bound value
 * comes from evaluating a parameter formula with the mid parser, and the rows are turned into
 * MetaParameterCollections. ExecSql prepares and executes the statement, then hands the result set
 * to parseMetaStaticParameter. It closes both in its finally block.
 */
package com.vellelia.yes.bpm.util;

import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaParameterCollections;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaSqlQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaStaticParameterCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行Sql的工具类
 * 
 */
public class QuerySqlUtil {

	/**
	 * The query always runs, but a result is returned only when _clazz accepts a
	 * MetaParameterCollections instance, such as MetaParameterCollections.class or Object.class;
	 * any other class yields null.
	 */
	public static <T> T ExecSql(BPMContext _context, MetaSqlQueryParameter sqlQueryParameter, Class<T> _clazz) throws Throwable {
		MetaParameterCollections returnvalue = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = _context.getDBManager().preparedQueryStatement(sqlQueryParameter.getSQL());
			ListQueryArguments args = null;
			if (sqlQueryParameter.getQueryParameterCollection() != null) {
				List<Object> objs = new ArrayList<Object>();
				Iterator<MetaQueryParameter> iter = sqlQueryParameter.getQueryParameterCollection().iterator();
				while (iter.hasNext()) {
					MetaQueryParameter queryPara = iter.next();
					// Values are collected in iteration order, which must match the order of the
					// SQL's placeholders.
					Object value = _context.getMidParser().eval(0, queryPara.getFormula());
					// A data type of -1 keeps the raw evaluated value; any other code converts it
					// with TypeConvertor before binding.
					if (queryPara.getDataType() != -1) {
						value = TypeConvertor.toDataType(queryPara.getDataType(), value);
					}
					objs.add(value);
				}
				// Stays null when the parameter has no query parameter collection, so the query
				// runs with no bound arguments.
				args = new ListQueryArguments(null, objs);
			}

			rs = _context.getDBManager().executeQuery(pstmt, sqlQueryParameter.getSQL(), args);
			if (_clazz.isInstance(new MetaParameterCollections())) {
				returnvalue = parseMetaStaticParameter(rs);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		return (T) returnvalue;
	}

	/**
	 * Builds one MetaStaticParameterCollection per row, holding one MetaStaticParameter per
	 * column. Each takes the column label as field key, the value converted to a string as formula
	 * and the JDBC type code as data type. A row with ID=5 and NAME='a' gives two parameters,
	 * ID/"5" and NAME/"a". An empty result set gives an empty collection, and the result set is
	 * left open for the caller to close.
	 */
	public static MetaParameterCollections parseMetaStaticParameter(ResultSet rs) throws Throwable {
		MetaParameterCollections parameterColls = new MetaParameterCollections();
		ResultSetMetaData rsmd = rs.getMetaData();
		while (rs.next()) {
			MetaStaticParameterCollection parameterColl = new MetaStaticParameterCollection();
			// JDBC column indexes start at 1, so the loop runs from 1 to the column count
			// inclusive.
			for (int index = 1; index <= rsmd.getColumnCount(); index++) {

				MetaStaticParameter parameter = new MetaStaticParameter();
				parameter.setFieldKey(rsmd.getColumnLabel(index));
				parameter.setFormula(TypeConvertor.toString(rs.getObject(index)));
				parameter.setDataType(rsmd.getColumnType(index));

				parameterColl.add(parameter);

			}
			parameterColls.add(parameterColl);
		}
		return parameterColls;
	}

}
