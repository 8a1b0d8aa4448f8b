/*
 * Re-runs every data migration whose target is one data object. The constructor collects the
 * migrations from the target tree into a TreeMap keyed by profile key, so process visits them in
 * key order. process first deletes the target's existing rows with positive OIDs, along with those
 * of its "_LP" table when that exists. For each migration it then loads every positive OID of the
 * source main table as a Document, marks it new and runs a MigrationProcess with the strategy from
 * MigrationStrategyFactory. When no target tree exists, process does nothing.
 */
package com.vellelia.yes.mid.cmd.migration;

import com.vellelia.yes.mid.migration.MigrationProcess;
import com.vellelia.yes.mid.migration.process.MigrationStrategyFactory;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ReMigrateProxy {

	/**
	 * Target data object; deleteData clears the first table of its table collection.
	 */
	private MetaDataObject metaDataObject = null;

	/**
	 * Maps profile key to migration definition. It is null when the target has no tree, and
	 * exitMigration keeps process from reading it then.
	 */
	private TreeMap<String, MetaDataMigration> migrationMap;

	/**
	 * Set to false only when no migration targets the key.
	 */
	private boolean exitMigration = true;

	public ReMigrateProxy(String dataObjectKey, DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		this.metaDataObject = metaFactory.getDataObject(dataObjectKey);
		MetaDataMigrationSourceTree tgtTree = metaFactory.getDataMigrationList().getTgtTree(dataObjectKey);
		if (tgtTree != null) {
			this.migrationMap = new TreeMap<String, MetaDataMigration>();
			Iterator<MetaDataMigrationProfile> profileIt = tgtTree.iterator();
			MetaDataMigrationProfile profile = null;
			MetaDataMigration migration = null;
			while (profileIt.hasNext()) {
				profile = profileIt.next();
				// A migration embedded in the profile is preferred; otherwise it is looked up in
				// the factory by the profile key.
				if ((migration = profile.getDataMigration()) == null) {
					migration = metaFactory.getDataMigration(profile.getKey());
				}
				this.migrationMap.put(profile.getKey(), migration);
			}
		} else {
			this.exitMigration = false;
		}
	}

	private void deleteData(DefaultContext context) throws Throwable {
		// 获取数据表。
		MetaTable mainTable = metaDataObject.getTableCollection().get(0);
		// The table at index 0 of the collection is used here, while loadOIDs uses getMainTable on
		// the source object.
		String bindingDBTableName = mainTable.getBindingDBTableName();
		// A table bound as X gets the log table X_LP.
		String logTableName = bindingDBTableName + "_LP";
		String bindingDBColumnName = mainTable.getOIDColumn().getBindingDBColumnName();

		IDBManager dbManager = context.getDBManager();

		// The "> 0" filter keeps any rows with an OID of zero or less.
		String deleteMainSql = new StringBuilder().append(" delete  from ").append(dbManager.keyWordEscape(bindingDBTableName)).append(" where ").append(dbManager.keyWordEscape(bindingDBColumnName)).append(" >0 ").toString();
		String deleteLogSql = new StringBuilder().append(" delete  from ").append(dbManager.keyWordEscape(logTableName)).append(" where ").append(dbManager.keyWordEscape(bindingDBColumnName)).append(" >0 ").toString();
		dbManager.execUpdate(deleteMainSql);
		// The main delete always runs. The log delete runs only if that table exists.
		if (dbManager.checkTableExist(logTableName)) {
			dbManager.execUpdate(deleteLogSql);
		}

	}

	/**
	 * Returns null when the source has no main table, otherwise the positive values of the column
	 * literally named OID, in result order.
	 */
	private java.util.List<Long> loadOIDs(DefaultContext context, String dataObjectKey) throws Throwable {

		MetaTable mainTable = context.getVE().getMetaFactory().getDataObject(dataObjectKey).getMainTable();
		if (mainTable == null)
			return null;

		IDBManager dbManager = context.getDBManager();
		// 获取数据表。

		String sourceTableName = mainTable.getBindingDBTableName();

		String sql = new StringBuilder().append("select OID from ").append(dbManager.keyWordEscape(sourceTableName)).toString();
		ResultSet rs = null;
		java.util.List<Long> iDs = new ArrayList<Long>();
		PreparedStatement ps = null;
		try {
			ps = dbManager.preparedQueryStatement(sql);
			rs = dbManager.executeQuery(ps, sql, null);
			Long oid;
			while (rs.next()) {
				// getLong yields 0 for SQL NULL, so null OIDs are skipped along with non-positive
				// ones.
				if ((oid = rs.getLong(1)) > 0) {
					iDs.add(oid);
				}
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return iDs;
	}

	private Document loadData(DefaultContext context, String dataObjectKey, Long OID) throws Throwable {
		LoadData fill = new LoadData(dataObjectKey, OID);
		return fill.load(context, null);
	}

	public void process(DefaultContext context) throws Throwable {

		if (!exitMigration)
			return;
		deleteData(context);
		Iterator<MetaDataMigration> migrationIt = this.migrationMap.values().iterator();
		while (migrationIt.hasNext()) {
			String dataObjectKey;
			MetaDataMigration def = migrationIt.next();
			dataObjectKey = def.getSrcDataObjectKey();
			java.util.List<Long> list = loadOIDs(context, dataObjectKey);
			if ((list == null) || (list.size() == 0))
				continue;
			for (Long oid : list) {
				Document document = null;
				// 加载数据。

				DefaultContext _context = new DefaultContext(context);
				document = loadData(_context, dataObjectKey, oid);
				// Marks the loaded document as new before it is handed to the migration.
				document.setNew();
				MigrationProcess proc = new MigrationProcess(_context, document, def, true, false);
				// The strategy is chosen per document from the migration definition and the child
				// context.
				proc.setProcess(MigrationStrategyFactory.getMigrationProcess(def, _context));
				proc.doProcess(_context);
			}
		}
	}
}
