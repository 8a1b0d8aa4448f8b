package com.vellelia.yes.mid.scheduler;

import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

/**
 * @ClassName: QuartzTableDataObjectCreator 
 * @Description: 为调度功能创建表创建表数据对象的JAVA类
 */
public class QuartzTableDataObjectCreator {
	
	
	public static final MetaDataObject getQuartzTableDataObject() throws MetaException {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("QuartzTable");
		dataObject.setPrimaryType(0);
		MetaTableCollection tableCollection = new MetaTableCollection();
		dataObject.setCaption("");
		// The table collection must be attached before the first createTable call, because
		// createTable adds each table through dataObject.getTableCollection().
		dataObject.setTableCollection(tableCollection);
		
		/** QRTZ_JOB_DETAILS表 */
		MetaTable jobDetailsTable = createTable(dataObject, "QRTZ_JOB_DETAILS");
		// SCHED_NAME, JOB_NAME and JOB_GROUP together form this table's primary key; each is
		// marked after addColumn returns it.
		MetaColumn jobDetails_column = addColumn(jobDetailsTable, "SCHED_NAME", 1002, 120);
		jobDetails_column.setPrimaryKey(true);
		
		jobDetails_column = addColumn(jobDetailsTable, "JOB_NAME", 1002, 200);
		jobDetails_column.setPrimaryKey(true);
		
		jobDetails_column = addColumn(jobDetailsTable, "JOB_GROUP", 1002, 200);
		jobDetails_column.setPrimaryKey(true);
		
		// DESCRIPTION and JOB_CLASS_NAME get 250 characters; the four flag columns that follow get
		// length 1.
		jobDetails_column = addColumn(jobDetailsTable, "DESCRIPTION", 1002, 250);
		jobDetails_column = addColumn(jobDetailsTable, "JOB_CLASS_NAME", 1002, 250);
		jobDetails_column = addColumn(jobDetailsTable, "IS_DURABLE", 1002, 1);
		jobDetails_column = addColumn(jobDetailsTable, "IS_NONCONCURRENT", 1002, 1);
		jobDetails_column = addColumn(jobDetailsTable, "IS_UPDATE_DATA", 1002, 1);
		jobDetails_column = addColumn(jobDetailsTable, "REQUESTS_RECOVERY", 1002, 1);
		// JOB_DATA uses type code 1008 with length 0, the same pairing used below for the trigger
		// JOB_DATA, BLOB_DATA and CALENDAR columns.
		jobDetails_column = addColumn(jobDetailsTable, "JOB_DATA", 1008, 0);
		
		/** QRTZ_TRIGGERS表 */
		MetaTable triggersTable = createTable(dataObject, "QRTZ_TRIGGERS");
		// Triggers are keyed by scheduler name, trigger name and trigger group.
		MetaColumn triggersTable_column = addColumn(triggersTable, "SCHED_NAME", 1002, 120);
		triggersTable_column.setPrimaryKey(true);
		
		triggersTable_column = addColumn(triggersTable, "TRIGGER_NAME", 1002, 200);
		triggersTable_column.setPrimaryKey(true);
		
		triggersTable_column = addColumn(triggersTable, "TRIGGER_GROUP", 1002, 200);
		triggersTable_column.setPrimaryKey(true);
		
		// JOB_NAME and JOB_GROUP repeat the job details columns' type and length (1002, 200), so a
		// trigger row can carry the name and group of a job row.
		triggersTable_column = addColumn(triggersTable, "JOB_NAME", 1002, 200);
		triggersTable_column = addColumn(triggersTable, "JOB_GROUP", 1002, 200);
		triggersTable_column = addColumn(triggersTable, "DESCRIPTION", 1002, 250);
		// Fire, start and end times use type code 1010, as do the repeat, interval, long-property
		// and check-in columns further down.
		triggersTable_column = addColumn(triggersTable, "NEXT_FIRE_TIME", 1010, 0);
		triggersTable_column = addColumn(triggersTable, "PREV_FIRE_TIME", 1010, 0);
		// PRIORITY and MISFIRE_INSTR use type code 1001 with length 0, as do INT_PROP_1 and
		// INT_PROP_2.
		triggersTable_column = addColumn(triggersTable, "PRIORITY", 1001, 0);
		triggersTable_column = addColumn(triggersTable, "TRIGGER_STATE", 1002, 16);
		triggersTable_column = addColumn(triggersTable, "TRIGGER_TYPE", 1002, 8);
		triggersTable_column = addColumn(triggersTable, "START_TIME", 1010, 0);
		triggersTable_column = addColumn(triggersTable, "END_TIME", 1010, 0);
		triggersTable_column = addColumn(triggersTable, "CALENDAR_NAME", 1002, 200);
		triggersTable_column = addColumn(triggersTable, "MISFIRE_INSTR", 1001, 0);
		triggersTable_column = addColumn(triggersTable, "JOB_DATA", 1008, 0);
		
		/** QRTZ_SIMPLE_TRIGGERS表 */
		MetaTable simpleTriggersTable = createTable(dataObject, "QRTZ_SIMPLE_TRIGGERS");
		// Each trigger detail table below (simple, cron, simprop, blob) repeats the same
		// three-column key as QRTZ_TRIGGERS.
		MetaColumn simpletriggersTable_column = addColumn(simpleTriggersTable, "SCHED_NAME", 1002, 120);
		simpletriggersTable_column.setPrimaryKey(true);
		
		simpletriggersTable_column = addColumn(simpleTriggersTable, "TRIGGER_NAME", 1002, 200);
		simpletriggersTable_column.setPrimaryKey(true);
		
		simpletriggersTable_column = addColumn(simpleTriggersTable, "TRIGGER_GROUP", 1002, 200);
		simpletriggersTable_column.setPrimaryKey(true);
		
		simpletriggersTable_column = addColumn(simpleTriggersTable, "REPEAT_COUNT", 1010, 0);
		simpletriggersTable_column = addColumn(simpleTriggersTable, "REPEAT_INTERVAL", 1010, 0);
		simpletriggersTable_column = addColumn(simpleTriggersTable, "TIMES_TRIGGERED", 1010, 0);
		
		/** QRTZ_CRON_TRIGGERS表 */
		MetaTable cronTriggersTable = createTable(dataObject, "QRTZ_CRON_TRIGGERS");
		MetaColumn cronTriggersTable_column = addColumn(cronTriggersTable, "SCHED_NAME", 1002, 120);
		cronTriggersTable_column.setPrimaryKey(true);
		
		cronTriggersTable_column = addColumn(cronTriggersTable, "TRIGGER_NAME", 1002, 200);
		cronTriggersTable_column.setPrimaryKey(true);
		
		cronTriggersTable_column = addColumn(cronTriggersTable, "TRIGGER_GROUP", 1002, 200);
		cronTriggersTable_column.setPrimaryKey(true);
		
		// The cron expression gets 200 characters and the time zone ID 80.
		cronTriggersTable_column = addColumn(cronTriggersTable, "CRON_EXPRESSION", 1002, 200);
		cronTriggersTable_column = addColumn(cronTriggersTable, "TIME_ZONE_ID", 1002, 80);
		
		/** QRTZ_SIMPROP_TRIGGERS表 */
		MetaTable simpropTriggerTable = createTable(dataObject, "QRTZ_SIMPROP_TRIGGERS");
		MetaColumn simpropTriggerTable_column = addColumn(simpropTriggerTable, "SCHED_NAME", 1002, 120);
		simpropTriggerTable_column.setPrimaryKey(true);
		
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "TRIGGER_NAME", 1002, 200);
		simpropTriggerTable_column.setPrimaryKey(true);
		
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "TRIGGER_GROUP", 1002, 200);
		simpropTriggerTable_column.setPrimaryKey(true);
		
		// String properties are 512 long, the widest length in this data object.
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "STR_PROP_1", 1002, 512);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "STR_PROP_2", 1002, 512);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "STR_PROP_3", 1002, 512);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "INT_PROP_1", 1001, 0);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "INT_PROP_2", 1001, 0);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "LONG_PROP_1", 1010, 0);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "LONG_PROP_2", 1010, 0);
		// The two decimal properties use type code 1005 with length 0 and take their size from
		// precision 13 and scale 4, set on the column addColumn returned after adding it; unlike
		// createTable, addColumn returns its own instance rather than what the table's add
		// returns.
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "DEC_PROP_1", 1005, 0);
		simpropTriggerTable_column.setPrecision(13);
		simpropTriggerTable_column.setScale(4);
		
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "DEC_PROP_2", 1005, 0);
		simpropTriggerTable_column.setPrecision(13);
		simpropTriggerTable_column.setScale(4);
		
		// Boolean properties are stored like the flag columns in QRTZ_JOB_DETAILS, as type 1002
		// with length 1.
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "BOOL_PROP_1", 1002, 1);
		simpropTriggerTable_column = addColumn(simpropTriggerTable, "BOOL_PROP_2", 1002, 1);
		
		/** QRTZ_BLOB_TRIGGERS表 */
		MetaTable blobTriggersTable = createTable(dataObject, "QRTZ_BLOB_TRIGGERS");
		MetaColumn blobTriggersTable_column = addColumn(blobTriggersTable, "SCHED_NAME", 1002, 120);
		blobTriggersTable_column.setPrimaryKey(true);
		
		blobTriggersTable_column = addColumn(blobTriggersTable, "TRIGGER_NAME", 1002, 200);
		blobTriggersTable_column.setPrimaryKey(true);
		
		blobTriggersTable_column = addColumn(blobTriggersTable, "TRIGGER_GROUP", 1002, 200);
		blobTriggersTable_column.setPrimaryKey(true);
		
		blobTriggersTable_column = addColumn(blobTriggersTable, "BLOB_DATA", 1008, 0);
		
		/** QRTZ_CALENDARS表 */
		MetaTable calendarsTable = createTable(dataObject, "QRTZ_CALENDARS");
		// Calendars are keyed by scheduler name and calendar name; the calendar itself is a 1008
		// column.
		MetaColumn calendarsTable_column = addColumn(calendarsTable, "SCHED_NAME", 1002, 120);
		calendarsTable_column.setPrimaryKey(true);
		
		calendarsTable_column = addColumn(calendarsTable, "CALENDAR_NAME", 1002, 200);
		calendarsTable_column.setPrimaryKey(true);
		
		calendarsTable_column = addColumn(calendarsTable, "CALENDAR", 1008, 0);
		
		/** QRTZ_PAUSED_TRIGGER_GRPS表 */
		MetaTable pausedtriggergroupsTable = createTable(dataObject, "QRTZ_PAUSED_TRIGGER_GRPS");
		// This table has only its two key columns.
		MetaColumn pausedtriggergroupsTable_column = addColumn(pausedtriggergroupsTable, "SCHED_NAME", 1002, 120);
		pausedtriggergroupsTable_column.setPrimaryKey(true);
		pausedtriggergroupsTable_column = addColumn(pausedtriggergroupsTable, "TRIGGER_GROUP", 1002, 200);
		pausedtriggergroupsTable_column.setPrimaryKey(true);
		
		/** QRTZ_FIRED_TRIGGERS表 */
		MetaTable firedTriggersTable = createTable(dataObject, "QRTZ_FIRED_TRIGGERS");
		// Fired triggers are keyed by scheduler name and ENTRY_ID (length 95), so trigger and job
		// names here are plain columns.
		MetaColumn firedTriggersTable_column = addColumn(firedTriggersTable, "SCHED_NAME", 1002, 120);
		firedTriggersTable_column.setPrimaryKey(true);
		firedTriggersTable_column = addColumn(firedTriggersTable, "ENTRY_ID", 1002, 95);
		firedTriggersTable_column.setPrimaryKey(true);
		firedTriggersTable_column = addColumn(firedTriggersTable, "TRIGGER_NAME", 1002, 200);
		firedTriggersTable_column = addColumn(firedTriggersTable, "TRIGGER_GROUP", 1002, 200);
		firedTriggersTable_column = addColumn(firedTriggersTable, "INSTANCE_NAME", 1002, 200);
		firedTriggersTable_column = addColumn(firedTriggersTable, "FIRED_TIME", 1010, 0);
		firedTriggersTable_column = addColumn(firedTriggersTable, "SCHED_TIME", 1010, 0);
		firedTriggersTable_column = addColumn(firedTriggersTable, "PRIORITY", 1001, 0);
		firedTriggersTable_column = addColumn(firedTriggersTable, "STATE", 1002, 16);
		firedTriggersTable_column = addColumn(firedTriggersTable, "JOB_NAME", 1002, 200);
		firedTriggersTable_column = addColumn(firedTriggersTable, "JOB_GROUP", 1002, 200);
		firedTriggersTable_column = addColumn(firedTriggersTable, "IS_NONCONCURRENT", 1002, 1);
		firedTriggersTable_column = addColumn(firedTriggersTable, "REQUESTS_RECOVERY", 1002, 1);
		
		/** QRTZ_SCHEDULER_STATE表 */
		MetaTable scheduleStateTable = createTable(dataObject, "QRTZ_SCHEDULER_STATE");
		// Scheduler state rows are keyed by scheduler name and instance name, with check-in time
		// and interval as 1010 columns.
		MetaColumn scheduleStateTable_column = addColumn(scheduleStateTable, "SCHED_NAME", 1002, 120);
		scheduleStateTable_column.setPrimaryKey(true);
		scheduleStateTable_column = addColumn(scheduleStateTable, "INSTANCE_NAME", 1002, 200);
		scheduleStateTable_column.setPrimaryKey(true);
		scheduleStateTable_column = addColumn(scheduleStateTable, "LAST_CHECKIN_TIME", 1010, 0);
		scheduleStateTable_column = addColumn(scheduleStateTable, "CHECKIN_INTERVAL", 1010, 0);
		
		/** QRTZ_LOCKS表 */
		MetaTable locksTable = createTable(dataObject, "QRTZ_LOCKS");
		// Locks are keyed by scheduler name and a LOCK_NAME of at most 40 characters.
		MetaColumn locksTable_column = addColumn(locksTable, "SCHED_NAME", 1002, 120);
		locksTable_column.setPrimaryKey(true);
		locksTable_column = addColumn(locksTable, "LOCK_NAME", 1002, 40);
		locksTable_column.setPrimaryKey(true);
		
		// The table collection now holds all eleven tables built above.
		return dataObject;
	}
	
	
	/**
	 * 
	 * @Title: createTable 
	 * @Description: 创建一个表的对象
	 * @param dataObject
	 * @param tablename
	 * @return MetaTable
	 */
	private static MetaTable createTable(MetaDataObject dataObject, String tablename) {
		// Every table gets the same settings apart from its key: empty caption and DB table name,
		// no filter, source type 0 and table mode 1.
		MetaTable tableMetaData = new MetaTable();
		tableMetaData.setKey(tablename);
		tableMetaData.setCaption("");
		tableMetaData.setDBTableName("");
		tableMetaData.setFilter(null);
		tableMetaData.setSourceType(0);
		tableMetaData.setTableMode(1);
		// The table returned by the collection's add replaces the local one, so callers add
		// columns to whatever instance the collection handed back.
		tableMetaData = dataObject.getTableCollection().add(tableMetaData);
		return tableMetaData;
	}
	
	/**
	 * 
	 * @Title: addColumn 
	 * @Description: 为表添加一个字段
	 * @param table
	 * @param columnName
	 * @param dataType
	 * @param length
	 * @return MetaColumn
	 */
	private static MetaColumn addColumn(MetaTable table, String columnName, int dataType, int length) {
		// Only key, data type and length vary between columns; caption, default value, description
		// and DB column name are all set to empty strings.
		MetaColumn column = new MetaColumn();
		column.setKey(columnName);
		column.setCaption("");
		column.setDefaultValue("");
		column.setDescription("");
		column.setDBColumnName("");
		column.setDataType(dataType);
		column.setLength(length);
		// The column is added before the caller marks it as a primary key or sets precision, so
		// those changes are made on an object already passed to the table.
		table.add(column);
		return column;
	}
	
}
