/*
 * Debug-only SQL logging and parse checking, switched on and off by a static flag.
 * logActualSql(PreparedStatement, String) reflectively unwraps a Hikari proxy statement to reach
 * the MySQL driver statement, then hands its SQL text to logActualSql(String, String). That method
 * logs the SQL with a filtered call stack. check(String) parses a SQL string through SqlInfos and,
 * the first time parsing throws, logs the error with the same kind of stack. Both paths share the
 * static sqls set, so each text is reported at most once.
 */
package com.vellelia.erp.sql.check;

import com.vellelia.yes.mid.mysqls.execute.ExecuteUtil;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.mysql.cj.jdbc.ClientPreparedStatement;
import com.zaxxer.hikari.pool.HikariProxyPreparedStatement;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckSplitSql {
	/**
	 * Off by default; every public method returns at once until setCheck(true) is called.
	 */
	private static boolean check = false;
	/**
	 * Holds the texts already reported, and only ever grows. Statement logging stores the prepared
	 * SQL and check stores the raw SQL, so a text recorded by either path suppresses both.
	 */
	private static HashSet<String> sqls = new HashSet<>();
	
	private static Logger logger = LoggerFactory.getLogger(CheckSplitSql.class);
	/**
	 * Stack frames whose toString contains any of these substrings are dropped. Because matching
	 * is by substring, "Thread" also removes frames such as java.lang.Thread.getStackTrace.
	 */
	private static List<String> list = Arrays.asList("GeneralDBManager", "StatementWithLog", "PreparedStatementWithLog",
			"MultiDBPreparedStatement", "RichDocumentContext", "EntityContextAction", "EntityContext",
			"TableEntityManager", "NativeMethodAccessorImpl", "Thread", "CheckSplitSql", "DelegatingMethodAccessorImpl");

	public static void setCheck(boolean b) {
		check = b;
	}

	/** The sharding warnings (a statement run on every DSN) are written while the check flag is on. */
	public static boolean isShardingWarnEnable() {
		return check;
	}
	
	public static void logActualSql(PreparedStatement preparedStatement, String preparedSQL) {
		if(!check)
			return;
		// Skips statement logging when the MULTI_DB environment variable equals "true" in any
		// case; check() ignores this variable.
		if(System.getenv().containsKey("MULTI_DB") && System.getenv().get("MULTI_DB").equalsIgnoreCase("true"))
			return;
		if(!(preparedStatement instanceof HikariProxyPreparedStatement))
			return;
		boolean success = false;
		
		HikariProxyPreparedStatement hikariProxyPreparedStatement = (HikariProxyPreparedStatement) preparedStatement;
		Class<?> clazz = hikariProxyPreparedStatement.getClass();
		// getDeclaredField sees only the class's own fields, so the NoSuchFieldException it throws
		// moves the search up to the superclass until the "delegate" field is found.
		while (clazz != Object.class) {
			try {
				Field field = clazz.getDeclaredField("delegate");
				field.setAccessible(true);
				Object obj = field.get(hikariProxyPreparedStatement);
				// If the delegate is not a driver ClientPreparedStatement, nothing is logged, but
				// success is still set, so the fallback message is not written.
				if(obj instanceof ClientPreparedStatement) {
					ClientPreparedStatement clientPreparedStatement = (ClientPreparedStatement) obj;
			        // asSql returns the statement's SQL with the bound parameter values written
			        // in.
			        String realSql = clientPreparedStatement.asSql();
			        CheckSplitSql.logActualSql(realSql, preparedSQL);
				}
		        success = true;
		        break;
		    } catch (Throwable e) {
				clazz = clazz.getSuperclass();
		    }
		}
		// Reached only when no class below Object yielded a readable "delegate" field.
		if (!success)
			logger.info(preparedStatement + "未记录调用栈");
	}

	public static void logActualSql(String realSql, String preparedSql) {
		if(!check)
			return;
		// The key is the prepared SQL with its placeholders, so the same statement run with other
		// parameters is logged only once, showing the values from its first run.
		if (!sqls.contains(preparedSql)) {
			StringBuilder sb = new StringBuilder();
			sb.append("\r\n").append("sql语句:").append("\r\n").append(realSql).append("\r\n");
			sb.append("方法调用栈为：").append("\r\n");
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			// Only the first 15 raw frames are examined, and these include getStackTrace and this
			// class's own frames, so deeper callers never appear.
			for (int i = 0; i < stackTrace.length && i < 15; i++) {
				StackTraceElement stackTraceElement = stackTrace[i];
				if (!isApplicationFrame(stackTraceElement)) {
					continue;
				}
				sb.append(stackTraceElement.toString()).append("\r\n");
			}
			logger.info(sb.toString());
			sqls.add(preparedSql);
		}
	}
	
	public static void check(String sql) {
		if(!check)
			return;
		if(ExecuteUtil.isDDL(sql))
			return;
		SqlInfo sqlInfo = null;
		try {
			sqlInfo = SqlInfos.instance.getSqlInfo(sql);
			if (sqlInfo instanceof SelectSqlInfo) {
				SelectSqlInfo selectSqlInfo = (SelectSqlInfo) sqlInfo;
				// The result is discarded; the call is made only to see whether building the
				// complex SQL throws.
				selectSqlInfo.getComplexSQL();
			}
		} catch (Throwable e) {
			if (!sqls.contains(sql)) {
				
				String error = "分库sql解析不通过："+(e.getMessage())+ "SQL语句为：\r\n"+sql;
				logger.error(error);
				logger.error("方法调用栈为：");
				StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
				for (int i = 0; i < stackTrace.length && i < 15; i++) {
					StackTraceElement stackTraceElement = stackTrace[i];
					if (!isApplicationFrame(stackTraceElement)) {
						continue;
					}
					logger.error(stackTraceElement.toString());
				}
				sqls.add(sql);
			}
		} finally {
			// Runs on success and on failure, removing this SQL's entry from SqlInfos.instance.
			SqlInfos.instance.remove(sql);
		}
	}

	/**
	 * Returns false as soon as any entry of list occurs in the frame's text.
	 */
	private static boolean isApplicationFrame(StackTraceElement stackTraceElement) {
		for (String str : list) {
			if (stackTraceElement.toString().contains(str)) {
				return false;
			}
		}
		return true;
	}
}
