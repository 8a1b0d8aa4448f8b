/*
 * Deletes one document's rows from the database tables bound to its data object. delete first runs
 * a relation-proxy check when the metadata factory defines a security filter, then the object's
 * Delete security provider, then the lock check. Only after these does it issue the deletes, so a
 * throw from any check stops the sequence before rows are removed. Each persisted table the
 * document holds is cleared row by row by OID, main table first.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.relation.RelationProxy;
import com.vellelia.yes.tools.util.ReflectHelper;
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

	private Document doc = null;
	private MetaDataObject metaDataObject = null;
	
	public DocDelete(Document doc, MetaDataObject metaDataObject) {
		this.doc = doc;
		this.metaDataObject = metaDataObject;
	}

	/**
	 * 删除单据数据
	 * @throws Throwable 
	 */
	public Boolean delete(DefaultContext context) throws Throwable {
		IDBManager dbm = context.getDBManager();
		MidVE ve = context.getVE();
		MetaSecurityFilter filter = ((VE) ve).getMetaFactory().getSecurityFilter(null);
		if (filter != null) {
			MetaRelationProxy mrp = filter.getRelationproxy();
			String implClass = mrp.getImpl();
			// The proxy class named in the filter is created by reflection on each call, and 3 is
			// passed to checkDoc as given.
			RelationProxy relationProxy = (RelationProxy) ReflectHelper.newInstance(context.getVE(), implClass);
			relationProxy.checkDoc(ve, dbm, this.doc, 3, mrp.isCache());
		}
		this.preSecurityCheck(ve);
		this.check(context);
		this.deleteDiret(ve, dbm);
		return Boolean.TRUE;
	}
	
	/**
	 * 校验锁
	 * @throws Throwable 
	 */
	private void check(DefaultContext context) throws Throwable {
		IDBManager dbm = context.getDBManager();
		DocLockCheck.checkAndLock(context.getEnv(), this.doc, this.metaDataObject, dbm);
	}

	/**
	 * 删除直接关联表的数据
	 * @param ve
	 * @param dbm
	 * @throws Throwable
	 */
	public void deleteDiret(VE ve, IDBManager dbm) throws Throwable {
		// Objects whose primary type is 1 return here, so no rows are deleted for them.
		if (this.metaDataObject.getPrimaryType() == 1) {
			return;
		}
		MetaTable firstTable = this.metaDataObject.getMainTable();
		if (firstTable != null) {
			this.deleteTableData(this.doc, firstTable, dbm);
		}
		Iterator<?> iter = this.metaDataObject.getTableCollection().iterator();
		while (iter.hasNext()) {
			MetaTable mt = (MetaTable) iter.next();
			// The main table was already handled above, and hidden tables are not deleted from.
			if (mt == firstTable || mt.isHidden()) {
				continue;
			}
			this.deleteTableData(this.doc, mt, dbm);
		}
	}

	/**
	 * 删除单据在指定表中的数据
	 * @param document
	 * @param table
	 * @param dbm
	 * @throws Throwable
	 */
	private void deleteTableData(Document document, MetaTable table, IDBManager dbm) throws Throwable {
		if (table.isPersist() == false) {
			return;
		}
		// Tables for which the document holds no DataTable are skipped.
		DataTable bookDataTable = document.get(table.getKey());
		if (bookDataTable == null) {
			return;
		}
		String sql = DBUtil.getDeleteSQL(dbm, table.getBindingDBTableName(), table.getOIDColumn().getBindingDBColumnName());
		// One statement is prepared per table and reused for every row, then closed in the finally
		// block even if a row update throws.
		PreparedStatement ps = dbm.preparedUpdateStatement(sql);
		try {
			// Resetting the cursor before and after the loop leaves the table readable from its
			// first row afterwards.
			bookDataTable.beforeFirst();
			while (bookDataTable.next()) {
				PSArgs psArgs = new PSArgs();
				// Each row's OID is bound as parameter 1 with type code 1010 as given; the cast
				// means the OID column must hold Long values.
				psArgs.addArg(1010, (Long) bookDataTable.getObject(table.getOIDColumn().getKey()));
				dbm.executeUpdate(ps, sql, psArgs);
			}
			bookDataTable.beforeFirst();
		} finally {
			if (ps != null) { ps.close(); }
		}
	}
	
	private void preSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection securityProviderCollection = this.metaDataObject.getSecurityProviderCollection();
		MetaSecurityProvider provider;
		String className;
		// The provider under the key Delete runs only when the collection, that entry and a
		// non-empty class name all exist; otherwise no provider check is made.
		if (securityProviderCollection != null
				&& (provider = (MetaSecurityProvider) (Object) securityProviderCollection.get("Delete")) != null
				&& (className = provider.getProvider()) != null
				&& !className.isEmpty()) {
			ISecurityProvider secProvider = (ISecurityProvider) ReflectHelper.newInstance(ve, className);
			if (secProvider != null) {
				secProvider.doCheck(ve, metaDataObject.getKey(), doc);
			}
		}
	}
}
