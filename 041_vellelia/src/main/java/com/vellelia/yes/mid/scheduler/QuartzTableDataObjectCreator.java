/*
 * Builds an in-memory metadata description of the database tables that Quartz's JDBC job store
 * uses, so the platform can treat them as one data object keyed QuartzTable.
 * getQuartzTableDataObject creates the container and its table collection, then declares eleven
 * tables in a fixed sequence. createTable appends each table to the collection, and addColumn
 * appends each column to the table it is handed. Key columns are flagged right after addColumn
 * returns them. Every table has SCHED_NAME as its first key column, so several named schedulers
 * can share the tables.
 */
package com.vellelia.yes.mid.scheduler;

import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

public class QuartzTableDataObjectCreator {
	
	/**
	 * The table collection must be attached to the data object before any createTable call,
	 * because createTable reaches it through getTableCollection. Each createTable result replaces
	 * metaTable, so each following addColumn lands in the most recently created table.
	 */
	@SuppressWarnings("deprecation")
	public static final MetaDataObject getQuartzTableDataObject() throws MetaException {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("QuartzTable");
		dataObject.setPrimaryType(0);
		MetaTableCollection tableCollection = new MetaTableCollection();
		dataObject.setCaption("");
		dataObject.setTableCollection(tableCollection);
		
		// Job rows are keyed by scheduler name, job name and job group, which matches the identity
		// that addJob passes to JobBuilder.withIdentity.
		MetaTable metaTable = createTable(dataObject,"QRTZ_JOB_DETAILS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "JOB_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "JOB_GROUP", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "DESCRIPTION", 1002, 250);
		addColumn(metaTable, "JOB_CLASS_NAME", 1002, 250);
		addColumn(metaTable, "IS_DURABLE", 1002, 1);
		addColumn(metaTable, "IS_NONCONCURRENT", 1002, 1);
		addColumn(metaTable, "IS_UPDATE_DATA", 1002, 1);
		addColumn(metaTable, "REQUESTS_RECOVERY", 1002, 1);
		addColumn(metaTable, "JOB_DATA", 1008, 0);
		
		// Trigger rows use the same three-part key with trigger name and group. JOB_NAME and
		// JOB_GROUP are plain columns that refer back to the job the trigger fires.
		metaTable = createTable(dataObject,"QRTZ_TRIGGERS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "JOB_NAME", 1002, 200);
		addColumn(metaTable, "JOB_GROUP", 1002, 200);
		addColumn(metaTable, "DESCRIPTION", 1002, 250);
		addColumn(metaTable, "NEXT_FIRE_TIME", 1010, 0);
		addColumn(metaTable, "PREV_FIRE_TIME", 1010, 0);
		addColumn(metaTable, "PRIORITY", 1001, 0);
		addColumn(metaTable, "TRIGGER_STATE", 1002, 16);
		addColumn(metaTable, "TRIGGER_TYPE", 1002, 8);
		addColumn(metaTable, "START_TIME", 1010, 0);
		addColumn(metaTable, "END_TIME", 1010, 0);
		addColumn(metaTable, "CALENDAR_NAME", 1002, 200);
		addColumn(metaTable, "MISFIRE_INSTR", 1001, 0);
		addColumn(metaTable, "JOB_DATA", 1008, 0);
		
		// The simple, cron, simprop and blob trigger tables repeat the trigger key, so each of
		// their rows extends one QRTZ_TRIGGERS row with schedule-specific fields.
		metaTable = createTable(dataObject,"QRTZ_SIMPLE_TRIGGERS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "REPEAT_COUNT", 1010, 0);
		addColumn(metaTable, "REPEAT_INTERVAL", 1010, 0);
		addColumn(metaTable, "TIMES_TRIGGERED", 1010, 0);
		
		metaTable = createTable(dataObject,"QRTZ_CRON_TRIGGERS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "CRON_EXPRESSION", 1002, 200);
		addColumn(metaTable, "TIME_ZONE_ID", 1002, 80);
		
		metaTable = createTable(dataObject,"QRTZ_SIMPROP_TRIGGERS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "STR_PROP_1", 1002, 512);
		addColumn(metaTable, "STR_PROP_2", 1002, 512);
		addColumn(metaTable, "STR_PROP_3", 1002, 512);
		addColumn(metaTable, "INT_PROP_1", 1001, 0);
		addColumn(metaTable, "INT_PROP_2", 1001, 0);
		addColumn(metaTable, "LONG_PROP_1", 1010, 0);
		addColumn(metaTable, "LONG_PROP_2", 1010, 0);
		// These two decimal columns are the only ones given a precision and scale. 13 and 4 allow
		// at most 13 digits with 4 after the point, for example 123456789.1234.
		MetaColumn column = addColumn(metaTable, "DEC_PROP_1", 1005, 0);
		column.setPrecision(13);column.setScale(4);
		column = addColumn(metaTable, "DEC_PROP_2", 1005, 0);
		column.setPrecision(13);column.setScale(4);
		addColumn(metaTable, "BOOL_PROP_1", 1002, 1);
		addColumn(metaTable, "BOOL_PROP_2", 1002, 1);
		
		metaTable = createTable(dataObject,"QRTZ_BLOB_TRIGGERS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "BLOB_DATA", 1008, 0);
		
		metaTable = createTable(dataObject,"QRTZ_CALENDARS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "CALENDAR_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "CALENDAR", 1008, 0);
		
		metaTable = createTable(dataObject,"QRTZ_PAUSED_TRIGGER_GRPS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200).setPrimaryKey(true);
		
		// Fired-trigger rows are keyed by scheduler name and ENTRY_ID alone, so trigger and job
		// names are ordinary columns and may repeat across entries.
		metaTable = createTable(dataObject,"QRTZ_FIRED_TRIGGERS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "ENTRY_ID", 1002, 95).setPrimaryKey(true);
		addColumn(metaTable, "TRIGGER_NAME", 1002, 200);
		addColumn(metaTable, "TRIGGER_GROUP", 1002, 200);
		addColumn(metaTable, "INSTANCE_NAME", 1002, 200);
		addColumn(metaTable, "FIRED_TIME", 1010, 0);
		addColumn(metaTable, "SCHED_TIME", 1010, 0);
		addColumn(metaTable, "PRIORITY", 1001, 0);
		addColumn(metaTable, "STATE", 1002, 16);
		addColumn(metaTable, "JOB_NAME", 1002, 200);
		addColumn(metaTable, "JOB_GROUP", 1002, 200);
		addColumn(metaTable, "IS_NONCONCURRENT", 1002, 1);
		addColumn(metaTable, "REQUESTS_RECOVERY", 1002, 1);
		
		metaTable = createTable(dataObject,"QRTZ_SCHEDULER_STATE");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "INSTANCE_NAME", 1002, 200).setPrimaryKey(true);
		addColumn(metaTable, "LAST_CHECKIN_TIME", 1010, 0);
		addColumn(metaTable, "CHECKIN_INTERVAL", 1010, 0);
		
		metaTable = createTable(dataObject,"QRTZ_LOCKS");
		addColumn(metaTable, "SCHED_NAME", 1002, 120).setPrimaryKey(true);
		addColumn(metaTable, "LOCK_NAME", 1002, 40).setPrimaryKey(true);
		
		return dataObject;
	}
	
	/**
	 * Every table gets an empty caption and DB table name, no filter, and the same source type and
	 * table mode codes; only the key differs.
	 */
	@SuppressWarnings("deprecation")
	private static MetaTable createTable(MetaDataObject dataObject,String tableName) {
		MetaTable metaTable = new MetaTable();
		metaTable.setKey(tableName);
		metaTable.setCaption("");
		metaTable.setDBTableName("");
		metaTable.setFilter(null);
		metaTable.setSourceType(0);
		metaTable.setTableMode(1);
		// Returns the collection's add result cast to MetaTable, and the caller adds its columns
		// to that returned table.
		return (MetaTable)dataObject.getTableCollection().add(metaTable);
	}
	
	/**
	 * Sets the key, type code and length, and leaves the descriptive texts empty. The column is
	 * returned after it is added, so callers can mark it as a key or set its precision and scale.
	 */
	@SuppressWarnings("deprecation")
	private static MetaColumn addColumn(MetaTable metaTable,String colName,int DataType,int length) {
		MetaColumn metaColumn = new MetaColumn();
		metaColumn.setKey(colName);
		metaColumn.setCaption("");
		metaColumn.setDefaultValue("");
		metaColumn.setDescription("");
		metaColumn.setDBColumnName("");
		metaColumn.setDataType(DataType);
		metaColumn.setLength(length);
		
		metaTable.add(metaColumn);
		return metaColumn;
	}
	
}
