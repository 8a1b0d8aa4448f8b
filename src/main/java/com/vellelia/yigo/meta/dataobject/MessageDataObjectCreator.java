package com.vellelia.yigo.meta.dataobject;

/**
 * The system data objects of the message queue (used when the setting enables messages): the
 * messages sent (ProducerMessage, as the message repository writes them: ID, Tag, CreateTime,
 * Description, State and the serialized Message) and the messages received (ConsumerMessage,
 * kept in the same shape).
 */
public class MessageDataObjectCreator {

	public static final MetaDataObject getProducerMessageDataObject() {
		return createMessageDataObject("ProducerMessage");
	}

	public static final MetaDataObject getConsumerMessageDataObject() {
		return createMessageDataObject("ConsumerMessage");
	}

	/**
	 * Each call builds a new data object, so a caller may change it without affecting another
	 * caller's copy.
	 */
	private static MetaDataObject createMessageDataObject(String tableKey) {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey(tableKey);
		dataObject.setCaption("");
		dataObject.setPrimaryType(0);
		// The main table key is the data object key, which makes the single table built below the
		// main table.
		dataObject.setMainTableKey(tableKey);
		dataObject.setTableCollection(new MetaTableCollection());

		MetaTable table = SystemTableDataObjectCreater.createTable(dataObject, tableKey);
		table.setTableMode(0);
		// ID is the primary key. ID, Tag and Description are strings (1002) of length 255.
		SystemTableDataObjectCreater.addColumn(table, "ID", 1002, 255).setPrimaryKey(true);
		SystemTableDataObjectCreater.addColumn(table, "Tag", 1002, 255);
		SystemTableDataObjectCreater.addColumn(table, "CreateTime", 1004, 0);
		SystemTableDataObjectCreater.addColumn(table, "Description", 1002, 255);
		SystemTableDataObjectCreater.addColumn(table, "State", 1001, 0);
		// The serialized message is stored in this column.
		SystemTableDataObjectCreater.addColumn(table, "Message", 1008, 0);
		return dataObject;
	}
}
