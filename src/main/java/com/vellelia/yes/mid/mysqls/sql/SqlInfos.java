/*
 * Caches two things per exact SQL text: the parser's result and the SqlInfo built from it.
 * getSqlInfo checks the SqlInfo cache first. On a miss it calls createSqlInfo, which gets the
 * statement from parseSql (backed by the parse cache) and passes it to buildSqlInfo, which picks
 * the SqlInfo subtype from the statement type. remove and clearData act on both caches together,
 * while reparseSql refreshes only the parse cache. The private constructor leaves the shared
 * instance as the single entry point.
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
import net.dallatro.jsqlparser.query.extend.ParseHelper;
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

/**
 * Process-wide cache of SqlInfo keyed by exact SQL text, with a size taken from the SqlInfosCache
 * setting and 5000 by default.
 */
public class SqlInfos {

    private static final Logger logger = LoggerFactory.getLogger(SqlInfos.class);

    /**
     * Default size, replaced in the constructor only when the SqlInfosCache setting has a Size
     * entry.
     */
    private int cacheSize = 5000;
    private LRUCacheNew<String, SqlInfo> sqlInfoCache = null;

    /**
     * With no global meta factory, no such setting or no Size entry, the default of 5000 stays; a
     * Size of 200 gives a SqlInfo cache of 200 entries.
     */
    private SqlInfos() {
        IMetaFactory factory = MetaFactory.getGlobalInstance();
        if (factory != null) {
            MetaSimpleSetting setting = factory.getSetting().getSimpleSetting("SqlInfosCache");
            if (setting != null && setting.get("Size") != null) {
                this.cacheSize = TypeConvertor.toInteger(setting.get("Size"));
            }
        }
        sqlInfoCache = new LRUCacheNew<String, SqlInfo>(this.cacheSize);
    }

    /**
     * Besides being the shared entry point, this instance's monitor is the lock that getSqlInfo
     * takes while creating a missing entry.
     */
    public static final SqlInfos instance = new SqlInfos();

    public SqlInfo getSqlInfo(String sql) {
        // Unlocked read first; the second lookup under the lock stops two threads from building
        // the same SqlInfo.
        SqlInfo sqlInfo = sqlInfoCache.get(sql);
        if (sqlInfo == null) {
            synchronized (instance) {
                sqlInfo = sqlInfoCache.get(sql);
                if (sqlInfo == null) {
                    // Timing is recorded only on a cache miss, around parsing and building
                    // together.
                    int pid = Performance.startAction("createSqlInfo:", sql);
                    sqlInfo = this.createSqlInfo(sql);
                    Performance.endActive(pid, new Object[] {});
                    // The entry is stored only after createSqlInfo returns, so a build that throws
                    // leaves nothing here and the next call tries again.
                    sqlInfoCache.put(sql, sqlInfo);
                }
            }
        }
        return sqlInfo;
    }    
    
    /**
     * Both caches are checked for null and emptied for this text, so the next getSqlInfo parses
     * and builds it afresh.
     */
    public void remove(String sql) {
    	if (parseCache != null) {
    		parseCache.remove(sql);
    	}
    	if (sqlInfoCache != null) {
    		sqlInfoCache.remove(sql);
    	}
    }
    
    /**
     * Unlike remove, this has no null checks and empties both caches for every SQL text at once.
     */
    public void clearData() {
        this.sqlInfoCache.clear();
        parseCache.clear();
    }
    
    /**
     * This is built during field init, before the constructor body runs, so it always uses the
     * default size of 5000 and never the configured one.
     */
    private LRUCacheNew<String, Object> parseCache = new LRUCacheNew<String, Object>(cacheSize);
    public Statement parseSql(String sql) throws JSQLParserException {
    	Statement statement;
        // Parse failures are cached too, so a bad statement is not parsed again; the same
        // exception instance is rethrown each time.
        Object parsedTmp = parseCache.get(sql);
        if (parsedTmp == null) {
            CCJSqlParserManager parserManager = new CCJSqlParserManager();
            try {
                statement = parserManager.parse(new StringReader(sql));
            }
            catch (JSQLParserException e) {
                logger.warn("SQL语句无法解析：{}", sql);
                parsedTmp = e;
                parseCache.put(sql, parsedTmp);
                // The failure is stored before it is rethrown, so the next parseSql for this text
                // throws it again without running the parser.
                throw e;
            }
            parsedTmp = statement;
            // The same Statement object is handed to every later caller, so a caller that changes
            // the returned tree changes what later callers receive.
            parseCache.put(sql, parsedTmp);
        } else {
            if (parsedTmp instanceof JSQLParserException) {
                throw ((JSQLParserException)parsedTmp);
            } else {
                statement = (Statement) parsedTmp;
            }
        }
        return statement;
    }
    /**
     * Always parses again and overwrites the cached entry, whether it was a success or a failure.
     */
    public Statement reparseSql(String sql) throws JSQLParserException {
    	Statement statement;
        Object parsedTmp;
        CCJSqlParserManager parserManager = new CCJSqlParserManager();
        try {
            statement = parserManager.parse(new StringReader(sql));
        }
        catch (JSQLParserException e) {
            parsedTmp = e;
            parseCache.put(sql, parsedTmp);
            throw e;
        }
        parsedTmp = statement;
        // Only the parse cache is refreshed; a SqlInfo already cached for this text is not rebuilt
        // until remove or clearData drops it.
        parseCache.put(sql, parsedTmp);
        return statement;
    }
    
    private SqlInfo createSqlInfo(String sql) {
        Statement statement = null;
		try {
			statement = parseSql(sql);			
        } catch (JSQLParserException e) {
            // The checked parse error becomes unchecked with the SQL text attached, and because
            // the failure stays in parseCache, repeated calls for the same text fail the same way.
            throw new RuntimeException("SQL语句解析失败：" + sql, e);
        }
		return buildSqlInfo(sql, statement);
    }
    
    private SqlInfo buildSqlInfo(String sql, Statement statement) {
    	SqlInfo sqlInfo = null;
    	if (statement instanceof Select) {
    		SelectBody selectBody = ((Select)statement).getSelectBody();
    		if (selectBody instanceof PlainSelect) {
    			PlainSelect selectInfo = (PlainSelect) selectBody;
    			// A bare "select * from (subquery)" with no filter, ordering, limit, join, grouping or
    			// distinct is unwrapped, so the inner select is analysed in its place.
    			if (selectInfo.getSelectItems().size() == 1 && selectInfo.getSelectItems().get(0) instanceof AllColumns
    					&& selectInfo.getWhere() == null && selectInfo.getOrderByElements() == null 
    					&& selectInfo.getLimit() == null
    					&& (selectInfo.getJoins() == null || selectInfo.getJoins().isEmpty())
    					&& (selectInfo.getGroupByColumnReferences() == null || selectInfo.getGroupByColumnReferences().isEmpty())
    					&& selectInfo.getDistinct() == null) {
    				FromItem fromItem = selectInfo.getFromItem();
    				if (fromItem instanceof SubSelect) {
    					// Only the local variable is reassigned to a new Select around the inner
    					// body, so the cached outer Statement is left unchanged; for example
    					// "select * from (select id from t where id = ?) x" is analysed as "select
    					// id from t where id = ?".
    					statement = new Select();
    					((Select) statement).setSelectBody(((SubSelect)fromItem).getSelectBody());
    				} 
    			} 
    		}
        	// The original SQL text is passed along with the possibly unwrapped statement, so
        	// getSql on the result still returns the outer text.
        	sqlInfo = ParseHelper.createSelectInfo(sql, (Select) statement);            
        } else if (statement instanceof Insert) {
            sqlInfo = new InsertSqlInfo(sql, (Insert) statement);
        } else if (statement instanceof Update) {
            sqlInfo = new UpdateSqlInfo(sql, (Update) statement);
        } else if (statement instanceof Delete) {
        	sqlInfo = new DeleteSqlInfo(sql, (Delete) statement);
        }  else {
            // Any statement type other than select, insert, update or delete fails here.
            throw new RuntimeException("目前只支持select/insert/update/delete/truncate语句，" + sql + "不支持。");
        }
    	return sqlInfo;
    }

    public int getJDBCParameterCount(String sql) {
        // Reads the cache without building, so asking for a count never adds an entry.
        SqlInfo sqlInfo = this.sqlInfoCache.get(sql);
        if (sqlInfo == null) {
            // Falls back to counting '?' characters when the SQL is not cached; a '?' inside a
            // string literal is also counted.
            return StringUtils.countMatches(sql, '?');
        }
        return sqlInfo.getJDBCParameterCount();
    }

    /**
     * Parses sample row-value IN conditions and multi-row inserts and logs each parsed statement;
     * it does not use either cache.
     */
    public static void main(String[] args) throws Throwable {
        CCJSqlParserManager parserManager = new CCJSqlParserManager();
        Statement stmt = parserManager.parse(new StringReader("select * from a where (a, b) in (1, 1)"));
        logger.info(TypeConvertor.toString(stmt));
        stmt = parserManager.parse(new StringReader("select * from a where (a, b) in ((1, 1), (2, 2))"));
        logger.info(TypeConvertor.toString(stmt));
        stmt = parserManager.parse(new StringReader("select * from a where (a, b) in (select c, d from e)"));
        logger.info(TypeConvertor.toString(stmt));

        stmt = parserManager.parse(new StringReader("insert into a (a, b) values (1, 1)"));
        logger.info(TypeConvertor.toString(stmt));
        stmt = parserManager.parse(new StringReader("insert into a (a, b) values (1, 1), (2, 2)"));
        logger.info(TypeConvertor.toString(stmt));
    }
}
