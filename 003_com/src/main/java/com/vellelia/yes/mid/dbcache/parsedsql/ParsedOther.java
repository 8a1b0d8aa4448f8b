/*
 * Handles SQL that is not a parsed SELECT. It never allows caching and exposes no statement. It
 * finds table names by a regex scan of the raw text and takes the first as the cache table.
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

	@Override
	protected List<String> findTableNames() {
		List<String> result = new ArrayList<>();
		// Index DDL skips the scan and yields an empty list instead of throwing.
		if(StringUtils.startsWithIgnoreCase(sql, "DROP INDEX ") ||
				StringUtils.startsWithIgnoreCase(sql, "create unique index ")||
				StringUtils.startsWithIgnoreCase(sql, "create index ") ) {
		}else {
			// Group 4 is the bare name after FROM, INTO, UPDATE, TABLE, JOIN or DROP VIEW, past an
			// optional IF [NOT] EXISTS and an opening quote or bracket; e.g. UPDATE `T_Bill` SET
			// ... gives T_Bill.
			String exp = "\\b(from|into|update|table|join|drop\\s+view)\\s+(?:if\\s+(?:not\\s+)?exists\\s+)?((`|\"|\\[)?([a-zA-Z]\\w*)(\"|`|\\])?)";
			Pattern r = Pattern.compile(exp,Pattern.CASE_INSENSITIVE);
			Matcher m = r.matcher(this.sql);
			while (m.find()) {
				String tableName = m.group(4);
				if(!tableName.equalsIgnoreCase("dual") && !tableName.equalsIgnoreCase("set")) {
					result.add(tableName);
				}
			}
			// Any other statement that yields no usable name fails, with the SQL in the message.
			if(result.size()==0) {
				throw new RuntimeException("当前SQL无法解析："+this.sql +" \t 请联系开发人员，谢谢.");
			}
		}
		return result;
	}

	@Override
	public List<String> getTableNames() {
		// Rescans the text on every call, since nothing is cached in this class.
		return findTableNames();
	}

	@Override
	public String getCacheTableName() {
		return getTableNames().get(0);
	}
}
