package com.vellelia.yes.mid.document.io;

/**
 * Names the elements and attributes of the table XML format: a Table holding Columns of Column
 * elements (Key, Caption, DataType and AsCDATA attributes) and Rows of Row elements.
 */
public class DocumentXMLIOTag {
	public static final String TABLE = "Table";
	public static final String COLUMNS = "Columns";
	public static final String COLUMN = "Column";
	public static final String ATTR_KEY = "Key";
	public static final String ATTR_CAPTION = "Caption";
	public static final String ATTR_DATATYPE = "DataType";
	public static final String ATTR_ASCDATA = "AsCDATA";
	public static final String ROWS = "Rows";
	public static final String ROW = "Row";
}
