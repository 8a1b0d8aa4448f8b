/*
 * Singleton registry of HeadDetailTable entries that allows one entry per detail table name,
 * compared ignoring case.
 */
package com.vellelia.yes.mid.dbcache.config;

import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;

import java.util.ArrayList;
import java.util.List;

public class HeadDetailTables {
	public static final HeadDetailTables instance = new HeadDetailTables();

	private HeadDetailTables() {

	}

	List<HeadDetailTable> tables = new ArrayList<HeadDetailTable>();

	public void register(HeadDetailTable headDetailTable) {
		String detailTableName = headDetailTable.detailTableName;
		// A second registration whose detail table name differs only in case is rejected too.
		for (HeadDetailTable t : tables) {
			if (t.detailTableName.equalsIgnoreCase(detailTableName)) {
				throw new RuntimeException("目前对一张表明表只支持一个头表引用字段，请修改代码。");
			}
		}
		tables.add(headDetailTable);
	}
	/**
	 * Linear scan; returns null when no entry matches.
	 */
	public HeadDetailTable getHeadDetailTableByDetailTableName(String tableName) {
		for (HeadDetailTable t : tables) {
			if (t.detailTableName.equalsIgnoreCase(tableName)) {
				return t;
			}
		}
		return null;
	}
}
