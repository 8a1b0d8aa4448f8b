/*
 * Fills a NormalMap from a query whose rows pair a group value in the first column with its final
 * value in the second.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.loader;

import com.vellelia.yes.mid.mysqls.route.service.convert.finals.map.impl.NormalMap;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * @description 关系值Sql加载解析类
 */
public class RelationSqlLoader {
	
	public static void load(String selectSql, NormalMap normalMap, IDBManager dbManager)
			throws Throwable{
		DataTable dataTable = dbManager.execQuery(selectSql);
		int columnCount = dataTable.getMetaData().getColumnCount();
		// A result with any other column count is rejected before rows are read, so the map stays
		// untouched.
		if(columnCount != 2) {
			throw new Throwable("关系表列数量不匹配,请修改!");
		}
		// The cursor is moved before the first row so the loop visits every row.
		dataTable.beforeFirst();
		while(dataTable.next()) {
			normalMap.add(dataTable.getObject(0), dataTable.getObject(1));
		}
	}
}
