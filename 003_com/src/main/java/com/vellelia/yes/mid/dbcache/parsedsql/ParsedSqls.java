/*
 * Keeps one shared pool that maps SQL text to ParsedSql objects in an LRU cache. The cache size
 * comes from the "Size" entry of the "ParsedSqlsCache" setting on first use, or 500 when that
 * entry is absent. getParsedSql initializes the pool lazily, looks the text up, and on a miss
 * builds the object under the instance lock through createParsedSql. createParsedSql parses the
 * text with SqlInfos and chooses a subclass by statement type. Unparseable text, unions and the
 * listed DDL-type statements become ParsedOther, and any unlisted statement type throws.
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

/**
 * ParsedSql的池（带有LRU管理的池）
 * 
 */
public class ParsedSqls {

	private int cacheSize = 500;
	/**
	 * Null until init() succeeds, so clear() before then does nothing.
	 */
	private LRUCacheNew<String, ParsedSql> datas = null;

	private ParsedSqls() {
	}

	/**
	 * When true, init() skips the meta factory and keeps the default size.
	 */
	private static boolean isInJunit = false;

	public static void setIsInJunit(boolean isInJunit) {
		ParsedSqls.isInJunit = isInJunit;
	}

	/**
	 * 初始化，只在第一次使用时（延后）进行。
	 */
	private boolean init() {
		if (datas == null) {
			if (!isInJunit) {// 是在单元测试中，跳过。
				// 首先从getGlobalInstance()取配置信息，取不到时初始化失败。
				IMetaFactory factory = MetaFactory.getGlobalInstance();
				// Returns without creating datas, so the next getParsedSql call retries
				// initialization.
				if (factory == null) {
					return false;
				}
				MetaSimpleSetting cacheSettings = factory.getSetting().getSimpleSetting("ParsedSqlsCache");
				if (cacheSettings != null) {
					if (cacheSettings.get("Size") != null) {
						cacheSize = TypeConvertor.toInteger(cacheSettings.get("Size"));
					}
				}
			}

			// 其次，初始化datas。
			datas = new LRUCacheNew<String, ParsedSql>(cacheSize);
		}

		return true;
	}

	private static class ParsedSqlsHolder {
		/**
		 * The JVM creates this instance when the holder class is first loaded, that is, on the
		 * first getInstance() call.
		 */
		private final static ParsedSqls instance = new ParsedSqls();// 在调用时才会加载到内存中
	}

	public static ParsedSqls getInstance() {
		return ParsedSqlsHolder.instance;
	}

	public void clear() {
		if (datas == null) {
			return;
		}

		datas.clear();
	}

	/**
	 * 根据sql语句返回ParsedSql对象。
	 * 
	 * @param sql
	 * @return
	 */
	public ParsedSql getParsedSql(String sql) {
		if (!init()) {// 如果init()失败，此处就不要再执行其它代码。
			return null;
		}

		ParsedSql result = datas.get(sql);
		if (result == null) {
			// The second lookup inside the lock stops two threads from building and inserting the
			// same SQL twice.
			synchronized (ParsedSqlsHolder.instance) {// 用全局锁，避免同一sql并发重复构建并写入池。
				result = datas.get(sql);
				if (result == null) {
					Object[] actions = { "createParsedSql" };
					int action = Performance.startAction(actions);
					result = createParsedSql(sql);
					Performance.endActive(action, actions);

					// The key is the text the caller passed, even when createParsedSql unwrapped
					// it. For example, "select * from (select a from t) p" is stored under the
					// full text, but the object's own sql is the inner select's toString text.
					datas.put(sql, result);
				}
			}
		}

		return result;
	}

	public ParsedSql createParsedSql(String sql) {
		Statement statement = null;
		try {
			statement = SqlInfos.instance.parseSql(sql);
		} catch (JSQLParserException e) {
			// A parse failure produces ParsedOther instead of an exception.
			return new ParsedOther(sql);
		}

		ParsedSql result = null;
		if (statement instanceof Select) {
			SelectBody selectBody = ((Select) statement).getSelectBody();
			if (selectBody instanceof PlainSelect) {
				PlainSelect plainSelect = (PlainSelect) selectBody;
				// 特殊处理select * from (真正子查询) p：去掉外层select，再递归解析子查询。
				if (plainSelect.getSelectItems().size() == 1 && (plainSelect.getSelectItems().get(0) instanceof AllColumns)
						&& plainSelect.getWhere() == null && plainSelect.getOrderByElements() == null
						&& plainSelect.getLimit() == null
						&& (plainSelect.getJoins() == null || plainSelect.getJoins().isEmpty())) {
					// Unwrapping applies only when the outer select has exactly one "*" item and
					// no where, order by, limit or joins. Here "select * from (select a from t) p"
					// recurses on the inner select, while "select * from t" has a table as its
					// from item and becomes a ParsedSelect.
					FromItem fromItem = plainSelect.getFromItem();
					if (fromItem instanceof SubSelect) {
						sql = ((SubSelect) fromItem).getSelectBody().toString();
						// The recursion repeats, so nested wrappers are peeled one level at a
						// time.
						return createParsedSql(sql);
					}
				}

				result = new ParsedSelect(sql, (Select) statement);
			} else if (selectBody instanceof Union) {
				result = new ParsedOther(sql);// 简单处理，暂不支持union的缓存。
			}
		} else if (statement instanceof Insert) {
			result = new ParsedInsert(sql, (Insert) statement);
		} else if (statement instanceof Update) {
			result = new ParsedUpdate(sql, (Update) statement);
		} else if (statement instanceof Delete) {
			result = new ParsedDelete(sql, (Delete) statement);
		} else if (statement instanceof CreateTable) {// 以下语句都与缓存无关，因此全部设置为Other。
			result = new ParsedOther(sql);
		} else if (statement instanceof Drop) {
			result = new ParsedOther(sql);
		} else if (statement instanceof Truncate) {
			result = new ParsedOther(sql);
		} else if (statement instanceof Replace) {
			result = new ParsedOther(sql);
		} else if (statement instanceof CreateIndex) {
			result = new ParsedOther(sql);
		} else {
			throw new RuntimeException(new StringBuilder().append("目前只支持select/insert/update/delete语句，").append(sql).append("不支持。").toString());
		}

		// A Select whose body is neither a PlainSelect nor a Union leaves result null, and null is
		// returned.
		return result;
	}
}
