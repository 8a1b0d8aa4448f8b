/*
 * Builds in code the data object definition the task flow engine keeps its state in. It has two
 * tables, one for flow instances and one for task instances. Every table and column uses its key
 * as its database name. The helpers add each table and column to its parent as they build it.
 */
package com.vellelia.yigo.meta.taskflow;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

/**
 * The system data object of the task flow engine: the running flows (TF_FlowInstance) and their
 * waiting tasks (TF_TaskInstance), as the task flow IO reads and writes them.
 */
public class TaskFlowDataObjectCreator {

	/**
	 * Builds a new definition on every call, so callers never share one instance.
	 */
	public static final MetaDataObject getDataObject() {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey("TaskFlow");
		dataObject.setCaption("");
		dataObject.setPrimaryType(0);
		// Must equal the key passed to the first createTable call below.
		dataObject.setMainTableKey("TF_FlowInstance");
		dataObject.setTableCollection(new MetaTableCollection());

		MetaTable flow = createTable(dataObject, "TF_FlowInstance");
		// createTable gives every table mode 1. Only the flow table is switched to 0 here, so the
		// task table keeps 1.
		flow.setTableMode(0);
		addColumn(flow, "TaskFlowId", 1002, 255).setPrimaryKey(true);
		addColumn(flow, "TaskFlowKey", 1002, 255);
		addColumn(flow, "Paras", 1011, 0);

		MetaTable task = createTable(dataObject, "TF_TaskInstance");
		addColumn(task, "TaskId", 1002, 255).setPrimaryKey(true);
		addColumn(task, "TaskKey", 1002, 255);
		addColumn(task, "Paras", 1011, 0);
		// These two columns repeat the flow table's id and key, so each task row names its flow
		// instance by value.
		addColumn(task, "TaskFlowId", 1002, 255);
		addColumn(task, "TaskFlowKey", 1002, 255);
		addColumn(task, "OID", 1010, 0);
		addColumn(task, "DataObjectKey", 1002, 255);
		addColumn(task, "Document", 1011, 0);
		addColumn(task, "FlowParas", 1011, 0);
		return dataObject;
	}

	/**
	 * Table key and database table name are the same string.
	 */
	private static MetaTable createTable(MetaDataObject dataObject, String key) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		table.setCaption("");
		table.setDBTableName(key);
		table.setSourceType(0);
		table.setTableMode(1);
		// Returns what the collection's add returns, and getDataObject uses that as the table.
		return dataObject.getTableCollection().add(table);
	}

	/**
	 * Column key and database column name are the same string. Columns of the 1011 and 1010 types
	 * get length 0 in this file, and the 1002 ones get 255.
	 */
	private static MetaColumn addColumn(MetaTable table, String key, int dataType, int length) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setCaption("");
		column.setDBColumnName(key);
		column.setDataType(dataType);
		column.setLength(length);
		column.setAutoGen(true);
		table.add(column);
		return column;
	}
}
