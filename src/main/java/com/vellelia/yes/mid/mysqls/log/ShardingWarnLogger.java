/*
 * Logs a warning when one sharded SQL statement runs against all its DSNs, provided the
 * CheckSplitSql switch is on. The message lists the thread, time, current SQL time card ticket,
 * group key, DSNs, table, parameters and SQL, and is followed by a slice of the current call
 * stack.
 */
package com.vellelia.yes.mid.mysqls.log;

import com.vellelia.erp.sql.check.CheckSplitSql;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.sql.SqlInfo;
import com.vellelia.yes.mid.server.weight.WeightServiceCenter;
import com.vellelia.yes.mid.server.weight.card.SqlTimeCard;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分片SQL警告日志
 *
 */
public class ShardingWarnLogger {
	
	private static Logger logger = LoggerFactory.getLogger(ShardingWarnLogger.class);
	
	/**
	 * 对所有DSN发出警告
	 * @param title 标题
	 * @param groupKey 站点
	 * @param dsnNames 所有执行该SQL的DSN
	 * @param parameters 参数
	 * @param sqlInfo sql
	 */
	public static void warnAllDSN(String title, String groupKey, String[] dsnNames, Parameters parameters, SqlInfo sqlInfo) {
		//判断是否开启allDSN警告
		if(!CheckSplitSql.isShardingWarnEnable()) {
			// When the switch is off nothing is built or logged, stack capture included.
			return ;
		} 
		
		//打印：如果此SQL设置成这种模式，在所有DSN上都执行了一遍
		SqlTimeCard card = WeightServiceCenter.getInstance().getCurSqlTimeCard();
		
		// A null card logs "未知" as the ticket, and null parameters log an empty value.
		String text = buildMultiString(
				"##################################  " + title +"  #####################################",
				"【线程】:" + Thread.currentThread().getName() ,
				"【时间】:" + LocalDateTime.now(),
				"【调用】:" + (card == null ? "未知" : card.getTicket()),
				"【GroupKey】: " + groupKey ,
				"【DSN】: " + String.join(",", dsnNames) ,
				"【Table】:" + sqlInfo.getTableName(),
				"【Parameters】:" + (parameters == null ? "" : parameters.toString()),
				"【SQL】: " + sqlInfo.toString() 
		);
		
		logger.warn(text);
		
		//记录调用堆栈
		ShardingWarnLogger.logStackTrack();
	}
	
	private static String buildMultiString(String... strings) {
		StringBuilder sb = new StringBuilder();
		
		for(String str : strings) {
			// Each part is prefixed with CRLF, so the message starts on a new line after the
			// logger's own prefix.
			sb.append("\r\n").append(str);
		}
		
		return sb.toString();
	}
	
	private static void logStackTrack() {
		//记录堆栈信息
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		
		// Frames below index 12 are skipped, and at most indices 12 to 34 are logged: a 20-frame
		// stack logs frames 12 to 19, a 50-frame stack logs 12 to 34, and a stack of 12 frames or
		// fewer logs nothing.
		int minIndex = 12;        	
		int maxIndex = stackTrace.length > 35 ? 35 : stackTrace.length;
		
        if (stackTrace != null && stackTrace.length > minIndex) {
            for (int i = minIndex; i < maxIndex; i++) {
                if(stackTrace[i] != null) {
                	// Each frame goes out as its own warn entry, not appended to the main message.
                	logger.warn(stackTrace[i].toString());
                }
            }
        }
	}
	
}
