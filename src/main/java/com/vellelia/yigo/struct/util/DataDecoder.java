package com.vellelia.yigo.struct.util;

import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import org.json.JSONObject;

/**
 * Turns the JSON of a service result back into the object the server sent.
 */
public class DataDecoder {

	/**
	 * Object results are recognised by their JSON: a document carries "isDoc", a table its
	 * "columns" and "bookmark_seed". Anything else gives null, and the caller keeps the JSON.
	 */
	public static Object decode(int type, JSONObject json) throws Throwable {
		// Non-object types give null even when JSON is present.
		if (type != JavaDataType.OBJECT || json == null) {
			return null;
		}
		// A document is checked first, so JSON with isDoc and table fields becomes a Document; a
		// table needs both fields.
		if (json.optBoolean("isDoc", false)) {
			Document document = new Document(null, -1L);
			document.fromJSON(json);
			return document;
		}
		if (json.has("columns") && json.has("bookmark_seed")) {
			DataTable table = new DataTable();
			table.fromJSON(json);
			return table;
		}
		return null;
	}
}
