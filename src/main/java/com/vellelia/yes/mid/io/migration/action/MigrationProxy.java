/*
 * Runs the data migrations defined for the current document's data object. The constructor finds
 * the migration source tree for that data object key and groups each migration definition under
 * its target data object key. doMigration walks the same tree again and creates one MigrationTable
 * per target key. It has each migration write its rows into that table's change data, and only
 * then processes every table with a strategy from MigrationStrategyFactory. The constructor fills
 * the tree and maps that doMigration reads.
 */
package com.vellelia.yes.mid.io.migration.action;

import com.vellelia.yes.mid.io.migration.action.process.IStrategy;
import com.vellelia.yes.mid.io.migration.action.process.MigrationStrategyFactory;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.datamigration.calculate.MetaMigrationTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;
import java.util.TreeMap;

public class MigrationProxy {
	private String key = null;
	private MigrationDocument document;
	/**
	 * Set to false when no source tree exists for the key, so doMigration returns without doing
	 * anything.
	 */
	private boolean existMigration = true;
	/**
	 * Keyed by target data object key; being a TreeMap, iteration follows sorted key order.
	 */
	private TreeMap<String, MetaMigrationTable> migrationMap = new TreeMap<String, MetaMigrationTable>();
	/**
	 * Filled lazily in doMigration, one runtime table per target key, so the final loop processes
	 * tables in sorted key order.
	 */
	private TreeMap<String, MigrationTable> dataMap = new TreeMap<String, MigrationTable>();
	private MetaDataMigrationSourceTree tree = null;

	public MigrationProxy(DefaultContext context, boolean newDocument) throws Throwable {
		Document doc = context.getDocument();
		this.key = doc.getMetaDataObject().getKey();
		this.document = new MigrationDocument(doc, newDocument);
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		this.tree = metaFactory.getDataMigrationList().getTree(this.key);
		if (tree != null) {
			// 按目标数据对象汇总迁移定义
			Iterator<MetaDataMigrationProfile> it = this.tree.iterator();
			while (it.hasNext()) {
				MetaDataMigrationProfile profile = it.next();
				MetaDataMigration migration = profile.getDataMigration();
				// Several migrations can share one target; the first creates the table and
				// initialises it from the target's data object, and later ones only add their
				// definition.
				MetaMigrationTable migrationTable = this.migrationMap.get(migration.getTgtDataObjectKey());
				if (migrationTable == null) {
					migrationTable = new MetaMigrationTable();
					migrationTable.init(metaFactory.getDataObject(migration.getTgtDataObjectKey()));
					this.migrationMap.put(migration.getTgtDataObjectKey(), migrationTable);
				}
				migrationTable.put(this.key, migration, metaFactory);
			}
		} else {
			existMigration = false;
		}
	}

	public void doMigration(DefaultContext context) throws Throwable {
		if (!this.existMigration) {
			return;
		}
		// Optimization stays on unless the meta settings carry a migration setting that turns it
		// off.
		boolean useOptimzation = true;
		MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
		if (metaSetting != null) {
			MetaMigrationSetting migrationSetting = metaSetting.getMigrationSetting();
			if (migrationSetting != null) {
				useOptimzation = migrationSetting.isUseOptimization();
			}
		}

		Iterator<MetaDataMigrationProfile> it = this.tree.iterator();
		while (it.hasNext()) {
			MetaDataMigrationProfile profile = it.next();
			MetaDataMigration migration = profile.getDataMigration();
			MigrationTable migrationTable = this.dataMap.get(migration.getTgtDataObjectKey());
			if (migrationTable == null) {
				// The constructor built migrationMap from this same tree, so every target key seen
				// here has an entry.
				MetaMigrationTable mFormulaTable = this.migrationMap.get(migration.getTgtDataObjectKey());
				migrationTable = new MigrationTable(context,
						mFormulaTable.getMetaMigrationTableParas(this.key), useOptimzation);
				this.dataMap.put(migration.getTgtDataObjectKey(), migrationTable);
			}
			// Each migration appends to its target's shared change data, so rows from different
			// sources pile up in one table.
			MigrationProcess migrationProcess = new MigrationProcess(context, this.document, migration);
			migrationProcess.migrationData(context, migrationTable.getChangeData());
		}
		// Tables are processed only after every migration has filled them, so the merge step can
		// combine rows that came from different migrations.
		for (MigrationTable table : this.dataMap.values()) {
			IStrategy process = MigrationStrategyFactory.getMigrationProcess(table, context);
			table.setProcess(process);
			table.doProcess(context);
		}
	}
}
