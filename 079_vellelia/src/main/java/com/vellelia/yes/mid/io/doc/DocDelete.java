/*
 * Deletes a loaded document's rows from the database after a sequence of checks. delete runs an
 * optional relation-proxy check, then a "Delete" security provider, then the lock check, and only
 * then deleteDiret; an exception from any check stops the call before a row is removed.
 * deleteDiret clears the main table first, then each other non-hidden table. deleteTableData runs
 * one prepared DELETE per row, keyed by that row's OID.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.relation.RelationProxy;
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
	 * Returns true only on success; any failure arrives as an exception, never as false.
	 */
	public Boolean delete(DefaultContext context) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		MidVE ve = (MidVE) context.getVE();
		// When no security filter is configured, the relation-proxy check is skipped entirely.
		MetaSecurityFilter securityFilter = ((VE)ve).getMetaFactory().getSecurityFilter(null);
		if (securityFilter != null) {
			MetaRelationProxy relationproxy = securityFilter.getRelationproxy();
			// The implementation class named in metadata is loaded and built through its
			// no-argument constructor on every call.
			RelationProxy relationProxy = (RelationProxy)Class.forName(relationproxy.getImpl()).newInstance();
			// 3: delete operation
			relationProxy.checkDoc(ve, dbManager, doc, 3, relationproxy.isCache());
		}
		
		this.preSecurityCheck(ve);
		this.check(context);
		this.deleteDiret((VE)ve, dbManager);
		return true;
	}

	private void check(DefaultContext contextImpl) throws Throwable {
		IDBManager dbManager = contextImpl.getDBManager();
		DocLockCheck.checkAndLock(contextImpl.getEnv(), doc, metaDataObject, dbManager);
	}

	/**
	 * Objects whose primary type is 1 return here with no rows deleted. The identity test in the
	 * loop keeps the main table from being deleted twice.
	 */
	public void deleteDiret(VE ve, IDBManager dbManager) throws Throwable {
		if (metaDataObject.getPrimaryType() == 1) {
			return;
		}
		
		MetaTable mainTable = metaDataObject.getMainTable();
		if (mainTable != null) {
			this.deleteTableData(doc, mainTable, dbManager);
		}

		for (Iterator<MetaTable> iter = metaDataObject.getTableCollection().iterator(); iter.hasNext();) {
			MetaTable sourceTable = iter.next();
			if (sourceTable == mainTable || sourceTable.isHidden()) {
				continue;
			}
			this.deleteTableData(doc, sourceTable, dbManager);
		}
	}

	/**
	 * A missing provider collection, no "Delete" entry, an empty class name or a null instance
	 * each skip the check silently; otherwise doCheck can throw to abort the delete.
	 */
	private void preSecurityCheck(VE ve) throws Throwable {
		MetaSecurityProviderCollection providerCollection = this.metaDataObject.getSecurityProviderCollection();
		if (providerCollection != null) {
			MetaSecurityProvider provider = (MetaSecurityProvider)(Object)providerCollection.get("Delete");
			if (provider != null) {
				String clsName = provider.getProvider();
				if (clsName != null && !clsName.isEmpty()) {
					ISecurityProvider sp = (ISecurityProvider)ReflectUtil.newInstance(clsName);
					if (sp != null) {
						sp.doCheck(ve, metaDataObject.getKey(), doc);
					}
				}
			}
		}
	}

	/**
	 * Tables that are not persisted, or are absent from the document, are skipped. One statement
	 * is prepared per table and reused for every row.
	 */
	private void deleteTableData(Document doc, MetaTable table, IDBManager dbManager) throws Throwable {
		if (!table.isPersist()) {
			return;
		}
		
		DataTable dt = doc.get(table.getKey());
		if (dt == null) {
			return;
		}
		
		String sql = DBUtil.getDeleteSQL(dbManager, table.getBindingDBTableName(), table.getOIDColumn().getBindingDBColumnName());
		PreparedStatement ps = dbManager.preparedUpdateStatement(sql);
		
		// Resetting the cursor before the loop visits every row whatever its prior position; the
		// reset afterwards leaves it before the first row for later readers.
		dt.beforeFirst();
		while (dt.next()) {
			PSArgs args = new PSArgs();
			// The OID value must be a Long, or the cast throws.
			args.addArg(1010, (Long)dt.getObject(table.getOIDColumn().getKey()));
			dbManager.executeUpdate(ps, sql, args);
		}
		dt.beforeFirst();
		ps.close();
	}

}
