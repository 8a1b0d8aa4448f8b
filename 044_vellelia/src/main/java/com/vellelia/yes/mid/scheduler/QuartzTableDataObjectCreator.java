/*
 * Builds in memory a MetaDataObject keyed QuartzTable that describes eleven QRTZ_ tables with
 * their columns, key columns, types and lengths. getQuartzTableDataObject creates the object and
 * its empty table collection, then calls createTable once per table and addColumn once per column.
 * Both helpers fill the remaining properties with empty strings or fixed values. Nothing is sent
 * to a database here; the finished object is only returned to the caller.
 */
package com.vellelia.yes.mid.scheduler;

import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

/**
 * 构建Quartz调度所用数据表的数据对象元数据
 */
public class QuartzTableDataObjectCreator {

	/**
	 * A new object is built on each call. Each table's primary key is the set of columns flagged
	 * with setPrimaryKey. For example, QRTZ_JOB_DETAILS gets the composite key SCHED_NAME,
	 * JOB_NAME, JOB_GROUP.
	 */
	public static final MetaDataObject getQuartzTableDataObject() throws MetaException {
		MetaDataObject dataObj = new MetaDataObject();
		dataObj.setKey("QuartzTable");
		dataObj.setPrimaryType(0);
		MetaTableCollection table = new MetaTableCollection();
		dataObj.setCaption("");
		// Must be set before the first createTable, which adds through
		// dataObject.getTableCollection().
		dataObj.setTableCollection(table);

		// 数据类型: 1001 整数, 1002 字符串, 1005 小数, 1008 二进制, 1010 长整数
		MetaTable qrtz_job_details = createTable(dataObj, "QRTZ_JOB_DETAILS");
		// SCHED_NAME is the first key column of every table built here, so every row is scoped by
		// scheduler name.
		MetaColumn sched_name = addColumn(qrtz_job_details, "SCHED_NAME", 1002, 120);
		sched_name.setPrimaryKey(true);

		MetaColumn job_name = addColumn(qrtz_job_details, "JOB_NAME", 1002, 200);
		job_name.setPrimaryKey(true);

		MetaColumn job_group = addColumn(qrtz_job_details, "JOB_GROUP", 1002, 200);
		job_group.setPrimaryKey(true);

		addColumn(qrtz_job_details, "DESCRIPTION", 1002, 250);

		addColumn(qrtz_job_details, "JOB_CLASS_NAME", 1002, 250);

		// Flags are kept as one-character strings, type 1002 with length 1, rather than a numeric
		// or boolean type.
		addColumn(qrtz_job_details, "IS_DURABLE", 1002, 1);

		addColumn(qrtz_job_details, "IS_NONCONCURRENT", 1002, 1);

		addColumn(qrtz_job_details, "IS_UPDATE_DATA", 1002, 1);

		addColumn(qrtz_job_details, "REQUESTS_RECOVERY", 1002, 1);

		// Columns that are not strings pass length 0; only string columns carry a length here.
		addColumn(qrtz_job_details, "JOB_DATA", 1008, 0);

		MetaTable qrtz_triggers = createTable(dataObj, "QRTZ_TRIGGERS");

		// The trigger tables below repeat the key SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP, so
		// their rows line up with QRTZ_TRIGGERS by equal key values. No foreign key is declared in
		// this metadata.
		MetaColumn sched_name_trigger = addColumn(qrtz_triggers, "SCHED_NAME", 1002, 120);
		sched_name_trigger.setPrimaryKey(true);

		MetaColumn trigger_name = addColumn(qrtz_triggers, "TRIGGER_NAME", 1002, 200);
		trigger_name.setPrimaryKey(true);

		MetaColumn trigger_group = addColumn(qrtz_triggers, "TRIGGER_GROUP", 1002, 200);
		trigger_group.setPrimaryKey(true);

		// Not part of the key; these columns name the QRTZ_JOB_DETAILS row the trigger belongs to.
		addColumn(qrtz_triggers, "JOB_NAME", 1002, 200);

		addColumn(qrtz_triggers, "JOB_GROUP", 1002, 200);

		addColumn(qrtz_triggers, "DESCRIPTION", 1002, 250);

		// Times are long values, type 1010.
		addColumn(qrtz_triggers, "NEXT_FIRE_TIME", 1010, 0);

		addColumn(qrtz_triggers, "PREV_FIRE_TIME", 1010, 0);

		addColumn(qrtz_triggers, "PRIORITY", 1001, 0);

		addColumn(qrtz_triggers, "TRIGGER_STATE", 1002, 16);

		addColumn(qrtz_triggers, "TRIGGER_TYPE", 1002, 8);

		addColumn(qrtz_triggers, "START_TIME", 1010, 0);

		addColumn(qrtz_triggers, "END_TIME", 1010, 0);

		addColumn(qrtz_triggers, "CALENDAR_NAME", 1002, 200);

		addColumn(qrtz_triggers, "MISFIRE_INSTR", 1001, 0);

		addColumn(qrtz_triggers, "JOB_DATA", 1008, 0);

		MetaTable qrtz_simple_triggers = createTable(dataObj, "QRTZ_SIMPLE_TRIGGERS");

		MetaColumn sched_name_simple = addColumn(qrtz_simple_triggers, "SCHED_NAME", 1002, 120);
		sched_name_simple.setPrimaryKey(true);

		MetaColumn trigger_name_simple = addColumn(qrtz_simple_triggers, "TRIGGER_NAME", 1002, 200);
		trigger_name_simple.setPrimaryKey(true);

		MetaColumn trigger_group_simple = addColumn(qrtz_simple_triggers, "TRIGGER_GROUP", 1002, 200);
		trigger_group_simple.setPrimaryKey(true);

		addColumn(qrtz_simple_triggers, "REPEAT_COUNT", 1010, 0);

		addColumn(qrtz_simple_triggers, "REPEAT_INTERVAL", 1010, 0);

		addColumn(qrtz_simple_triggers, "TIMES_TRIGGERED", 1010, 0);

		MetaTable qrtz_cron_triggers = createTable(dataObj, "QRTZ_CRON_TRIGGERS");

		MetaColumn sched_name_cron = addColumn(qrtz_cron_triggers, "SCHED_NAME", 1002, 120);
		sched_name_cron.setPrimaryKey(true);

		MetaColumn trigger_name_cron = addColumn(qrtz_cron_triggers, "TRIGGER_NAME", 1002, 200);
		trigger_name_cron.setPrimaryKey(true);

		MetaColumn trigger_group_cron = addColumn(qrtz_cron_triggers, "TRIGGER_GROUP", 1002, 200);
		trigger_group_cron.setPrimaryKey(true);

		addColumn(qrtz_cron_triggers, "CRON_EXPRESSION", 1002, 200);

		addColumn(qrtz_cron_triggers, "TIME_ZONE_ID", 1002, 80);

		MetaTable qrtz_simprop_triggers = createTable(dataObj, "QRTZ_SIMPROP_TRIGGERS");

		MetaColumn sched_name_simprop = addColumn(qrtz_simprop_triggers, "SCHED_NAME", 1002, 120);
		sched_name_simprop.setPrimaryKey(true);

		MetaColumn trigger_name_simprop = addColumn(qrtz_simprop_triggers, "TRIGGER_NAME", 1002, 200);
		trigger_name_simprop.setPrimaryKey(true);

		MetaColumn trigger_group_simprop = addColumn(qrtz_simprop_triggers, "TRIGGER_GROUP", 1002, 200);
		trigger_group_simprop.setPrimaryKey(true);

		addColumn(qrtz_simprop_triggers, "STR_PROP_1", 1002, 512);

		addColumn(qrtz_simprop_triggers, "STR_PROP_2", 1002, 512);

		addColumn(qrtz_simprop_triggers, "STR_PROP_3", 1002, 512);

		addColumn(qrtz_simprop_triggers, "INT_PROP_1", 1001, 0);

		addColumn(qrtz_simprop_triggers, "INT_PROP_2", 1001, 0);

		addColumn(qrtz_simprop_triggers, "LONG_PROP_1", 1010, 0);

		addColumn(qrtz_simprop_triggers, "LONG_PROP_2", 1010, 0);

		// Precision 13 with scale 4 leaves 9 digits before the point, so the largest value is
		// 999999999.9999.
		MetaColumn dec_prop_1 = addColumn(qrtz_simprop_triggers, "DEC_PROP_1", 1005, 0);
		dec_prop_1.setPrecision(13);
		dec_prop_1.setScale(4);

		MetaColumn dec_prop_2 = addColumn(qrtz_simprop_triggers, "DEC_PROP_2", 1005, 0);
		dec_prop_2.setPrecision(13);
		dec_prop_2.setScale(4);

		// Same one-character string form as the flags above.
		addColumn(qrtz_simprop_triggers, "BOOL_PROP_1", 1002, 1);

		addColumn(qrtz_simprop_triggers, "BOOL_PROP_2", 1002, 1);

		MetaTable qrtz_blob_triggers = createTable(dataObj, "QRTZ_BLOB_TRIGGERS");

		MetaColumn sched_name_blob = addColumn(qrtz_blob_triggers, "SCHED_NAME", 1002, 120);
		sched_name_blob.setPrimaryKey(true);

		MetaColumn trigger_name_blob = addColumn(qrtz_blob_triggers, "TRIGGER_NAME", 1002, 200);
		trigger_name_blob.setPrimaryKey(true);

		MetaColumn trigger_group_blob = addColumn(qrtz_blob_triggers, "TRIGGER_GROUP", 1002, 200);
		trigger_group_blob.setPrimaryKey(true);

		addColumn(qrtz_blob_triggers, "BLOB_DATA", 1008, 0);

		MetaTable qrtz_calendars = createTable(dataObj, "QRTZ_CALENDARS");

		MetaColumn sched_name_calendars = addColumn(qrtz_calendars, "SCHED_NAME", 1002, 120);
		sched_name_calendars.setPrimaryKey(true);

		MetaColumn calendar_name = addColumn(qrtz_calendars, "CALENDAR_NAME", 1002, 200);
		calendar_name.setPrimaryKey(true);

		addColumn(qrtz_calendars, "CALENDAR", 1008, 0);

		// This table has only key columns.
		MetaTable qrtz_paused_trigger_grps = createTable(dataObj, "QRTZ_PAUSED_TRIGGER_GRPS");

		MetaColumn sched_name_grps = addColumn(qrtz_paused_trigger_grps, "SCHED_NAME", 1002, 120);
		sched_name_grps.setPrimaryKey(true);

		MetaColumn trigger_group_grps = addColumn(qrtz_paused_trigger_grps, "TRIGGER_GROUP", 1002, 200);
		trigger_group_grps.setPrimaryKey(true);

		MetaTable qrtz_fired_triggers = createTable(dataObj, "QRTZ_FIRED_TRIGGERS");

		MetaColumn sched_name_fired = addColumn(qrtz_fired_triggers, "SCHED_NAME", 1002, 120);
		sched_name_fired.setPrimaryKey(true);

		// The key is SCHED_NAME plus ENTRY_ID alone, so the trigger and job names in this table
		// are ordinary columns and may repeat.
		MetaColumn entry_id = addColumn(qrtz_fired_triggers, "ENTRY_ID", 1002, 95);
		entry_id.setPrimaryKey(true);

		addColumn(qrtz_fired_triggers, "TRIGGER_NAME", 1002, 200);

		addColumn(qrtz_fired_triggers, "TRIGGER_GROUP", 1002, 200);

		addColumn(qrtz_fired_triggers, "INSTANCE_NAME", 1002, 200);

		addColumn(qrtz_fired_triggers, "FIRED_TIME", 1010, 0);

		addColumn(qrtz_fired_triggers, "SCHED_TIME", 1010, 0);

		addColumn(qrtz_fired_triggers, "PRIORITY", 1001, 0);

		addColumn(qrtz_fired_triggers, "STATE", 1002, 16);

		addColumn(qrtz_fired_triggers, "JOB_NAME", 1002, 200);

		addColumn(qrtz_fired_triggers, "JOB_GROUP", 1002, 200);

		addColumn(qrtz_fired_triggers, "IS_NONCONCURRENT", 1002, 1);

		addColumn(qrtz_fired_triggers, "REQUESTS_RECOVERY", 1002, 1);

		MetaTable qrtz_scheduler_state = createTable(dataObj, "QRTZ_SCHEDULER_STATE");

		MetaColumn sched_name_state = addColumn(qrtz_scheduler_state, "SCHED_NAME", 1002, 120);
		sched_name_state.setPrimaryKey(true);

		MetaColumn instance_name_state = addColumn(qrtz_scheduler_state, "INSTANCE_NAME", 1002, 200);
		instance_name_state.setPrimaryKey(true);

		addColumn(qrtz_scheduler_state, "LAST_CHECKIN_TIME", 1010, 0);

		addColumn(qrtz_scheduler_state, "CHECKIN_INTERVAL", 1010, 0);

		MetaTable qrtz_locks = createTable(dataObj, "QRTZ_LOCKS");

		MetaColumn sched_name_locks = addColumn(qrtz_locks, "SCHED_NAME", 1002, 120);
		sched_name_locks.setPrimaryKey(true);

		MetaColumn lock_name_locks = addColumn(qrtz_locks, "LOCK_NAME", 1002, 40);
		lock_name_locks.setPrimaryKey(true);

		return dataObj;
	}

	/**
	 * Every table gets an empty caption and database table name, no filter, source type 0 and
	 * table mode 1. The parameter is named Key in capitals.
	 */
	private static MetaTable createTable(MetaDataObject dataObject, final String Key) {
		MetaTable table = new MetaTable();
		table.setKey(Key);
		table.setCaption("");
		table.setDBTableName("");
		table.setFilter(null);
		table.setSourceType(0);
		table.setTableMode(1);

		// Returns whatever the collection's add returns, cast to MetaTable; callers add their
		// columns to that returned value.
		return (MetaTable) dataObject.getTableCollection().add(table);
	}

	/**
	 * Only key, data type and length vary; caption, default value, description and database column
	 * name are all set to empty strings.
	 */
	private static MetaColumn addColumn(MetaTable table, final String Key, int dataType, int length) {
		MetaColumn column = new MetaColumn();
		column.setKey(Key);
		column.setCaption("");
		column.setDefaultValue("");
		column.setDescription("");
		column.setDBColumnName("");
		column.setDataType(dataType);
		column.setLength(length);

		table.add((MetaColumn) column);
		// Returns the column it built itself, not a value from table.add, so callers can set key,
		// precision and scale on it after this call.
		return column;
	}

}
