package com.vellelia.yigo.mid.log;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.variant.VariantData;
import com.vellelia.yigo.mid.variant.VariantKey;
import com.vellelia.yigo.mid.variant.log.ILogArchiveIO;
import com.vellelia.yigo.mid.variant.log.LogKey;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * bpm log archive is processed by this proxy
 */
public class ArchiveProxy {

	/**
	 * Number of log rows gathered before each call to archiveLog; a query returning 2500 rows is
	 * archived in batches of 1000, 1000 and 500.
	 */
	private static final int BATCH_SIZE = 1000;
	
	/**
	 * Keys returned by the archive IO accumulate here across every batch and are all deleted in
	 * one go; the list is never cleared, so one proxy used for two runs deletes the first run's
	 * keys again.
	 */
	private List<LogKey> toDeleteKeys = new ArrayList<LogKey>();
	private String type;
	
	public ArchiveProxy(String type) {
		this.type = type;
	}
	
	/**
	 * archive log before given date
	 */
	public void archive(DefaultContext context, Date date) throws Throwable {
		// A separate context built from the caller's VE, so the deletes are committed or rolled
		// back on their own.
		DefaultContext taskContext = null;
		try {
			taskContext = new DefaultContext(context.getVE());
			
			// load (and archive) logs, log keys are collected and used to delete records.
			this.loadAndArchive(taskContext, date);
			
			// delete logs loaded before
			this.deleteLog(taskContext);

			// Runs only after every batch has been archived and deleted, so a failure in either
			// step rolls back all of this run's deletes.
			taskContext.commit();
			
			LogSvr.getInstance().info("bpm log archive completed...");
		} catch (Throwable e) {
			if (taskContext != null) {
				taskContext.rollback();
			}
			LogSvr.getInstance().error("bpm log archive error", e);
		} finally {
			if (taskContext != null) {
				taskContext.close();
			}
		}
	}
	
	/**
	 * query and archive log before given date
	 */
	private void loadAndArchive(DefaultContext context, Date date) throws Throwable {
		StringBuilder sb = new StringBuilder("select * from BPM_Log where FinishTime < ");
		IDBManager dbManager = context.getDBManager();
		int databaseType = dbManager.getDBType();
		// The date is sent as text; the second-precision pattern has to match the to_date mask
		// used for database type 2.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		// this database type needs to_date for the time parameter
		if (databaseType == 2) {
			sb.append(" to_date(?,'yyyy-mm-dd hh24:mi:ss') ");
		} else {
			sb.append(" ? ");
		}
		String sql = sb.toString();
		PreparedStatement preStatement = null;
		ResultSet resultSet = null;
		List<LogData> logs = new ArrayList<LogData>();
		try {
			preStatement = dbManager.preparedQueryStatement(sql);
			
			PSArgs args = new PSArgs();
			args.addStringArg(time);
			resultSet = dbManager.executeQuery(preStatement, sql, args);
			
			int count = 0;
			while (resultSet.next()) {
				LogData data = new LogData();
				data.populate(resultSet);
				logs.add(data);
				
				count ++;
				// Archives whenever the count reaches a multiple of 1000; the list is cleared
				// afterwards so memory stays at one batch.
				if (count % BATCH_SIZE == 0) {
					// execute archive with batch size
					this.archiveLog(context, logs);
					
					logs.clear();
				}
			}
			
			// Flushes the last partial batch; with no matching rows archiveLog is never called.
			if (logs.size() > 0) {
				this.archiveLog(context, logs);
				
				logs.clear();
			}
		} finally {
			if (preStatement != null) 	{
				preStatement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}
	
	/**
	 * query and archive log between given times, boundaries excluded
	 */
	private void loadAndArchive(DefaultContext context, Date from, Date to) throws Throwable {
		StringBuilder sb = new StringBuilder("select * from BPM_Log where FinishTime > ");
		IDBManager dbManager = context.getDBManager();
		int databaseType = dbManager.getDBType();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fromDate = sdf.format(from);
		String toDate = sdf.format(to);
		// this database type needs to_date for the time parameters
		if (databaseType == 2) {
			sb.append(" to_date(?,'yyyy-mm-dd hh24:mi:ss') and FinishTime < to_date(?,'yyyy-mm-dd hh24:mi:ss') ");
		} else {
			sb.append(" ? and FinishTime < ? ");
		}
		String sql = sb.toString();
		PreparedStatement preStatement = null;
		ResultSet resultSet = null;
		List<LogData> logs = new ArrayList<LogData>();
		try {
			preStatement = dbManager.preparedQueryStatement(sql);
			
			PSArgs args = new PSArgs();
			args.addStringArg(fromDate);
			args.addStringArg(toDate);
			resultSet = dbManager.executeQuery(preStatement, sql, args);
			
			int count = 0;
			while (resultSet.next()) {
				LogData data = new LogData();
				data.populate(resultSet);
				logs.add(data);
				
				count ++;
				if (count % BATCH_SIZE == 0) {
					// execute archive with batch size
					this.archiveLog(context, logs);
					
					logs.clear();
				}
			}
			
			if (logs.size() > 0) {
				this.archiveLog(context, logs);
				
				logs.clear();
			}
		} finally {
			if (preStatement != null) 	{
				preStatement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
	}
	
	/**
	 * archive log between given times, boundaries excluded
	 */
	public void archive(DefaultContext context, Date from, Date to) throws Throwable {
		DefaultContext taskContext = null;
		try {
			taskContext = new DefaultContext(context.getVE());
			
			// load and archive at given days
			this.loadAndArchive(taskContext, from, to);
			
			// delete logs after loaded
			this.deleteLog(taskContext);

			taskContext.commit();
			LogSvr.getInstance().info("bpm log archive completed...");
			
		} catch (Throwable e) {
			if (taskContext != null) {
				taskContext.rollback();
			}
			LogSvr.getInstance().error("bpm log archive error", e);
		} finally {
			if (taskContext != null) {
				taskContext.close();
			}
		}
	}
	
	/**
	 * archive log to ES
	 */
	private void archiveLog(DefaultContext context, List<LogData> list) throws Throwable {
		// The same index name must be used in getLogs, or archived records cannot be read back.
		String index = "bpm-log-archive";		// default use same name for index
		ILogArchiveIO io = LogArchiveIOFactory.getArchiveIO(context, this.type);
		
		// prepare VariantData (log data)
		List<VariantData> datas = new ArrayList<VariantData>();
		for (LogData data : list) {
			// key of the log record
			long instanceID = data.getInstanceID();
			Integer logID = data.getLogID();
			LogKey key = new LogKey(instanceID, logID);
			
			// collect log variant data for current log record
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("index", index);				// index always using given value
			VariantKey variantKey = new VariantKey(key.toString(), params);
			VariantData variable = new VariantData(variantKey);
			String desc = data.toJSON().toString();
			variable.setData(desc);
			datas.add(variable);
		}
		
		// do archive work, archived keys are collected to delete
		if (io != null) {
			List<LogKey> archivedKeys = io.archiveLog(context, datas);
			toDeleteKeys.addAll(archivedKeys);
		}
	}
	
	/**
	 * delete archived data from db
	 */
	private void deleteLog(DefaultContext context) throws Throwable {
		String sql = "delete from BPM_Log where InstanceID=? and LogID=?";
		IDBManager dbManager = context.getDBManager();
		BatchPsPara batchPara = new BatchPsPara(sql);
		
		for (LogKey toDeleteKey : toDeleteKeys) {
			long instanceID = toDeleteKey.getInstanceID();
			int logId = toDeleteKey.getLogId();
			
			PSArgs args = new PSArgs();
			args.addLongArg(instanceID);
			args.addIntArg(logId);
			batchPara.putArgs(args);
		}
		// Runs even when no keys were collected, as an empty batch.
		dbManager.executeUpdate(batchPara);
	}
	
	/**
	 * get archived bpm process logs by instance id
	 * @param instanceID process instance id
	 * @return log objects
	 * @throws Throwable
	 */
	public List<LogData> getLogs(DefaultContext context, long instanceID) throws Throwable {
		List<LogData> result = new ArrayList<LogData>();
		ILogArchiveIO io = LogArchiveIOFactory.getArchiveIO(context, this.type);
		if (io != null) {
			String index = "bpm-log-archive";			// default use same name for index
			List<VariantData> variants = io.loadLogs(context, instanceID, index);
			if (variants != null) {
				for (VariantData variant : variants) {
					String data = variant.getData();
					JSONObject json = new JSONObject(data);
					if (json.has("data")) {
						String desc = json.getString("data");
						JSONObject detail = new JSONObject(desc);
						LogData logData = new LogData();
						logData.fromJSON(detail);
						result.add(logData);
					}
				}
			}
		}
		return result;
	}
	
}
