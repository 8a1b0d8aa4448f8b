/*
 * Rewrites SQL text for a given database type and caches the result per type. convertSql builds a
 * cache key from the SQL and the positions of empty-string arguments, and only on a miss does
 * doConvertSql parse the statement and walk it with the deparsers, which write the rewritten text
 * into one buffer. The rewritten text is used only when the select deparser reports a change;
 * otherwise, and when parsing fails, the input SQL comes back as it was, and that outcome is
 * cached too.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.Statement;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按不同的数据库类型通过SQLParser，转换SQL
 */
public class ConvertSqlByDBType {
	private static final Logger logger = LoggerFactory.getLogger(ConvertSqlByDBType.class);
	/**
	 * One cache per database type, indexed directly by dbType; each slot is created on first use
	 * with a capacity argument of 1000.
	 */
	private static LRUCacheNew<String, String>[] cache = new LRUCacheNew[100];

	public static String convertSql(final String strSql, final int dbType) {
		return convertSql(strSql, dbType, null);
	}

	public static String convertSql(final String strSql, final int dbType, QueryArguments args) {
		// Computed before the lookup because the empty-string positions are part of the cache key.
		List<Integer> emptyStringArgIndexes = getEmptyStringArgIndexes(args);

		LRUCacheNew<String, String> dbTypeCache = cache[dbType];
		if (dbTypeCache == null) {
			dbTypeCache = new LRUCacheNew<String, String>(1000);
			cache[dbType] = dbTypeCache;
		}

		// Example: SQL S with arguments ("", 5, "") gives indexes [0, 2] and key "S0,2"; null
		// arguments and arguments without an empty string both give the key "S", so they share one
		// entry.
		String key = new StringBuffer(1024).append(strSql).append(emptyStringArgIndexes == null ? "" : StringUtils.join(emptyStringArgIndexes, ",")).toString();
		String sql = dbTypeCache.get(key);
		if (sql == null) {
			sql = doConvertSql(strSql, dbType, emptyStringArgIndexes);
			dbTypeCache.put(key, sql);
		}
		return sql;
	}

	/**
	 * 判断哪些参数的值是空字符串，这个信息需要传递到SQL转换后期处理
	 * 
	 * @param args
	 * @return
	 */
	private static List<Integer> getEmptyStringArgIndexes(QueryArguments args) {
		// Returns null, not an empty list, when there are no arguments; a non-empty argument list
		// with no empty strings gives an empty list instead.
		if (args == null || args.size() == 0) {
			return null;
		}

		List<Integer> indexes = new ArrayList<Integer>();
		int size = args.size();
		for (int i = 0; i < size; ++i) {
			Object arg = args.get(i);
			// Only String values are tested, so a null argument is never counted; positions are
			// zero-based.
			if (arg instanceof String) {
				String v = TypeConvertor.toString(arg);
				if (v.isEmpty()) {
					indexes.add(i);
				}
			}
		}
		return indexes;
	}

	private static String doConvertSql(final String strSql, final int dbType, List<Integer> emptyStringArgIndexes) {
		CCJSqlParserManager pm = new CCJSqlParserManager();
		Statement statement;
		try {
			statement = pm.parse(new StringReader(strSql));
		} catch (JSQLParserException e) {
			logger.warn(">>>>按数据库类型转化SQL： 解析失败{}", strSql);
			// Unparseable SQL is returned unchanged, and convertSql caches it, so it is not parsed
			// again for the same key.
			return strSql;
		}
		// The 16 extra characters leave room for text the rewrite adds, such as TOP or NULLS
		// clauses.
		StringBuffer buffer = new StringBuffer(strSql.length() + 16);
		SqlConvertor sc = new SqlConvertor(buffer, dbType);
		SelectDeParserEx selectDeParser = new SelectDeParserEx(dbType, emptyStringArgIndexes);
		// Both deparsers must be attached before accept, because the rewriting happens in them;
		// the select deparser also carries the empty-string positions and records whether anything
		// was changed.
		sc.selectDeParser = selectDeParser;
		sc.expressionDeParser = new ExpressionDeParserEx(selectDeParser, buffer, dbType);

		statement.accept(sc);
		boolean changed = selectDeParser.isChange();
		if (changed) {
			logger.debug(">>>>按数据库类型转化前SQL： {}", strSql);
			logger.debug(">>>>按数据库类型转化后SQL： {}", buffer);
		}
		// When nothing was rewritten the original string is returned rather than the regenerated
		// one, so its formatting is kept.
		return changed ? buffer.toString() : strSql;
	}
}
