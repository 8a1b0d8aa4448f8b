/*
 * Copies the rows of one document table into separate target documents and saves each one, after a
 * license check. save runs the check, increments the shared Counter.count, looks up the data
 * object's batch persist definition and passes only the DataSplit type on to saveDataSplit; other
 * types return null. saveDataSplit sorts the source table by its OID column, loads the target
 * document for each new OID, copies column values into it by key, and saves it when the OID
 * changes and once more after the last row.
 */
package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaBatchPersist;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSplit;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.util.Objects;

public class DocumentDBIOBatchSaveImpl
{
	protected MetaDataObject metaDataObject = null;

	private Document document = null;

	public DocumentDBIOBatchSaveImpl(MetaDataObject metaDataObject, Document document) {
		this.metaDataObject = metaDataObject;
		this.document = document;
	}
	
	/**
	 * 保存单据数据到数据库
	 */
	public Document save(DefaultContext context) throws Throwable {
		//License
        LicenseChecker keyConfig = new LicenseChecker(this);
        keyConfig.keyConfig = new BatchSaveLicenseKeys(keyConfig.saveImpl);
		// When the VE is not authenticated and an earlier check has passed, only every 10000th
		// call is checked, so a count of 20000 checks and 20001 skips; in every other case,
		// including the first call at count 0, the check runs.
		if (!((MidVE)context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            // 每隔一万次做一次校验
            if (Counter.count % 10000L == 0L) {
				keyConfig.checkLicense(context);
            }
        } else {
			keyConfig.checkLicense(context);
        }
        Counter.count = Counter.count + 1L;
		// License_End
		MetaBatchPersist bp = this.metaDataObject.getBatchPersist();
		// Without a batch persist definition nothing can be saved, so a MetaException with code 31
		// naming the data object key is thrown.
		if (bp == null) {
			throw new MetaException(31, SimpleStringFormat.format(
					StringTable.getString(context.getEnv(), "", "BatchPersistNotDefined"), new Object[] { metaDataObject.getKey() }));
		}
		
		MetaDataObject bindingObject = context.getVE().getMetaFactory().getDataObject(bp.getTargetObjectKey());
		
		if ("DataSplit".equals(bp.getType())) {
			return saveDataSplit(context, bp, bindingObject);
		}
		return null;
	}

	private Document saveDataSplit(DefaultContext context, MetaBatchPersist batchPersist, MetaDataObject bindingObject) throws Throwable {
		String primaryKey = batchPersist.getPrimaryTable();
		MetaTableCollection tables = metaDataObject.getTableCollection();
		MetaTable firstTable = null;
		// With no primary table configured, the first source table is used, and its key names both
		// the source table and the target table.
		if (primaryKey == null || primaryKey.isEmpty()) {
			firstTable = tables.first();
			primaryKey = firstTable.getKey();
		}
		else {
			firstTable = tables.get(primaryKey);
		}
		MetaTable bindingTable = bindingObject.getMetaTable(primaryKey);
		MetaTableSplit tableSplit = (MetaTableSplit) batchPersist.get(primaryKey);
		MetaTableSplit sp = (MetaTableSplit) batchPersist.get(primaryKey);
		// 获取原始的数据
		DataTable srcDataTable = this.document.get(primaryKey);
		int srcOIDColumnIndex = srcDataTable.getMetaData().findColumnIndexByKey(tableSplit.getOIDColumnKey());
		int srcDetailOIDColumnIndex = -1;
		// 明细表模式
		if (bindingTable.getTableMode() == 1) {
			srcDetailOIDColumnIndex = srcDataTable.getMetaData().findColumnIndexByKey(tableSplit.getDetailOIDColumnKey());
		}

		String sp1 = bindingTable.getOIDColumn().getKey();

		// 对ID进行排序
		srcDataTable.setSort(tableSplit.getOIDColumnKey(), true);
		srcDataTable.sort();
		Long currentId = Long.valueOf(-1);
		Document bindingDoc = null;
		srcDataTable.beforeFirst();
		while (srcDataTable.next()) {
			Long oid = TypeConvertor.toLong(srcDataTable.getObject(srcOIDColumnIndex));
			
			if( !Objects.equals( currentId, oid ) ){
				if( bindingDoc != null ){
					// save doc.
					DefaultContext bindingContext = new DefaultContext(context);
					bindingContext.setDocument(bindingDoc);
					DocumentIO io = IOFactory.getDocumentIO(bindingContext);
					io.save(bindingContext, null, bindingDoc);
				}
				bindingDoc = IOFactory.getDocumentIO(context).load(context, bindingObject, oid);
				currentId = oid;
			}

			DataTable bindingDataTable = bindingDoc.get(primaryKey);
			// Mode 0 keeps one row per target: an empty table gets a new row and the document is
			// marked new, and each source row of the group overwrites that row, so the last row's
			// values win.
			if (bindingTable.getTableMode() == 0) {
				if (bindingDataTable.size() == 0) {
					bindingDoc.setNew();
					bindingDataTable.append();
				}
				bindingDataTable.first();
				DataTableMetaData srcMetaData = srcDataTable.getMetaData();
				int size = srcMetaData.getColumnCount();
				for (int i = 0; i < size; i++) {
					if (i == srcOIDColumnIndex) {
						continue;
					}
					bindingDataTable.setObject(srcMetaData.getColumnInfo(i).getColumnKey(), srcDataTable.getObject(i));
				}
			}
			else {
				// Other modes match rows through the target OID column: a missing detail OID
				// appends a row and places the cursor on it, and both OID columns are left out of
				// the copy.
				Long detailOID = TypeConvertor.toLong(srcDataTable.getObject(srcDetailOIDColumnIndex));
				int pos = bindingDataTable.findRow(sp1, detailOID);
				if (pos == -1) {
					bindingDataTable.append();
					bindingDataTable.setPos(bindingDataTable.size() - 1);
				}
				DataTableMetaData srcMetaData = srcDataTable.getMetaData();
				int size = srcMetaData.getColumnCount();
				for (int i = 0; i < size; i++) {
					if (i == srcOIDColumnIndex) {
						continue;
					}
					if (i == srcDetailOIDColumnIndex) {
						continue;
					}
					bindingDataTable.setObject(srcMetaData.getColumnInfo(i).getColumnKey(), srcDataTable.getObject(i));
				}

			}
		}
		// The loop only saves when a new OID appears, so the last group is saved here; an empty
		// source table loads and saves nothing.
		if (bindingDoc != null) {
			//save the last doc
			DefaultContext bindingContext = new DefaultContext(context);
			DocumentIO io = IOFactory.getDocumentIO(bindingContext);
			bindingContext.setDocument(bindingDoc);
			io.save(bindingContext, null, bindingDoc);
		}
		return null;
	}
}
