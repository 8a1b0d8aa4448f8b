/*
 * Times nested code intervals per thread and writes the results through the slf4j logger. Each
 * thread holds one ActionRecorder in a ThreadLocal: startFirstAction creates it, startAction
 * returns an integer handle that subAction and endActive use, and printLog(-1) prints the records
 * and drops the recorder. With isDebug false the recording methods keep nothing and return -1 or
 * null, and endActive only logs the name. Action names can be built from mixed arguments, with
 * QueryArguments and lists rendered as parameter text and, when enabled, filled into ?-split SQL
 * by getPrintCompleteSql.
 */
package com.vellelia.erp.performance;

import com.vellelia.erp.performance.trace.ITraceObject;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代码的性能监控类，需要代码中手动隔不同的间隔去调用该类的日志方法。<br>
 * 开关 isDebug 默认只在 INFO 打开的时候进行性能记录，如果需要在非 INFO level 打开性能记录，需要设置为true <br>
 */
public class Performance {
	
	/**
	 * Cleared only by printLog(-1), so records stay with a pooled thread until that call.
	 */
	private static ThreadLocal<ActionRecorder> t = new ThreadLocal<ActionRecorder>();
	
	private static final Logger logger = LoggerFactory.getLogger(Performance.class);
	
	/**
	 * Read once when the class loads; later logger level changes do not affect it, but the field
	 * is public and may be set directly.
	 */
	public static boolean isDebug = logger.isInfoEnabled();
	
	/** 是否打印完整sql */
	private static boolean isPrintCompleteSql = false;
	
	/**
	 * 设置是否打印完整sql
	 * @param isPrintCompleteSql
	 */
	public static void setPrintCompleteSql(boolean isPrintCompleteSql) {
		Performance.isPrintCompleteSql = isPrintCompleteSql;
	}

	/**
	 * 获得是否打印完整sql
	 * @return isPrintCompleteSql
	 */
	public static boolean isIsPrintCompleteSql() {
		return isPrintCompleteSql;
	}

	/**
	 * 开始记录一个时间区间，区间名称为 activeName，开始计时，并进行；<br>
	 * 一般用在某个 Logic 的方法里面，方法跳出的时候，需要调用printLog(id)打印性能日志，否则消耗的内存会越来越大！<br>
	 * 
	 * @param objects
	 * @return 返回要结束的计时的开关
	 */
	
	public static int startFirstAction(Object ... objects) {
		if (!isDebug) return -1;
		ActionRecorder recorder = t.get();
		// A repeated startFirstAction keeps the existing recorder and its records, and only warns.
		if (recorder != null) {
			logger.warn("startFirstRecord()方法调用错误，之前调用过这个方法。");
		} else {
			recorder = new ActionRecorder();
			t.set(recorder);
		}
		return startAction(objects);
	}
	/**
	 * 开始记录一个时间区间，区间名称为 activeName，开始计时；这个方法要在startFirstAction之后调用。<br>
	 * 
	 * @param objects
	 * @return 返回要结束的计时的开关
	 */
	public static int startAction(Object ... objects) {
		if (!isDebug) return -1;
		
		ActionRecorder recorder = t.get();
		
		Object actionName;
		// An explicit null array gives an empty name, a single argument is kept as the object
		// itself, and zero or several arguments go through getActionName, where zero yields an
		// empty string.
		if (objects == null) {
			actionName = "";
		} else if (objects.length == 1) {
			actionName = objects[0];
		} else {
			actionName = getActionName(objects);
		}
		// Without startFirstAction on this thread the name is only logged and -1 is returned,
		// which subAction ignores and endActive just logs.
		if (recorder == null) {
			logger.info(actionName == null ? "null" : actionName.toString());
			return -1;
		}
		return recorder.startAction(actionName);
	}
	
	public static Object getActionName(Object[] objects) {
		StringBuilder sb = new StringBuilder(1024);
		
		Object tmp = null;
		int len = objects.length;
		for (int i = 0; i < len; i++) {
			tmp = objects[i];
			if (tmp == null) {
				continue;
			}
			if (tmp instanceof QueryArguments) {
				getQueryArgumentsString((QueryArguments) tmp, sb);
			} else if (tmp instanceof List) {
				getListString((List) tmp, sb);
			} else {
				// Pieces are joined without separators; a String containing ? is taken as SQL and
				// starts a new line, e.g. ("a=?", arguments holding 5) gives a newline, a=?, then
				// #0:5.
				if (tmp instanceof String && ((String) tmp).contains("?")) {
					sb.append("\n");
				}
				sb.append(tmp);
			}
		}
		Object actionName = sb.toString();
		return actionName;
	}
	
	public static String getPrintCompleteSql(Object[] objects) {
		if (!isIsPrintCompleteSql()) {
			return "";
		}
		QueryArguments curArguments = null;
		ArrayList list = null;
		String[] sql = null;
		
		Object tmp = null;
		int len = objects.length;
		// When several arguments of one kind are given the last one wins, and QueryArguments take
		// precedence over a list for both outputs.
		for (int i = 0; i < len; i++) {
			tmp = objects[i];
			if (tmp == null) {
				continue;
			}
			if (tmp instanceof QueryArguments) {
				curArguments = (QueryArguments) tmp;
			} else if (tmp instanceof List) {
				list = (ArrayList) tmp;
			} else if (tmp instanceof String && ((String) tmp).contains("?")) {
				// String.split drops trailing empty pieces, so a=? and b=? gives two pieces, and
				// parameter i is appended after piece i.
				sql = ((String)tmp).split("\\?");
			}
		}
		StringBuilder sbags = new StringBuilder(1024);
		if (curArguments != null){
			getQueryArgumentsString(curArguments, sbags);
		} else {
			getListString(list, sbags);
		}
		
		StringBuilder sb = new StringBuilder(1024);
		getPrintCompleteSql(sb, curArguments, list, sql);
		// Parameters come first, then the filled SQL; when neither was produced sb is empty and an
		// empty string is returned.
		if (sbags.length() > 0 && sb.length() > 0) {
			return "\nSQL参数:[" + sbags.toString() + "]" + "\n" + "完整SQL:[" + sb.toString() + "]";
		} else if (sbags.length() > 0 && sb.length() == 0) {
			return "\nSQL参数:[" + sbags.toString() + "]";
		} else if (sbags.length() == 0 && sb.length() > 0) {
			return "\n完整SQL:[" + sb.toString() + "]";
		}
		return sb.toString();
	}
	
	private static void getPrintCompleteSql(StringBuilder sb, QueryArguments curArguments, ArrayList list, String[] sql) {
		if (sql == null || sql.length <= 0) return;
		List<SqlString> sqlStrings = new ArrayList<SqlString>();
		if (curArguments != null) {
			SqlString completeSql = new SqlString();
			sqlStrings.add(completeSql);
			// Pieces and parameters alternate; String parameters are wrapped in single quotes
			// before appendPara, and parameters beyond the number of pieces are left out.
			for (int i1 = 0; i1 < sql.length; i1++) {
				completeSql.append(sql[i1]);
				if (i1 < curArguments.size()) {
					if(curArguments.get(i1) instanceof String){
						completeSql.appendPara("'"+curArguments.get(i1)+"'");
					}else{
						completeSql.appendPara(curArguments.get(i1));
					}
				}
			}
		} else if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof PSArgs) {
					// For a batch, each PSArgs element gives its own filled SQL, at most 100 of
					// them; other list elements are skipped.
					if (sqlStrings.size() >= 100) {
						break;
					}
					PSArgs psArgs = (PSArgs) list.get(i);
					SqlString completeSql = new SqlString();
					sqlStrings.add(completeSql);
					for (int i1 = 0; i1 < sql.length; i1++) {
						completeSql.append(sql[i1]);
						if (i1 < psArgs.size()) {
							if(psArgs.get(i1) instanceof String){
								completeSql.appendPara("'"+psArgs.get(i1)+"'");
							}else{
								completeSql.appendPara(psArgs.get(i1));
							}
						}
					}
				}
			}
		}
		if (sqlStrings.size() > 0) {
			for (int i = 0; i < sqlStrings.size(); i++) {
				SqlString sqlString = sqlStrings.get(i);
				if (i > 0) {
					sb.append("\n");
				}
				sb.append(sqlString.getCompleteSql());
			}
		}
	}

	/**
	 * 在某个时间区间 action 内记录一个子时间区间，子时间区间的名称为 info；并进行；<br>
	 * 
	 * @param action
	 * @param info
	 */
	public static void subAction(int action, String info) {
		// A handle other than -1 is taken to belong to this thread's current recorder.
		if (action == -1 || !isDebug) return;
		ActionRecorder recorder = t.get();
		recorder.startSubAction(action, info);
	}

	/**
	 * 标记某个时间区间 action 的结束；
	 * 
	 * @param action
	 *            时间区间，是 startFirstAction() 的返回值；
	 * @param objects
	 */
	public static void endActive(int action, Object...objects) {
		// Without recording, the end is still logged at info with the name built as in startAction
		// and the handle value.
		if(action == -1 || !isDebug) {
			Object actionName;
			if (objects == null) {
				actionName = "";
			} else if (objects.length == 1) {
				actionName = objects[0];
			} else {
				actionName = getActionName(objects);
			}
			logger.info(String.valueOf(actionName) + " endActive action=" + action);
			return;
		}
		
		ActionRecorder recorder = t.get();
		recorder.endActive(action);
	}
	
	/**
	 * 获取统计完成的所有 actionName 以及执行时间；<br>
	 * Performance.printLog(); 这个方法需要在getString和getStackTraceString后面才调用。<br>
	 * 
	 * @return
	 */
	public static String getString() {
		if (!isDebug) return null;
		ActionRecorder recorder = t.get();
		// Returns null when recording is off and the text NULL when this thread has no recorder.
		return recorder == null ? "NULL" : recorder.getString();
	}
	
	/**
	 * 打印 logger 的统计；<br>
	 * 这个方法需要在getString和getStackTraceString后面才调用。<br>
	 */
	public static void printLog() {
		printLog(-1);
	}

	/**
	 * 打印某个 action 的记录信息；<br>
	 * 
	 * @param action
	 */
	public static void printLog(int action) {
		if (!isDebug) return;
		ActionRecorder recorder = t.get();
		if (recorder != null) {
			recorder.printLog(action);
			// Printing a single action leaves the recorder in place; only the full print (-1)
			// removes it.
			if (action == -1) {
				t.set(null); // 清除当前线程的记录
			}
		}
	}
	
	/**
	 * 返回 action 的堆栈精简 String；<br>
	 * 这个方法需要在getString和getStackTraceString后面才调用。<br>
	 * 
	 * @param formula
	 * @return
	 */
	public static String getStackTraceString(ITraceObject formula) {
		// Does not check isDebug; returns empty text when the thread has no recorder.
		ActionRecorder recorder = t.get();
		if (recorder == null) {
			return "";
		}
		return recorder.getStackTraceString(formula);
	}

	private static void getQueryArgumentsString(QueryArguments args, StringBuilder sb) {
		if (args != null) {
			int length = args.size();
			for(int i=0;i<length;i++){
				// Only the first ten parameters get an #index: label, e.g. values 5 and x give
				// #0:5 #1:x. Once the builder, counting text already in it, reaches 8182
				// characters, ...... is added and the rest is dropped.
				if (i < 10) {
					sb.append("#");
					sb.append(i);
					sb.append(":");
				}
				sb.append(args.get(i));
				if(i != length-1){
					sb.append(" ");
				}
				if (sb.length() >= 8182) {
					sb.append("......");
					break;
				}
			}
		}
	}

	private static void getListString(List<?> list, StringBuilder sb) {
		if (list != null) {
			sb.append("[");
			Object tmp = null;
			int length = list.size();
			for(int i=0;i<length;i++){
				tmp = list.get(i);
				if(i>0){	
					sb.append(", ");
				}
				
				if(tmp instanceof QueryArguments){
					getQueryArgumentsString((QueryArguments)tmp, sb);
				}else{
					sb.append(tmp);
				}
				
				// On truncation the method returns before the closing bracket, so the text ends in
				// ...... without ].
				if (sb.length() >= 8182) {
					sb.append("......");
					return;
				}
			}
			sb.append("]");
		}
	}
}
