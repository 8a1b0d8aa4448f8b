/*
 * Saves a batch document by splitting its rows into separate documents of a target data object and
 * saving each one. save reads the batch-persist definition, throws MetaException 31 when none
 * exists, and acts only on the DataSplit type. saveDataSplit sorts the split table by its OID
 * column and loads one target document per distinct OID, copying each row's columns into it. It
 * saves the previous target whenever the OID changes, and saves the last one after the loop.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSplit;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

/**
 * 同单据类型的批量单据拆分简单保存实现
 *
 */
public class DocumentDBIOBatchSaveImpl {

	protected MetaDataObject metaDataObject = null;

	private Document document = null;

	public DocumentDBIOBatchSaveImpl(MetaDataObject metaDataObject, Document document) {
		this.metaDataObject = metaDataObject;
		this.document = document;
	}

	public Document save(DefaultContext context) throws Throwable {
		MetaBatchPersist batchPersist = this.metaDataObject.getBatchPersist();
		if (batchPersist == null) {
			throw new MetaException(31,
					SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "BatchPersistNotDefined"),
							metaDataObject.getKey()));
		}
		String targetObjectKey = batchPersist.getTargetObjectKey();
		IMetaFactory mf = context.getVE().getMetaFactory();
		MetaDataObject targetObject = mf.getDataObject(targetObjectKey);

		if ("DataSplit".equals(batchPersist.getType())) {
			this.saveDataSplit(context, batchPersist, targetObject);
		}

		// Returns null in every case; the saved target documents are not handed back to the
		// caller.
		return null;
	}

	private Document saveDataSplit(DefaultContext context, MetaBatchPersist batchPersist, MetaDataObject targetObject)
			throws Throwable {
		String splitTableKey = batchPersist.getPrimaryTable();
		MetaTableCollection metaTableCollection = this.metaDataObject.getTableCollection();
		MetaTable mainTable;
		// With no primary table configured, the data object's first table is the one split.
		if (splitTableKey == null || splitTableKey.isEmpty()) {
			mainTable = metaTableCollection.first();
			splitTableKey = mainTable.getKey();
		} else {
			mainTable = metaTableCollection.get(splitTableKey);
		}

		MetaTable targetTable = targetObject.getMetaTable(splitTableKey);

		MetaTableSplit splitTable = batchPersist.get(splitTableKey);

		MetaTableSplit singleTable = batchPersist.get(splitTableKey);

		// 拆分字段
		DataTable splitTableData = document.get(splitTableKey);
		// This column holds the target document's OID. It groups the rows and is never copied into
		// the target.
		int splitColIndex = splitTableData.getMetaData().findColumnIndexByKey(splitTable.getOIDColumnKey());
		int splitDetailColIndex = -1;
		// 1: 明细表
		if (targetTable.getTableMode() == 1) {
			// For a detail-mode target table, a second column gives the target row's OID, so an
			// existing detail row is overwritten rather than a new one being appended.
			splitDetailColIndex = splitTableData.getMetaData().findColumnIndexByKey(splitTable.getDetailOIDColumnKey());
		}

		String key = targetTable.getOIDColumn().getKey();

		// Sorting by the OID column makes the rows of one target adjacent, so each target is
		// loaded and saved once. Example: OIDs 7, 5, 7 become 5, 7, 7, giving two loads and two
		// saves.
		splitTableData.setSort(splitTable.getOIDColumnKey(), true);

		Document targetDoc = null;
		// Starts at -1 so the first row whose OID differs from it triggers a load.
		Long lastMasterOID = -1L;

		splitTableData.beforeFirst();
		while (splitTableData.next()) {
			Long goid = (Long) splitTableData.getObject(splitColIndex);
			// When the OID changes, the finished target is saved through a new context built from
			// the caller's, before the next target is loaded.
			if (!lastMasterOID.equals(goid)) {
				if (targetDoc != null) {
					DefaultContext dc = new DefaultContext(context);
					dc.setDocument(targetDoc);

					DocumentIO docIO = IOFactory.getDocumentIO(dc);
					docIO.save(dc, null, targetDoc);
				}

				targetDoc = IOFactory.getDocumentIO(context).load(context, targetObject, goid);
				lastMasterOID = goid;
			}

			DataTable targetData = targetDoc.get(splitTableKey);

			// 0: 头表，其余按明细处理
			if (targetTable.getTableMode() != 0) {
				Long soid = (Long) splitTableData.getObject(splitDetailColIndex);

				int rc = targetData.findRow(key, soid);

				// -1 means no row has that OID, so a row is appended and made current before the
				// columns are copied into it.
				if (rc == -1) {
					targetData.append();
					targetData.setPos(targetData.size() - 1);
				}

				DataTableMetaData metaData = splitTableData.getMetaData();

				int colc = metaData.getColumnCount();
				for (int i = 0; i < colc; i++) {
					if (i == splitColIndex || i == splitDetailColIndex) {
						continue;
					}

					String curKey = metaData.getColumnInfo(i).getColumnKey();

					Object v = splitTableData.getObject(i);

					targetData.setObject(curKey, v);
				}
			} else {
				// A header target with no rows is marked new and given one row. Every source row
				// with that OID then overwrites the target's first row.
				if (targetData.size() == 0) {
					targetDoc.setNew();
					targetData.append();
				}

				targetData.first();

				DataTableMetaData metaData = splitTableData.getMetaData();

				int colc = metaData.getColumnCount();
				for (int i = 0; i < colc; i++) {
					if (i == splitColIndex) {
						continue;
					}

					String curKey = metaData.getColumnInfo(i).getColumnKey();

					Object v = splitTableData.getObject(i);

					targetData.setObject(curKey, v);
				}
			}

		}

		// 最后一笔保存

		if (targetDoc != null) {
			DefaultContext dc = new DefaultContext(context);
			dc.setDocument(targetDoc);

			DocumentIO docIO = IOFactory.getDocumentIO(dc);
			docIO.save(dc, null, targetDoc);
		}

		return null;
	}

}
