/*
 * Holds one index name with its CREATE INDEX statement and derives the table name, column list and
 * uniqueness by parsing that statement with the SQL parser on first need. The parse result and
 * each derived value are cached in fields, so the statement is parsed at most once per instance.
 * Parse failures surface as exceptions from the getters, not from the constructor.
 */
package com.vellelia.erp.index;

import java.io.StringReader;

import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.create.index.CreateIndex;

import org.apache.commons.lang3.StringUtils;

public class TableIndex {
	public final String name;
	public final String sql;
	private String tableName;
	private String columns;
	private Boolean unique;
	
	private CreateIndex parsedIndex;
	
	public TableIndex(String name, String sql) {
		super();
		this.name = name;
		this.sql = sql;
	}
	
	public String getTableName() throws Throwable {
		if (null == this.tableName) {
			this.tableName = parseCreateIndex().getTable().getName();
		}
		return this.tableName;
	}

	private CreateIndex parseCreateIndex() throws Throwable {
		if (null == parsedIndex) {
			CCJSqlParserManager parser = new CCJSqlParserManager();
			// The cast assumes the statement is a CREATE INDEX. Any other statement fails here
			// with a ClassCastException.
			this.parsedIndex = (CreateIndex)parser.parse(new StringReader(this.sql));
		}
		return this.parsedIndex;
	}
	
	public String getColumns() throws Throwable {
		if (null == this.columns) {
			// Columns are joined with commas and no spaces. ERPCreateIndex.needsRebuild compares
			// this string against the database's column string.
			this.columns = StringUtils.join(parseCreateIndex().getColumns(), ",");
		}
		return this.columns;
	}
	
	/**
	 * Boxed Boolean so that null can mean "not parsed yet".
	 */
	public Boolean isUnique() throws Throwable {
		if (null == this.unique) {
			this.unique = parseCreateIndex().isUnique();
		}
		return this.unique;
	}

	public String getName() {
		return name;
	}

	public String getSql() {
		return sql;
	}
}
