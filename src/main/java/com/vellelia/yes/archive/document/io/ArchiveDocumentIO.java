/*
 * Document I/O that runs each save and delete twice. The first run goes to the default archive
 * data source, against tables renamed with the prefix of the first type-3 archive role that lists
 * the object. The second run goes to the normal database through the standard save or delete. The
 * renames change the metadata table objects themselves, so every rename is paired with a restore
 * from originKey. Save also records the document state, its versions and each visible table's row
 * states and VERID/DVERID, so the second save starts from the same state as the first. Loads go
 * straight to the standard loader with no prefix or data-source switch.
 */
package com.vellelia.yes.archive.document.io;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.document.io.DocumentDBIODeleteImpl;
import com.vellelia.yes.mid.document.io.DocumentDBIOLoadImpl;
import com.vellelia.yes.mid.document.io.DocumentDBIOSaveImpl;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.SaveFilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArchiveDocumentIO implements DocumentIO {
	
	private String key = "";

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void setDataSource(MetaDataSource dataSource) {
		
	}

	@Override
	public Document save(DefaultContext context, SaveFilterMap saveFilterMap, Document document) throws Throwable {
		MetaDataObject metaDataObject = document.getMetaDataObject();
		
		// Stays empty when no type-3 role lists this object, so the archive tables keep their
		// bound names. The first matching role wins.
		String prefix = "";
		for(MetaArchiveRole role : context.getVE().getMetaFactory().getArchive().getArchiveRoleCollection()) {
			if(role.getRoleType() == 3 && role.getObjectCollection().containsKey(metaDataObject.getKey())) {
				prefix = role.getPrefix();
				break;
			}
		}
		
		// Document-level state and versions are captured before the archive save can change them.
		// They are put back in the finally block.
		int docState = document.getState();
		int verid = document.getVERID();
		int dverid = document.getDVERID();
		HashMap<String, int[]> stateHash = new HashMap<String, int[]>();
		HashMap<String, int[]> veridHash = new HashMap<String, int[]>();
		HashMap<String, int[]> dveridHash = new HashMap<String, int[]>();
		
		HashMap<String, String> originKey = new HashMap<String, String>();
		MetaTableCollection tableCollection = new MetaTableCollection();
		List<MetaDataObject> dataObjectList = new ArrayList<MetaDataObject>();
		// Targets of migrations whose source key matches this object, ignoring case, are
		// collected. Their tables are renamed too, so they carry the prefix while the archive save
		// runs. A table key shared by several targets is added once.
		for(MetaDataMigrationProfile migration : context.getVE().getMetaFactory().getDataMigrationList()) {
			if(migration.getSrcDataObjectKey().equalsIgnoreCase(metaDataObject.getKey())) {
				dataObjectList.add(context.getVE().getMetaFactory().getDataObject(migration.getTgtDataObjectKey()));
			}
		}
		for(MetaDataObject object : dataObjectList) {
			for(MetaTable table : object.getTableCollection()) {
				if(!tableCollection.containsKey(table.getKey())) {
					tableCollection.add(table);
				}
			}
		}
		// originKey keeps the name to restore. The new name is the prefix plus the binding name:
		// for example, prefix ARC_ and binding T1 give ARC_T1.
		for(MetaTable table : tableCollection) {
			originKey.put(table.getKey(), table.getDBTableName());
			table.setDBTableName(prefix + table.getBindingDBTableName());
		}
		
		//记录各表的行状态及版本号
		for(MetaTable table : metaDataObject.getTableCollection()) {
			originKey.put(table.getKey(), table.getDBTableName());
			table.setDBTableName(prefix + table.getBindingDBTableName());
			if(!table.isHidden()) {
				DataTable dataTable = document.get(table.getKey());
				// The arrays are sized to the row count and filled in cursor order. The restore
				// loop below depends on this, because it walks the rows in the same order. A null
				// VERID or DVERID is recorded as -1.
				int n = dataTable.size();
				int[] rowState = new int[n];
				int[] rowVerid = new int[n];
				int[] rowDVerid = new int[n];
				dataTable.beforeFirst();
				int i = 0;
				while(dataTable.next()) {
					rowState[i] = dataTable.getState(); 
					if(dataTable.getObject("VERID") == null) {
						rowVerid[i] = -1;
					} else {
						rowVerid[i] = (int) dataTable.getObject("VERID");
					}
					if(dataTable.getObject("DVERID") == null) {
						rowDVerid[i] = -1;
					} else {
						rowDVerid[i] = (int) dataTable.getObject("DVERID");
					}
					i++;
				}
				// Rewinds the cursor so the archive save starts before the first row.
				dataTable.beforeFirst();
				stateHash.put(table.getKey(), rowState);
				veridHash.put(table.getKey(), rowVerid);
				dveridHash.put(table.getKey(), rowDVerid);
			}
		}
		
		//切换IDBManager
		IDSNFactory dsnFactory = DSNFactory.getInstance();
		// A new connection to the default archive data source is created on every save, and it is
		// closed in the finally block.
		DSNItem dsn = CoreSetting.getInstance().getDSNCollection().getDefaultArchiveDSN();
		IDBManager origin = context.getDBManager();
		IDBManager dbManager = null;
		try {
			dbManager =  (IDBManager) dsnFactory.createDSN(dsn, null);
			context.setDBManager(dbManager);
			// Both the context and the document's default context are switched, so code that
			// reaches either one uses the archive manager.
			ContextBuilder.getDefaultContext(context, document).setDBManager(dbManager);
			ArchiveDBIOSaveImpl arcSave = new ArchiveDBIOSaveImpl(metaDataObject, saveFilterMap);
			arcSave.save(context, document);
			// This commits only the archive connection. The normal database is written later, by
			// the second save.
			dbManager.commit();
		} catch(Throwable e) {
			if(dbManager != null) {
				dbManager.rollback();
			}
			// Rethrowing here means the normal-database save below never runs after an archive
			// failure.
			throw e;
		} finally {
			// commit runs only on success. The original manager, document state and table names
			// are always restored, and the connection is closed last.
			// Only states 0, 1 and 2 are restored. Any other value leaves whatever state the
			// archive save set.
			switch (docState) {
			case 0:
				document.setNormal();
				break;
			case 1:
				document.setNew();
				break;
			case 2:
				document.setModified();
				break;
			default:
				break;
			}
			// Versions are put back whether or not the archive save succeeded.
			document.setVERID(verid);
			document.setDVERID(dverid);
			context.setDBManager(origin);
			ContextBuilder.getDefaultContext(context, document).setDBManager(origin);
			for(MetaTable table : tableCollection) {
				table.setDBTableName(originKey.get(table.getKey()));
			}
			for(MetaTable table : metaDataObject.getTableCollection()) {
				table.setDBTableName(originKey.get(table.getKey()));
			}
			if(dbManager != null) {
				dbManager.close();
			}
		}
		
		// The row-state restore runs only on success, because a thrown error skips this code.
		// The names were already restored in the finally block.
		for(MetaTable table : tableCollection) {
			table.setDBTableName(originKey.get(table.getKey()));
		}
		for(MetaTable table : metaDataObject.getTableCollection()) {
			table.setDBTableName(originKey.get(table.getKey()));
			if(!table.isHidden()) {
				DataTable dataTable = document.get(table.getKey());
				int[] rowState = stateHash.get(table.getKey()); 
				int[] rowVerid = veridHash.get(table.getKey());
				int[] rowDVerid = dveridHash.get(table.getKey());
				dataTable.beforeFirst();
				int i = 0;
				while(dataTable.next()) {
					// Row i gets the values recorded at position i. A -1 is written back as null,
					// matching how nulls were recorded.
					dataTable.setState(rowState[i]);
					if(rowVerid[i] != -1) {
						dataTable.setInt("VERID", rowVerid[i]);
					} else {
						dataTable.setInt("VERID", null);
					}
					if(rowDVerid[i] != -1) {
						dataTable.setInt("DVERID", rowDVerid[i]);
					} else {
						dataTable.setInt("DVERID", null);
					}
					i++;
				}
				dataTable.beforeFirst();
			}
		}
		
		// Second save, to the normal database, using the original table names and the restored row
		// states. Its result is the method's return value.
		DocumentDBIOSaveImpl save = new DocumentDBIOSaveImpl(null, metaDataObject, saveFilterMap);
		return save.save(context, document);
	}

	@Override
	public void delete(DefaultContext context, Document document) throws Throwable {
		// Deletes from the archive DSN with prefixed tables, then from the normal database. A
		// failure rolls back the archive connection and restores the names and original manager.
		String prefix = "";
		
		// The prefix lookup matches the one in save. Only the object's own tables are renamed
		// here, not migration targets.
		for(MetaArchiveRole role : context.getVE().getMetaFactory().getArchive().getArchiveRoleCollection()) {
			if(role.getRoleType() == 3 && role.getObjectCollection().containsKey(document.getMetaDataObject().getKey())) {
				prefix = role.getPrefix();
				break;
			}
		}
		
		HashMap<String, String> originKey = new HashMap<String, String>();
		for(MetaTable table : document.getMetaDataObject().getTableCollection()) {
			originKey.put(table.getKey(), table.getDBTableName());
			table.setDBTableName(prefix + table.getBindingDBTableName());
		}
		
		IDSNFactory dsnFactory = DSNFactory.getInstance();
		DSNItem dsn = CoreSetting.getInstance().getDSNCollection().getDefaultArchiveDSN();
		IDBManager origin = context.getDBManager();
		IDBManager dbManager = null;
		try {
			dbManager =  (IDBManager) dsnFactory.createDSN(dsn, null);
			context.setDBManager(dbManager);
			ContextBuilder.getDefaultContext(context, document).setDBManager(dbManager);
			
			ArchiveDBIODeleteImpl arcDelete = new ArchiveDBIODeleteImpl(document.getMetaDataObject(), document);
			arcDelete.delete(context);
			dbManager.commit();
		} catch(Throwable e) {
			if(dbManager != null) {
				dbManager.rollback();
			}
			throw e;
		} finally {
			context.setDBManager(origin);
			ContextBuilder.getDefaultContext(context, document).setDBManager(origin);
			for(MetaTable table : document.getMetaDataObject().getTableCollection()) {
				table.setDBTableName(originKey.get(table.getKey()));
			}
			if(dbManager != null) {
				dbManager.close();
			}
		}
		
		// Reached only after the archive delete has committed, because any failure is rethrown
		// above.
		DocumentDBIODeleteImpl delete = new DocumentDBIODeleteImpl(null, document.getMetaDataObject(), document);
		delete.delete(context);
	}

	@Override
	public Document load(DefaultContext context, MetaDataObject metaDataObject, Long OID) throws Throwable {
		// Wraps the OID in a filter and delegates with no document or conditions.
		FilterMap fm = new FilterMap();
		fm.setOID(TypeConvertor.toLong(OID));
		
		return this.load(context, null, metaDataObject, fm, null);
	}

	@Override
	public Document load(DefaultContext context, Document document, MetaDataObject metaDataObject, FilterMap filterMap,
			ConditionParas condParameters) throws Throwable {
		// When no document is passed, a new one is created from the filter's OID. A given document
		// is filled in place and returned.
		if(document == null) {
			document = new Document(metaDataObject, filterMap.getOID());
		}
		
		DocumentDBIOLoadImpl load =
				new DocumentDBIOLoadImpl(null, metaDataObject, filterMap, condParameters);
		load.load(context, document);
		
		return document;
	}

}
