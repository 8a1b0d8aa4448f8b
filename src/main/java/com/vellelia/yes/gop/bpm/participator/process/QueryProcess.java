/*
 * Resolves a query participator by running its SQL as a prepared statement and reading the first
 * column of every row as operator IDs. Each query parameter's formula is evaluated in collection
 * order and, when its data type is not -1, converted to that type before binding. With no
 * parameter collection the query runs without arguments. Null column values are skipped, and the
 * finally block closes the statement and the result set.
 */
package com.vellelia.yes.gop.bpm.participator.process;

import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameter;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;

public class QueryProcess implements IProcess{

	public QueryProcess() {

	}

	public ArrayList<Long> process(DefaultContext _context, Participator _participator) throws Throwable {
		
		MetaQuery mid = (MetaQuery) _participator;
		ArrayList<Long> list = new ArrayList<Long>();
		
		String formula = mid.getSQL();
			
		PreparedStatement statement = null;
		ResultSet result  = null;
		try {
			statement = _context.getDBManager().preparedQueryStatement(formula);
			
			ListQueryArguments args = null;
			if (mid.getQueryParameterCollection() != null) {
				ArrayList<Object> paraList = new ArrayList<Object>();
				for (Iterator<MetaQueryParameter> itr = mid.getQueryParameterCollection().iterator(); itr.hasNext();) {
					MetaQueryParameter queryPara = itr.next();
					Object paraValue = _context.getMidParser().eval(0, queryPara.getFormula());
					if (queryPara.getDataType() != -1) {
						paraValue = TypeConvertor.toDataType(queryPara.getDataType(), paraValue);
					}
					
					paraList.add(paraValue);
				}
				
				args = new ListQueryArguments(null, paraList);
			}
			
			result = _context.getDBManager().executeQuery(statement, formula, args);
			ResultSetMetaData metaData = result.getMetaData();
			// The column's JDBC type is mapped to the platform data type once, before rows are
			// read, and that type decides how each value is parsed.
			int desDataType = _context.getDBManager().convertDataType(metaData.getColumnType(1));
			while (result.next()) {
				Object value = result.getObject(1);
				if (value == null) {
					continue;
				}
				// string and text columns may hold comma separated ids
				if (desDataType == 1002 || desDataType == 1012) {
					String stringValue = value.toString();
					if (stringValue.contains(",")) {
						// Example: a value "3,7" adds 3 and 7, while "5" adds 5. Each piece goes
						// to TypeConvertor.toLong unchanged.
						String[] strs = stringValue.split(",");
						for (String str : strs) {
							list.add(TypeConvertor.toLong(str));
						}
					} else {
						list.add(TypeConvertor.toLong(stringValue));
					}
				} else {
					// Values in columns of any other type are converted directly to a Long.
					Long lon = TypeConvertor.toLong(value);
					list.add(lon);
				}
			}

		} finally {
			if (result != null) {
				result.close();
			}

			if (statement != null) {
				statement.close();
			}
		}

		return list;
	}

}
