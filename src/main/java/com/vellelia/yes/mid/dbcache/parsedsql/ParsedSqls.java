/*
 * Caches parsed forms of SQL text in a process-wide LRU cache keyed by the exact SQL string.
 * getParsedSql creates and sizes the cache on first use, and on a miss parses under a lock before
 * storing the result. createParsedSql maps the parser's statement type to a ParsedSql subtype;
 * text that fails to parse, or is a known but unsupported statement, becomes ParsedOther.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.alter.Alter;
import net.dallatro.jsqlparser.statement.create.index.CreateIndex;
import net.dallatro.jsqlparser.statement.create.table.CreateTable;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.drop.Drop;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.replace.Replace;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;
import net.dallatro.jsqlparser.statement.truncate.Truncate;
import net.dallatro.jsqlparser.statement.update.Update;

public class ParsedSqls {
	/**
	 * Replaced by the ParsedSqlsCache setting's Size value outside JUnit runs.
	 */
	private int cacheSize = 500;
	private LRUCacheNew<String, ParsedSql> cache = null;
	private ParsedSqls() {}
	
	private static boolean isInJunit = false;
	/**
	 * 在junit中运行时设置，此时不读取全局配置中的缓存大小。
	 */
	public static void setIsInJunit(boolean isInJunit) {
		ParsedSqls.isInJunit = isInJunit;
	}

	/**
	 * 初始化SQL解析缓存；取不到全局MetaFactory时返回false。
	 */
	private boolean initCache() {
		if (cache == null) {
			if (!isInJunit) {
				IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
				if (metaFactory == null) {
					return false;
				}
				MetaSimpleSetting meta = metaFactory.getSetting().getSimpleSetting("ParsedSqlsCache");
				if (meta != null && meta.get("Size") != null)
					cacheSize = TypeConvertor.toInteger(meta.get("Size"));
			}
			// Size is read only on the first successful call; later setting changes do not resize
			// the cache.
			cache = new LRUCacheNew<String, ParsedSql>(cacheSize);
		}
		return true;
	}
	
	/**
	 * The JVM creates the singleton once, on the first getInstance call, under
	 * class-initialisation locking.
	 */
	private static class ParsedSqlsHolder {
		private final static ParsedSqls instance = new ParsedSqls();
	}
	
	public static ParsedSqls getInstance() {
		return ParsedSqlsHolder.instance;
	}
	
	/**
	 * Does nothing if no lookup has created the cache yet.
	 */
	public void clear() {
		if(cache == null) {
			return ;
		}
		cache.clear();
	}
	
	/**
	 * Returns null when initCache cannot reach the global MetaFactory. Hits take no lock; a miss
	 * is re-checked inside a lock on the singleton, so threads missing on the same text at once
	 * parse it only once.
	 */
	public ParsedSql getParsedSql(String sql) {
		if (!initCache()) {
			return null;
		}
		ParsedSql pSql = cache.get(sql);
		if (pSql == null) {
			synchronized (ParsedSqlsHolder.instance) {
				pSql = cache.get(sql);
				if (pSql == null) {
					Object[] timerArgs = {"createParsedSql"};
					int nActionID = Performance.startAction(new Object[]{"createParsedSql"});
					pSql = createParsedSql(sql);
					Performance.endActive(nActionID, timerArgs);
					cache.put(sql, pSql);
				}
			}
		}
		return pSql;
	}

	public ParsedSql createParsedSql(String sql) {
		Statement stmt = null;
		try {
			stmt = SqlInfos.instance.parseSql(sql);
		} catch (JSQLParserException e) {
			// A parse failure is not an error here: the text is kept as ParsedOther.
			return new ParsedOther(sql);
		}

		ParsedSql psql = null;
		if (stmt instanceof Select) {
			SelectBody selectBody = ((Select) stmt).getSelectBody();
			if (selectBody instanceof PlainSelect) {
				PlainSelect ps = (PlainSelect) selectBody;
				// "select * from (subquery)" with no join, where, group by, having, distinct, order
				// by or limit adds nothing to the inner query. The inner query is therefore parsed
				// again from its text and
				// returned in place of the outer one. Outer selects nested this way unwrap
				// recursively.
				if (ps.getSelectItems().size() == 1 && ps.getSelectItems().get(0) instanceof AllColumns
						&& ps.getWhere() == null && ps.getOrderByElements() == null && ps.getLimit() == null
						&& (ps.getJoins() == null || ps.getJoins().isEmpty())
						&& (ps.getGroupByColumnReferences() == null || ps.getGroupByColumnReferences().isEmpty())
						&& ps.getHaving() == null && ps.getDistinct() == null) {
					FromItem fromItem = ps.getFromItem();
					if (fromItem instanceof SubSelect) {
						SubSelect subSelect = (SubSelect) fromItem;
						// For "select * from (select a from T where OID=?) x", the entry is cached
						// under the full outer text but holds the parse of "select a from T where
						// OID=?".
						String sqlNested = subSelect.getSelectBody().toString();
						psql = createParsedSql(sqlNested);
						return psql;
					}
				}
				psql = new ParsedSelect(sql, (Select) stmt);
			} else if (selectBody instanceof Union) {
				psql = new ParsedOther(sql);
			}
		} else if (stmt instanceof Insert) {
			psql = new ParsedInsert(sql, (Insert) stmt);
		} else if (stmt instanceof Update) {
			psql = new ParsedUpdate(sql, (Update) stmt);
		} else if (stmt instanceof Delete) {
			psql = new ParsedDelete(sql, (Delete) stmt);
		} else if (stmt instanceof CreateTable || stmt instanceof Drop || stmt instanceof Truncate
				|| stmt instanceof Replace || stmt instanceof CreateIndex || stmt instanceof Alter) {
			// 能解析但是不在我们目前支持范围内的都当作other处理
			psql = new ParsedOther(sql);
		} else {
			// A statement the parser accepts but that is none of these types raises an unchecked
			// exception.
			throw new RuntimeException("目前只支持select/insert/update/delete语句，" + sql + "不支持。");
		}

		return psql;
	}
}
