/*
 * Creates documents that have every table of a data object but no rows, for callers to fill in.
 */
package com.vellelia.yigo.tools.document;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

/**
 * 单据数据的创建。
 */
public class DocumentFactory {

	public DocumentFactory() {
	}

	/**
	 * 按数据对象创建空单据：每个表都有，但都没有行（与DocumentUtil.newDocument不同，单行表也不加行）
	 * @param dataObject 数据对象
	 * @return 空单据，OID为-1
	 */
	public Document newEmptyDocument(MetaDataObject dataObject) throws Throwable {
		Document document = new Document(dataObject, -1L);
		// Tables are added under their metadata keys, in the order the table collection yields
		// them.
		for (MetaTable metaTable : dataObject.getTableCollection()) {
			DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
			document.add(metaTable.getKey(), table);
		}
		return document;
	}
}
