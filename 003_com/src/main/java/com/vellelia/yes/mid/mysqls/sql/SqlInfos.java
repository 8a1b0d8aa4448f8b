/*
 * Keeps one process-wide registry that turns SQL text into SqlInfo objects, using two LRU caches:
 * text to SqlInfo, and text to the parsed Statement or its parse exception. getSqlInfo reads the
 * first cache and, on a miss, parses through parseSql, unwraps a bare select * from a subquery,
 * and picks the SqlInfo subclass by statement type. remove and clearData act on both caches
 * together.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;

import java.io.StringReader;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.update.Update;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlInfos {
	private static final Logger logger = LoggerFactory.getLogger(SqlInfos.class);
	/**
	 * Default capacity, which the constructor may replace with the Size entry of the SqlInfosCache
	 * setting.
	 */
	private int cacheSize = 5000;
	
	private LRUCacheNew<String, SqlInfo> datas = null;

	private SqlInfos() {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
    	if (factory != null) {
			MetaSimpleSetting cacheSettings = factory.getSetting().getSimpleSetting("SqlInfosCache");
			if (cacheSettings != null && cacheSettings.get("Size") != null) {
				cacheSize = TypeConvertor.toInteger(cacheSettings.get("Size"));
			}
		}

		// Only this cache takes the configured size. sqlStatementsCache is built by its field
		// initializer, which runs before this constructor body, so it keeps 5000.
		datas = new LRUCacheNew<String, SqlInfo>(cacheSize);
	}

	/**
	 * Sole instance, which also serves as the lock for SqlInfo creation.
	 */
	public final static SqlInfos instance = new SqlInfos();

	/**
	 * The lock is taken only on a miss, and the second get inside it stops two threads from both
	 * creating the same entry. Creation time is recorded through Performance.
	 */
	public SqlInfo getSqlInfo(String sql) {
		SqlInfo result = datas.get(sql);
		if (result == null) {
			synchronized (instance) {
				result = datas.get(sql);
				if (result == null) {
					int action = Performance.startAction("createSqlInfo:", sql);
					result = createSqlInfo(sql);
					Performance.endActive(action);
					datas.put(sql, result);
				}
			}
		}
		return result;
	}

	public void remove(String sql) {
		if (sqlStatementsCache != null) {
			sqlStatementsCache.remove(sql);
		}
		if (datas != null) {
			datas.remove(sql);
		}
	}

	public void clearData() {
		datas.clear();
		sqlStatementsCache.clear();
	}

	// 缓存解析结果，解析失败时缓存异常
	private LRUCacheNew<String, Object> sqlStatementsCache = new LRUCacheNew<String, Object>(cacheSize);
	/**
	 * One parser instance shared by parseSql and reparseSql.
	 */
	private final CCJSqlParserManager parser = new CCJSqlParserManager();
	
	public Statement parseSql(String sql) throws JSQLParserException {
		// A cached JSQLParserException means the text failed before, so the same exception object
		// is rethrown without parsing again while the entry stays cached.
		Object obj = sqlStatementsCache.get(sql);
		Statement statement = null;
		if (obj == null) {
			try {
				statement = parser.parse(new StringReader(sql));
			} catch (JSQLParserException e) {
				logger.warn("SQL语句无法解析：{}", sql);
				sqlStatementsCache.put(sql, e);
				throw e;
			}
			sqlStatementsCache.put(sql, statement);
		} else {
			if (obj instanceof JSQLParserException) {
				throw (JSQLParserException) obj;
			} else {
				statement = (Statement) obj;
			}
		}
		return statement;
	}

	/**
	 * Skips the cache read but overwrites the entry, so later parseSql calls see the new result or
	 * failure.
	 */
	public Statement reparseSql(String sql) throws JSQLParserException {
		Statement statement = null;
		try {
			statement = parser.parse(new StringReader(sql));
		} catch (JSQLParserException e) {
			sqlStatementsCache.put(sql, e);
			throw e;
		}
		
		sqlStatementsCache.put(sql, statement);
		return statement;
	}

	/**
	 * Turns a parse failure into an unchecked exception carrying the SQL text.
	 */
	private SqlInfo createSqlInfo(String sql) {
		Statement statement = null;
		try {
			statement = parseSql(sql);
		} catch (JSQLParserException e) {
			throw new RuntimeException("SQL语句解析失败：" + sql, e);
		}
		return createSqlInfo(sql, statement);
	}
	
	private SqlInfo createSqlInfo(String sql, Statement statement) {
		SqlInfo result;
		if (statement instanceof Select) {
			PlainSelect plainSelect;
			SelectBody selectBody = ((Select) statement).getSelectBody();
			if (selectBody instanceof PlainSelect) {
				plainSelect = (PlainSelect) selectBody;
				// select * from (子查询) 形式且无其他条件时，直接使用子查询
				if(plainSelect.getSelectItems().size() == 1 && (plainSelect.getSelectItems().get(0) instanceof AllColumns)) {
					if (plainSelect.getWhere() == null && plainSelect.getOrderByElements() == null && plainSelect.getLimit() == null
							&& (plainSelect.getJoins() == null || plainSelect.getJoins().isEmpty())
							&& (plainSelect.getGroupByColumnReferences() == null || plainSelect.getGroupByColumnReferences().isEmpty())
							&& plainSelect.getDistinct() == null) {
						FromItem fromItem = plainSelect.getFromItem();  
						if (fromItem instanceof SubSelect) {
							// The recursion parses the inner text through parseSql, so that text
							// is cached on its own, and deeper wrapping of the same form is
							// unwrapped the same way. getSqlInfo stores the result under the outer
							// text.
							sql = ((SubSelect)fromItem).getSelectBody().toString();
							return this.createSqlInfo(sql);
						}
					}
				}
			} 

			result = new SelectSqlInfo(sql, (Select) statement);
		} else if (statement instanceof Insert) {
			result = new InsertSqlInfo(sql, (Insert) statement);
		} else if (statement instanceof Update) {
			result = new UpdateSqlInfo(sql, (Update) statement);
		} else if (statement instanceof Delete) {
			result = new DeleteSqlInfo(sql, (Delete) statement);
		} else {
			throw new RuntimeException("目前只支持select/insert/update/delete/truncate语句，" + sql + "不支持。");
		}
		return result;
	}
	
	/**
	 * Reads the SqlInfo cache only; on a miss it counts '?' characters in the raw text instead of
	 * parsing.
	 */
	public int getJDBCParameterCount(String sql) {
		SqlInfo sqlInfo = datas.get(sql);
		if (sqlInfo == null) {
			return StringUtils.countMatches(sql, '?');
		}
		return sqlInfo.getJDBCParameterCount();
	}
	
	/**
	 * Prints the parsed form of sample row-value IN and multi-row INSERT statements.
	 */
	public static void main(String[] args) throws Throwable {
		CCJSqlParserManager parser = new CCJSqlParserManager();
		System.out.println(parser.parse(new StringReader("select * from a where (a, b) in (1, 1)")));
		System.out.println(parser.parse(new StringReader("select * from a where (a, b) in ((1, 1), (2, 2))")));
		System.out.println(parser.parse(new StringReader("select * from a where (a, b) in (select c, d from e)")));
		System.out.println(parser.parse(new StringReader("insert into a (a, b) values (1, 1)")));
		System.out.println(parser.parse(new StringReader("insert into a (a, b) values (1, 1), (2, 2)")));		
	}
}
