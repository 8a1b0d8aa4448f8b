/*
 * Finds the data migrations whose target is the current document's data object and runs each one
 * through its own MigrationProcess with a strategy from the factory. The constructor collects the
 * migrations, and doMigration executes them in ascending profile-key order between adding and
 * removing a document track entry.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.mid.migration.process.MigrationStrategyFactory;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.TreeMap;

public class MigrationProxy {

	private Document document;
	private TreeMap<String, MetaDataMigration> migrationMap;
	private boolean dataDelete;
	private boolean existMigration;

	/**
	 * When the meta factory has no migration tree for the target object key, existMigration is
	 * false and migrationMap stays null. doMigration relies on that flag to avoid touching the
	 * map.
	 */
	public MigrationProxy(DefaultContext context, boolean dataDelete) throws Throwable {
		this.existMigration = true;
		this.dataDelete = dataDelete;
		this.document = context.getDocument();
		MetaDataObject tgtObj = this.document.getMetaDataObject();
		IMetaFactory meta = context.getVE().getMetaFactory();
		String tgtObjKey = tgtObj.getKey();
		MetaDataMigrationSourceTree tree = meta.getDataMigrationList().getTree(tgtObjKey);
		if (tree != null) {
			this.migrationMap = new TreeMap<String, MetaDataMigration>();
			for (MetaDataMigrationProfile profile : tree) {
				MetaDataMigration migration = profile.getDataMigration();
				if (migration == null) {
					// A profile without an embedded migration is resolved through the factory by
					// the profile key.
					migration = meta.getDataMigration(profile.getKey());
				}
				// Only migrations that pass this extend check are registered. A repeated profile
				// key keeps the last migration put.
				if ("".equals(migration.getExtend())) {
					this.migrationMap.put(profile.getKey(), migration);
				}
			}
		} else {
			this.existMigration = false;
		}
	}

	public void doMigration(DefaultContext context) throws Throwable {
		if (!this.existMigration) {
			return;
		}
		// 添加文档跟踪
		document.getDocumentTrack().addTrack(4, "");
		// Optimization stays on unless a migration setting exists and turns it off.
		boolean useOpt = true;
		MetaSetting meta = context.getVE().getMetaFactory().getSetting();
		MetaMigrationSetting sms = null;
		if (meta != null && (sms = meta.getMigrationSetting()) != null) {
			useOpt = sms.isUseOptimization();
		}
		// Each migration gets a fresh MigrationProcess and strategy, and setProcess runs before
		// doProcess as the process requires.
		for (MetaDataMigration dm : this.migrationMap.values()) {
			MigrationProcess process = new MigrationProcess(context, document, dm, useOpt, this.dataDelete);
			// 取得迁移策略
			process.setProcess(MigrationStrategyFactory.getMigrationProcess(dm, context));
			process.doProcess(context);
		}
		// 移除文档跟踪
		document.getDocumentTrack().remove(4, "");
	}
}
