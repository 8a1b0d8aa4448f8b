/*
 * Gives row-oriented access to data-structure values: a DataTable supplies rows and their key
 * OIDs, and the values themselves are read from or written to the rich documents those OIDs belong
 * to. get_Value and set_Value take the OID from the row's key column and find the owning SOID
 * through querySOID. They then load the document through loadDocument and map the table column to
 * a form field with IDLookup. Loaded documents are cached per instance by SOID, so repeated access
 * to rows of the same document reuses one object, including the edits set_Value made on it.
 */
package com.vellelia.yes.datastruct;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据结构改造操作类（面向程序执行角度）
 * 数据结构改造的数据，分为DataTable与RichDocument两种，在改造过程中，需要将这两种数据转为统一的格式来处理。
 */
public class DataStruct {
	final DefaultContext context;
	final DataStructToolKit toolKit;
	private final DataTable dataTable;

	private Map<Long, RichDocument> documentCache;

	public static boolean isUseDataStruct() {
		return false;
	}

	public DataStruct(DefaultContext context, MetaDataStruct meta, MetaDataStructSource[] debugSources,
			DataTable dataTable) {
		this.context = context;
		this.toolKit = new DataStructToolKit(meta, debugSources);
		this.dataTable = dataTable;
	}

	public DataStruct(DefaultContext context, DataStructToolKit toolKit, DataTable dataTable) {
		this.context = context;
		this.toolKit = toolKit;
		this.dataTable = dataTable;
	}

	/* ========================================== DataTable操作 ========================================== */

	protected Object getCellObject(String tableKey, int tableIndex, int bookmark, int columnIndex) {
		// columnIndex is used as a row position: when the row there does not carry the given
		// bookmark, it is replaced by the row found by bookmark. tableIndex serves as the column
		// position and is re-resolved through tableKey.
		if (dataTable.getBookmark(columnIndex) != bookmark) {
			columnIndex = dataTable.getRowIndexByBookmark(bookmark);
		}
		if (!dataTable.getMetaData().getColumnInfo(tableIndex).equals(tableKey)) {
			tableIndex = dataTable.getMetaData().getColumnInfo(tableKey).getColumnIndex();
		}
		return dataTable.getObject(columnIndex, tableIndex);
	}

	/* ========================================== RichDocument操作 ========================================== */

	private RichDocument loadDocument(Long oid, MetaDataStructTable metaTable) throws Throwable {
		// The cache is created on first load and keyed by SOID; a null result from findObject is
		// stored too, but the null check below loads it again on the next call.
		if (documentCache == null) {
			documentCache = new HashMap<>();
		}
		RichDocument document = documentCache.get(oid);
		if (document == null) {
			RichDocumentContext documentContext = new RichDocumentContext(context);
			document = MidContextTool.findObject(documentContext, metaTable.getRefForm(), oid);
			documentCache.put(oid, document);
		}
		return document;
	}

	public void set_Value(int bookmark, MetaDataStructTable metaTable, MetaColumn metaColumn, Object value)
			throws Throwable {
		String tableKey = metaTable.getRefTable();
		Long oid = dataTable.getLong(bookmark, metaTable.getKeyColumn().getKey());
		Long soid = querySOID(context, tableKey, oid);
		RichDocument document = loadDocument(soid, metaTable);

		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String fieldKey = idLookup.getFieldKeyByTableColumnKey(tableKey, metaColumn.getKey());
		document.setValue(fieldKey, oid, value);
	}

	public Object get_Value(int bookmark, MetaDataStructTable metaTable, MetaColumn metaColumn) throws Throwable {
		String tableKey = metaTable.getRefTable();
		Long oid = dataTable.getLong(bookmark, metaTable.getKeyColumn().getKey());
		// A key OID of 0 skips all queries and returns what TypeConvertor gives for null in the
		// column's data type.
		if (oid.equals(0L)) {
			return TypeConvertor.toDataType(metaColumn.getDataType(), null);
		} else {
			Long soid = querySOID(context, tableKey, oid);
			RichDocument document = loadDocument(soid, metaTable);

			IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
			String fieldKey = idLookup.getFieldKeyByTableColumnKey(tableKey, metaColumn.getKey());
			return document.getValue(fieldKey, oid);
		}
	}

	private static Long querySOID(DefaultContext context, String tableKey, Long oid) throws Throwable {
		GeneralDBManager dbManager = (GeneralDBManager) context.getDBManager();
		// The row is queried only when the DB manager's cache table lacks this OID, and the SOID
		// is then read from that cache.
		if (!dbManager.hasOIDInCacheTable(tableKey, oid)) {
			dbManager.queryByOID(tableKey, oid);
		}
		return (Long) dbManager.getValueFromCacheTableByOID(tableKey, oid, "SOID");
	}

	/* ========================================== 统一接口 ========================================== */

	public int getRowCount() {
		return dataTable.size();
	}

}
