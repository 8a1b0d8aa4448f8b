/*
 * Deletes a document's stored table data after a chain of checks. delete first runs an optional
 * relation-proxy check taken from the security filter, then the data object's "Delete" security
 * provider, then lock and authority checks, and only then deleteDiret, so any check that throws
 * stops the deletion before data changes. deleteDiret removes the main table's rows first, then
 * those of every other non-hidden table, each through deleteTableData. The document and data
 * object given to the constructor are the shared state used by every step.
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
	private Document doc = null;
	private MetaDataObject metaDataObject = null;

	public DocDelete(Document doc, MetaDataObject metaDataObject) {
		this.doc = doc;
		this.metaDataObject = metaDataObject;
	}
	

	/**
	 * The result is always TRUE; a failure shows up only as a thrown exception.
	 */
	public Boolean delete(DefaultContext context)throws Throwable{
		IDBManager dbManager = context.getDBManager();
		MidVE _context = (MidVE)context.getVE();

		// The security filter is looked up with a null key, and when present its proxy class is
		// instantiated by name on every call.
		MetaSecurityFilter metaSecurityFilter= _context.getMetaFactory().getSecurityFilter(null);
		if(metaSecurityFilter != null) {
			MetaRelationProxy proxy = metaSecurityFilter.getRelationproxy();
			String filterClsName = proxy.getImpl();
			RelationProxy proxyObject = (RelationProxy)ReflectHelper.newInstance(context.getVE(), filterClsName);
			// 3: 删除操作
			proxyObject.checkDoc(_context, dbManager, doc, 3,proxy.isCache());
		}
		preSecurityCheck(_context);
		check(context);
		deleteDiret( _context, dbManager);
		return Boolean.TRUE;
	}
	
	private void check(DefaultContext context)throws Throwable{
		IDBManager dbManager = context.getDBManager();
		//加锁校验
		DocLockCheck.checkAndLock(context.getEnv(), doc, metaDataObject, dbManager);
		//权限校验
		AuthorityCheckUtil.checkBeforeDelete(context);
	}
	
	@SuppressWarnings("all")
	public void deleteDiret(VE _context,IDBManager dbMgr) throws Throwable{
		// Data objects whose primary type is 1 return at once, leaving every table untouched.
		if(metaDataObject.getPrimaryType() == 1){
			return;
		}
		MetaTable metaMainTable = this.metaDataObject.getMainTable();
		if(metaMainTable!=null)
			this.deleteTableData(this.doc, metaMainTable, dbMgr);
		Iterator it = metaDataObject.getTableCollection().iterator();
		while(it.hasNext()){
			MetaTable metaTable = (MetaTable)it.next();
			// The reference comparison keeps the main table from being processed a second time.
			if(metaTable == metaMainTable) continue;
			if(metaTable.isHidden()) continue;
			this.deleteTableData(this.doc, metaTable, dbMgr);
		}
	}

	@SuppressWarnings("all")
	private void preSecurityCheck(VE _context) throws Throwable {
		MetaSecurityProviderCollection securityProviders = metaDataObject.getSecurityProviderCollection();
		if(securityProviders != null) {
			MetaSecurityProvider securityProvider = securityProviders.get("Delete");
			if(securityProvider != null) {
				String providerClass = securityProvider.getProvider();
				// A null or empty provider class name means no provider check is run.
				if(providerClass != null && !providerClass.isEmpty()) {
					ISecurityProvider provider = (ISecurityProvider)ReflectHelper.newInstance(_context, providerClass);
					if(provider != null) {
						provider.doCheck(_context,metaDataObject.getKey(), doc);
					}
				}
			}
		}
	}

	/**
	 * 将表中所有行标记为删除并保存；未能由dbManager保存时按OID批量删除
	 */
	private void deleteTableData(Document document, MetaTable metaTable,IDBManager dbManager) throws Throwable {
		// Tables that are not persisted, or that are absent from the document, are skipped.
		if(!metaTable.isPersist()) return;
		DataTable dataTable = document.get(metaTable.getKey());
		if(dataTable == null) return;
		// The cursor must be rewound because next() advances it; every row is marked with state 3
		// before the save.
		dataTable.beforeFirst();
		while(dataTable.next()){
			dataTable.setState(3);
		}
		dataTable.beforeFirst();
		boolean saveDataTabel = dbManager.saveDataTable(dataTable, metaTable.getKey(), metaTable, document);
		// A true result from saveDataTable ends the work; otherwise rows are deleted directly by
		// OID.
		if(saveDataTabel) return;
		
		PreparedStatement ps = null;
		int count = 0;
		String sql = null;
		try{
			dataTable.beforeFirst();
			while(dataTable.next()){
				// The statement is prepared lazily, so a table with no rows issues no SQL.
				if(ps == null){
					sql = DBUtil.getDeleteSQL(dbManager, metaTable.getBindingDBTableName(), metaTable.getOIDColumn().getBindingDBColumnName());
					ps = dbManager.preparedUpdateStatement(sql);
				}
				dbManager.setParameter(ps, 1,TypeConvertor.toLong(dataTable.getObject("OID")),1010);
				if(SvrInfo.isNeedDebug()) 
					LogSvr.getInstance().debug(sql);
				
				ps.addBatch();
				count ++;
				// Batches are flushed every 100 rows: with 250 rows, batches run at rows 100 and
				// 200, and the last 50 run after the loop.
				if(count == 100) {
					ps.executeBatch();
					count = 0;
				}
			}
	
			if(ps!=null && count>0){
				ps.executeBatch();
			}
			dataTable.beforeFirst();
		}finally{
			// Closing in finally releases the statement even when a batch throws.
			if(ps!=null){
				ps.close();
			}
		}

	}

}
