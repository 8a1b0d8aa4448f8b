/*
 * Records timed actions per thread through an ActionRecorder kept in a ThreadLocal, and formats
 * SQL text and arguments into readable labels. A caller starts with startFirstAction, which
 * creates the recorder for the current thread. It then uses the int handles returned by
 * startAction with subAction and endActive. printLog(-1) prints the recording and discards the
 * recorder. When isDebug is false, the recording methods do nothing and return -1. getActionName
 * and getPrintCompleteSql turn QueryArguments, argument lists and SQL strings with '?'
 * placeholders into label text.
 */
package com.vellelia.erp.performance;

import com.vellelia.erp.performance.trace.ITraceObject;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Performance {

	public static boolean RUN_IN_DEBUG = true;
	/**
	 * Evaluated once at class load from whether info logging is enabled, so changing the log level
	 * later has no effect on it.
	 */
	public static boolean isDebug = LoggerFactory.getLogger(com.vellelia.erp.performance.Performance.class).isInfoEnabled();
	private static boolean isPrintCompleteSql = false;
	public static void setPrintCompleteSql(boolean isPrint) {
		isPrintCompleteSql = isPrint;
	}

	public static boolean isIsPrintCompleteSql() {
		return isPrintCompleteSql;
	}

	/**
	 * A null value means no top-level action has been started on this thread, or the last
	 * printLog(-1) cleared it.
	 */
	private static ThreadLocal<ActionRecorder> recorders = new ThreadLocal<ActionRecorder>();
	private static final Logger logger = LoggerFactory.getLogger(com.vellelia.erp.performance.Performance.class);

	/**
	 * If a recorder already exists, this logs a warning and reuses it rather than replacing it.
	 * Either way the handle comes from startAction.
	 */
	public static int startFirstAction(Object ... objects) {
		if (!isDebug) {
			return -1;
		}

		ActionRecorder recorder = recorders.get();
		if (recorder != null) {
			logger.warn("startFirstRecord()方法调用错误，之前调用过这个方法。");
		} else {
			recorder = new ActionRecorder();
			recorders.set(recorder);
		}
		return startAction(objects);
	}

	/**
	 * The label is an empty string for a null array, the sole element for one argument, or the
	 * getActionName concatenation otherwise. Without a recorder, the label is only logged and -1
	 * is returned, so later subAction and endActive calls with that handle skip recording.
	 */
	public static int startAction(Object ... objects) {
		if (!isDebug) {
			return -1;
		}

		ActionRecorder recorder = recorders.get();
		Object actionName;
		if (objects == null ) {
			actionName = "";
		} else if (objects.length == 1) {
			actionName = objects[0];
		} else {
			actionName = getActionName(objects);
		}

		if (recorder == null) {
			logger.info(actionName == null ? "null" : actionName.toString());
			return -1;
		} else {
			return recorder.startAction(actionName);
		}
	}
	/**
	 * Skips nulls and appends each element in order, expanding QueryArguments and Lists through
	 * the helpers. A string containing '?' is put on its own line. Example: ("load", "select *
	 * from t where id=?", args holding 5) gives "load\nselect * from t where id=?#0:5".
	 */
	public static Object getActionName(Object[] objects) {
		StringBuilder sb = new StringBuilder(1024);
		int len = objects.length;
		Object actionName;
		for (int i=0; i<len ;i++) {
			Object tmp = objects[i];
			if (tmp != null) {
				if (tmp instanceof QueryArguments) {
					getQueryArgumentsString((QueryArguments)tmp, sb);
				} else if (tmp instanceof List) {
					getListString((List)tmp,sb);
				} else {
					if (tmp instanceof String && ((String)tmp).contains("?")) {
						sb.append("\n");
					}
					sb.append(tmp);
				}
			}
		}
		actionName = sb.toString();
		return actionName;
	}
	/**
	 * Returns an empty string unless complete-SQL printing is enabled. When several objects of one
	 * kind are present, the last QueryArguments, the last List and the last '?'-containing string
	 * win. The result is an argument section, a filled-in SQL section, both, or an empty string.
	 */
	public static String getPrintCompleteSql(Object[] objects) {
		if (!isIsPrintCompleteSql()) return "";

		QueryArguments curArguments = null;
		ArrayList list = null;
		String[] sql = null;
		int len = objects.length;
		for (int i=0; i<len ;i++) {
			Object tmp = objects[i];
			if (tmp != null ) {
				if (tmp instanceof QueryArguments) {
					curArguments = (QueryArguments)tmp;
				} else if (tmp instanceof List) {
					list = (ArrayList)tmp;
				} else if (tmp instanceof String && ((String)tmp).contains("?")) {
					sql = ((String) tmp).split("\\?");
				}
			}
		}
		StringBuilder sbags = new StringBuilder(1024);
		if (curArguments != null) {
			getQueryArgumentsString(curArguments, sbags);
		} else {
			getListString(list, sbags);
		}

		StringBuilder sb = new StringBuilder(1024);
		getPrintCompleteSql(sb, curArguments, list, sql);

		if (sbags.length() > 0 && sb.length() > 0) {
			return "\nSQL参数:[" + sbags + "]\n完整SQL:[" + sb + "]";
		} else if (sbags.length() > 0 && sb.length() == 0) {
			return "\nSQL参数:[" + sbags + "]";
		} else if (sbags.length() == 0 && sb.length() > 0) {
			return "\n完整SQL:[" + sb + "]";
		} else {
			return sb.toString();
		}
	}
	/**
	 * Splits the SQL at '?' and appends each segment followed by the argument at the same index;
	 * segments past the argument count get no parameter. String arguments are wrapped in single
	 * quotes before appendPara. With a single QueryArguments, one SqlString is built. With a list,
	 * one SqlString is built per QueryArguments element. All results are joined by newlines.
	 */
	private static void getPrintCompleteSql(StringBuilder sb,QueryArguments curArguments,ArrayList list, String[] sql) {
		if (sql!=null && sql.length > 0) {
			List<SqlString> sqlStrings = new ArrayList<SqlString>();
			if (curArguments !=null) {
				SqlString completeSql = new SqlString();
				sqlStrings.add(completeSql);
				for (int j=0;j<sql.length;j++) {
					completeSql.append(sql[j]);
					if (j < curArguments.size()) {
						if (curArguments.get(j) instanceof String) {
							completeSql.appendPara("'"+curArguments.get(j)+"'");
						} else {
							completeSql.appendPara(curArguments.get(j));
						}
					}
				}
			} else if (list!=null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// Caps list output at 100 filled-in statements; further elements are ignored.
					if (list.get(i) instanceof QueryArguments && sqlStrings.size() < 100) {
						QueryArguments psArgs = (QueryArguments)list.get(i);
						SqlString completeSql = new SqlString();
						sqlStrings.add(completeSql);
						for (int j=0;j<sql.length;j++) {
							completeSql.append(sql[j]);
							if (j < psArgs.size()) {
								if (psArgs.get(j) instanceof String) {
									completeSql.appendPara("'"+psArgs.get(j)+"'");
								} else {
									completeSql.appendPara(psArgs.get(j));
								}
							}
						}
					}
				}
			}

			if (sqlStrings.size() > 0) {
				for (int i = 0; i < sqlStrings.size(); i++) {
					SqlString sqlString = sqlStrings.get(i);
					if (i > 0) sb.append("\n");
					sb.append(sqlString.getCompleteSql());
				}
			}
		}
	}

	/**
	 * Relies on the current thread having a recorder, which holds when the handle came from
	 * startAction on this same thread.
	 */
	public static void subAction(int action, String info) {
		if (action == -1 || !isDebug) {
			return;
		}

		ActionRecorder recorder = recorders.get();
		recorder.startSubAction(action, info);
	}

	/**
	 * With handle -1 or debugging off, the label and handle are only logged instead of being
	 * passed to the recorder.
	 */
	public static void endActive(int action, Object ... actionName) {
		if (action == -1 || !isDebug) {
			Object objectName;
			if (actionName == null ) {
				objectName = "";
			} else if (actionName.length == 1) {
				objectName = actionName[0];
			} else {
				objectName = getActionName(actionName);
			}
			logger.info((objectName == null ? "null" : objectName.toString()) + " endActive action=" + action);
			return;
		}

		ActionRecorder recorder = recorders.get();
		recorder.endActive(action);
	}

	/**
	 * Returns null when debugging is off, and the literal "NULL" when this thread has no recorder.
	 */
	public static String getString() {
		if (!isDebug) {
			return null;
		}

		ActionRecorder recorder = recorders.get();
		return recorder == null ? "NULL" :recorder.getString();
	}

	public static void printLog() {
		printLog(-1);
	}

	/**
	 * Only -1 clears the thread's recorder after printing, so the next startFirstAction starts a
	 * fresh recording. Other handles print without clearing.
	 */
	public static void printLog(int action) {
		if (!isDebug) {
			return;
		}

		ActionRecorder recorder = recorders.get();
		if (recorder != null) {
			recorder.printLog(action);
			if (action == -1) {
				recorders.set(null);
			}
		}
	}

	/**
	 * Only the first ten arguments get a "#i:" index prefix; arguments are separated by spaces.
	 * The 8182 limit counts the whole builder, including text appended before this call, and ends
	 * output with "......".
	 */
	private static void getQueryArgumentsString(QueryArguments args, StringBuilder sb) {
		if (args != null) {
			int length = args.size();
			for (int i = 0; i < length; i++) {
				if (i < 10) {
					sb.append("#").append(i).append(":");
				}
				sb.append(args.get(i));
				if (i != length - 1) {
					sb.append(" ");
				}
				if (sb.length() >= 8182) {
					sb.append("......");
					break;
				}
			}
		}
	}

	/**
	 * When truncated, the closing bracket is not appended, and the limit applies to the whole
	 * builder.
	 */
	private static void getListString(List<?> list, StringBuilder sb) {
		if (list != null) {
			sb.append("[");
			Object tmp; 
			int length = list.size();
			for (int i = 0; i < length; i++) {
				tmp = list.get(i);
				if (i > 0) {
					sb.append(", ");
				}
				if (tmp instanceof QueryArguments) {
					getQueryArgumentsString((QueryArguments)tmp, sb);
				} else {
					sb.append(tmp);
				}
				if (sb.length() >= 8182) {
					sb.append("......");
					return;
				}
			}
			sb.append("]");
		}
	}

	/**
	 * Unlike the other recording methods, this ignores isDebug and returns an empty string
	 * whenever the thread has no recorder.
	 */
	public static String getStackTraceString(ITraceObject formula) {
		ActionRecorder recorder = recorders.get();
		if(recorder == null){
			return "";
		}
		return recorder.getStackTraceString(formula);


	}

}
