/*
 * Handles statements the parser gives no typed statement for: they are never cached, and their
 * table names come from a regular expression run over the raw SQL text. Each call to getTableNames
 * scans the text again, and getCacheTableName takes the first match or a placeholder.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dallatro.jsqlparser.statement.Statement;

import org.apache.commons.lang3.StringUtils;

public class ParsedOther extends ParsedSql {
	public ParsedOther(String sql) {
		super(sql);
	}

	@Override
	public boolean isSupportCache() {
		return false;
	}

	@Override
	public Statement getStatement() {
		return null;
	}

	/**
	 * 用正则从sql中解析表名称
	 */
	@Override
	protected List<String> findTableNames() {
		final List<String> rslt = new ArrayList<>();
		if (StringUtils.startsWithIgnoreCase(sql, "DROP INDEX ")
				|| StringUtils.startsWithIgnoreCase(sql, "create unique index ")
				|| StringUtils.startsWithIgnoreCase(sql, "create index ")) {
			return rslt; // 表索引创建或删除语句不解析表名
		}
		// Group 4 is the bare identifier, without any surrounding backquotes, double quotes or
		// square brackets; for example "select * from [Orders]" yields Orders.
		Matcher m = Pattern.compile("\\b(from|into|update|table|join|drop\\s+view)\\s+((`|\"|\\[)?([a-zA-Z]\\w*)(\"|`|\\])?)", Pattern.CASE_INSENSITIVE).matcher(sql);
		while (m.find()) {
			String tableName = m.group(4);
			if (tableName.equalsIgnoreCase("dual")) { // 忽略 dual
				continue;
			}
			if (tableName.equalsIgnoreCase("set")) { // 忽略被误取为表名的 set
				continue;
			}
			rslt.add(tableName);
		}
		// Never returns an empty list, so getCacheTableName always has a first element.
		if(rslt.size() == 0) {
			rslt.add("--Table_Not_Found");
		}
		return rslt;
	}

	/**
	 * Parsed again on every call rather than cached.
	 */
	@Override
	public List<String> getTableNames() {
		return this.findTableNames();
	}
	@Override
	public String getCacheTableName() {
		List<String> tableNames = this.getTableNames();
		// Index creation and drop statements return an empty list early, so they fall back to the
		// placeholder here.
		if (tableNames.isEmpty()) {
			return "--Table_Not_Found";
		}
		return tableNames.get(0);
	}
}
