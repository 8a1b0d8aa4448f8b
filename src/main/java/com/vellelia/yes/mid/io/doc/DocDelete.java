/*
 * Deletes a document's stored rows after a chain of checks. delete runs these checks in a fixed
 * order: the relation-proxy check when a security filter exists, then the optional "Delete"
 * security provider, then the lock-and-version check and the authority check. Only after all of
 * them does it remove data. Any check that throws stops the call before rows are touched.
 * deleteDiret removes the main table first and then every other non-hidden table. For each table
 * it first marks all rows with state 3 and offers them to saveDataTable. If that returns false, it
 * falls back to batched DELETE statements keyed by OID.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProvider;
import com.vellelia.yigo.meta.dataobject.MetaSecurityProviderCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.path.MetaRelationProxy;
import com.vellelia.yigo.meta.path.MetaSecurityFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.ISecurityProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.util.Iterator;

public class DocDelete {
	/**
	 * Both fields are set only by the constructor and read by every step of the deletion.
	 */
	private Document doc = null;
	private MetaDataObject metaDataObject = null;

	public DocDelete(Document doc, MetaDataObject metaDataObject) {
		this.doc = doc;
		this.metaDataObject = metaDataObject;
	}

	/**
	 * success is never reassigned, so this returns true whenever it completes; failures surface
	 * only as exceptions.
	 */
	public Boolean delete(DefaultContext context) throws Throwable {
		Boolean success = true;
		IDBManager dbManager = context.getDBManager();
		MidVE ve = context.getVE();

		/*
		 * 安全校验
		 */
		MetaSecurityFilter securityFilter;
		// The relation proxy class is created by reflection from the configured implementation
		// name and asked to check the document with operation code 3 and the configured cache
		// flag.
		if ((securityFilter = ve.getMetaFactory().getSecurityFilter(null)) != null) {
			MetaRelationProxy relationProxy = securityFilter.getRelationproxy();
			String relation = relationProxy.getImpl();
			RelationProxy proxy = (RelationProxy) ReflectHelper.newInstance(context.getVE(), relation);
			proxy.checkDoc(ve, dbManager, doc, 3, relationProxy.isCache());
		}

		/*
		 * 在这里调用用户的安全校验算法，该安全校验比较灵活，可以在插件中定制用户想要的代码
		 */
		preSecurityCheck(ve);

		/*
		 * 删除前校验
		 */
		this.check(context);

		/**
		 * 删除真正的数据
		 */
		this.deleteDiret(ve, dbManager);

		return success;
	}

	/**
	 * DocLockCheck locks the main row and verifies versions before the authority check runs.
	 */
	private void check(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		/*
		 * 主表数据，校验是否存在/verid.dverid
		 */
		DocLockCheck.checkAndLock(context.getEnv(), this.doc, this.metaDataObject, dbManager);
		/*
		 * 权限校验
		 */
		AuthorityCheckUtil.checkBeforeDelete(context);
	}

	/**
	 * Public, so calling it directly skips every check that delete performs.
	 */
	public void deleteDiret(VE ve, IDBManager dbManager) throws Throwable {
		// A data object of primary type 1 has nothing deleted, matching the same test in
		// DocProxy.save.
		if (this.metaDataObject.getPrimaryType() == 1) {
			return;
		}
		/*
		 * 主表删除
		 */
		MetaTable mainTable = this.metaDataObject.getMainTable();
		if (mainTable != null) {
			this.deleteTableData(doc, mainTable, dbManager);
		}
		/*
		 * 子表数据删除
		 */
		for (Iterator<MetaTable> iterator = metaDataObject.getTableCollection().iterator(); iterator
				.hasNext();) {
			MetaTable metaTable = iterator.next();
			// The main table is skipped by reference identity because it was already deleted
			// above.
			if (metaTable == mainTable) {
				continue;
			}
			if (metaTable.isHidden()) {
				continue;
			}
			deleteTableData(doc, metaTable, dbManager);
		} // for
	}

	/**
	 * No collection, no "Delete" entry, an empty provider name, or a null instance each means no
	 * provider check; otherwise doCheck receives the data object key and the document.
	 */
	private void preSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection securityProviders = metaDataObject.getSecurityProviderCollection();
		if (null != securityProviders) {
			MetaSecurityProvider securityProvider = securityProviders.get("Delete");
			if (null != securityProvider) {
				String providerName = securityProvider.getProvider();
				if (null != providerName && !providerName.isEmpty()) {
					ISecurityProvider sp = (ISecurityProvider) ReflectHelper.newInstance(ve, providerName);
					if (null != sp) {
						sp.doCheck(ve, metaDataObject.getKey(), doc);
					}
				}
			}
		}
	}

	/**
	 * 真正删除主、子表数据
	 * 
	 * @param doc
	 * @param mainTable
	 * @param dbManager
	 * @throws Throwable
	 */
	private void deleteTableData(Document doc, MetaTable mainTable, IDBManager dbManager) throws Throwable {
		// Tables that are not persisted and tables absent from the document are left alone.
		if (!mainTable.isPersist()) {
			return;
		}

		DataTable mainDataTable = doc.get(mainTable.getKey());
		if (null == mainDataTable) {
			return;
		}

		mainDataTable.beforeFirst();
		while (mainDataTable.next()) {
			// Every row is marked state 3 before saveDataTable sees the table.
			mainDataTable.setState(3);
		}
		mainDataTable.beforeFirst();
		// A true result means saveDataTable handled the table, and the batch path below is
		// skipped.
		if (dbManager.saveDataTable(mainDataTable, mainTable.getKey(), mainTable, doc)) {
			return;
		}

		// Example: 250 rows execute batches after rows 100 and 200, and the remaining 50 run after
		// the loop.
		int batchSize = 100, iterationCount = 0;				// 记录设置批次和循环次数
		PreparedStatement mainStmt = null;
		String executeSQL = null;

		try {
			mainDataTable.beforeFirst();
			while (mainDataTable.next()) {
				// The statement is prepared lazily on the first row, so an empty table prepares
				// nothing, which is why the final execute checks for null.
				if(mainStmt == null) {
					executeSQL = DBUtil.getDeleteSQL(dbManager, mainTable.getBindingDBTableName(), mainTable.getOIDColumn().getBindingDBColumnName());
					mainStmt = dbManager.preparedUpdateStatement(executeSQL);
				}
				// The OID is read by the literal column key OID, not by the table's OID column key
				// used for the SQL.
				dbManager.setParameter(mainStmt, 1, TypeConvertor.toLong(mainDataTable.getObject("OID")), 1010);
				if (SvrInfo.isNeedDebug()) {
					LogSvr.getInstance().debug(executeSQL);
				}
				mainStmt.addBatch();
				iterationCount++;
				
				if(iterationCount == batchSize) {
					mainStmt.executeBatch();
					iterationCount = 0;
				}
			} // while
			
			if(mainStmt != null && iterationCount > 0) {
				mainStmt.executeBatch();
			}
			mainDataTable.beforeFirst();

		} finally {
			// Closing in finally releases the statement even if a batch fails part way.
			if (mainStmt != null) {
				mainStmt.close();
			}
		}
	}
}
