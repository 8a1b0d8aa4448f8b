/*
 * Runs a participator's configured SQL and turns the first column of each row into operator IDs.
 * Each parameter's formula is evaluated by the context's mid parser, converted to its declared
 * type, and bound in collection order. A query with no parameter collection runs with null
 * arguments.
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

public class QueryProcess implements IProcess {
	@Override
	public ArrayList<Long> process(DefaultContext context, Participator participator) throws Throwable {
		MetaQuery query = (MetaQuery) participator;
		ArrayList<Long> oids = new ArrayList<Long>();
		String sql = query.getSQL();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = context.getDBManager().preparedQueryStatement(sql);
			ListQueryArguments args = null;
			if (query.getQueryParameterCollection() != null) {
				ArrayList<Object> list = new ArrayList<Object>();
				for (Iterator<MetaQueryParameter> it = query.getQueryParameterCollection().iterator(); it.hasNext();) {
					MetaQueryParameter p = it.next();
					Object obj = context.getMidParser().eval(0, p.getFormula());
					// A data type of -1 keeps the evaluated value exactly as the parser returned
					// it.
					if (p.getDataType().intValue() != -1) {
						obj = TypeConvertor.toDataType(p.getDataType(), obj);
					}
					list.add(obj);
				}
				args = new ListQueryArguments(null, list);
			}
			rs = context.getDBManager().executeQuery(ps, sql, args);
			ResultSetMetaData metaData = rs.getMetaData();
			// The type is read once from the first column's metadata and applies to every row.
			int queryDataType = context.getDBManager().convertDataType(metaData.getColumnType(1));
			while (rs.next()) {
				Object o = rs.getObject(1);
				// SQL NULL values are skipped rather than converted.
				if (o != null) {
					// text columns may hold several comma-separated IDs
					if (queryDataType == 1002 || queryDataType == 1012) {
						String str = o.toString();
						if (str.contains(",")) {
							// For example "12,15" adds 12 and 15, while "12" adds just 12.
							for (String s : str.split(",")) {
								oids.add(TypeConvertor.toLong(s));
							}
						} else {
							oids.add(TypeConvertor.toLong(str));
						}
					} else {
						oids.add(TypeConvertor.toLong(o));
					}
				}
			}

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return oids;

	}
}
