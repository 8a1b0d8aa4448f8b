package com.vellelia.yigo.mid.variant.log;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.variant.VariantData;

import java.util.List;

/**
 * 变量日志存档接口
 *
 */
public interface ILogArchiveIO { 
	
	/**
	 * 日志存档
	 * 
	 * @param context
	 * @param logs
	 * @return
	 */
	public List<LogKey> archiveLog(DefaultContext context, List<VariantData> logs);
	
	/**
	 * 读取日志记录
	 * 
	 * @param context
	 * @param instanceID 流程实例ID
	 * @param docID      docID
	 * @return
	 */
	public List<VariantData> loadLogs(DefaultContext context, long instanceID, String docID);
}
