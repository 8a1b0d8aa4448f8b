/*
 * Runs the data migrations whose source is the context document's object, but only those whose
 * target object is listed in some archive role. The constructor reads the object's migration
 * source tree into a map keyed by profile key. When there is no tree, doMigration returns at once.
 * Each migration gets its own MigrationProcess with the delete flag and the optimization setting,
 * and it runs through the strategy the factory picks for it.
 */
package com.vellelia.yes.archive.document.io;

import com.vellelia.yes.mid.migration.MigrationProcess;
import com.vellelia.yes.mid.migration.process.IStrategy;
import com.vellelia.yes.mid.migration.process.MigrationStrategyFactory;
import com.vellelia.yigo.meta.archive.MetaArchiveObject;
import com.vellelia.yigo.meta.archive.MetaArchiveRole;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.TreeMap;

public class ArchiveMigrationProxy {

	private Document document;
	private boolean dataDelete;
	private boolean existMigration = true;
	/**
	 * A TreeMap, so migrations run in ascending profile-key order. It stays null when no tree
	 * exists, which existMigration guards.
	 */
	private TreeMap<String, MetaDataMigration> migrationMap;

	public ArchiveMigrationProxy(DefaultContext context,boolean delete) throws Throwable {
		dataDelete = delete;
		document = context.getDocument();
		MetaDataObject metaDataObject = document.getMetaDataObject();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String objectKey = metaDataObject.getKey();
		MetaDataMigrationList migrationList = metaFactory.getDataMigrationList();
		MetaDataMigrationSourceTree tree = migrationList.getTree(objectKey);
		if (tree != null) {
			migrationMap = new TreeMap<String, MetaDataMigration>();
			for (MetaDataMigrationProfile profile : tree) {
				migrationMap.put(profile.getKey(), profile.getDataMigration());
			}
		} else {
			existMigration = false;
		}
	}

	public void doMigration(DefaultContext context) throws Throwable {
		if (!existMigration)
			return;
		// Optimization defaults to on. It is overridden only when both the setting and its
		// migration setting exist.
		boolean useOptimzation = true;
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		if (setting != null) {
			MetaMigrationSetting migrationSetting = setting.getMigrationSetting();
			if (migrationSetting != null) {
				useOptimzation = migrationSetting.isUseOptimization();
			}
		}
		for (MetaDataMigration dataMigration : migrationMap.values()) {
			// The process is built before the archive check because the target object key is read
			// from its parameters.
			MigrationProcess migrationProcess = new MigrationProcess(context, document, dataMigration, useOptimzation,
					dataDelete);
			//判断数据迁移的目标数据对象是否参与到了单据归档方案中
			String objectKey = migrationProcess.getMigrationParas().getTgtDataObject().getKey();
			boolean migration = false;
			// Any role type counts here, unlike the type-3 check used for saves. Keys match
			// ignoring case, and the search stops at the first match.
			for(MetaArchiveRole role : context.getVE().getMetaFactory().getArchive().getArchiveRoleCollection()) {
				for(MetaArchiveObject object : role.getObjectCollection()) {
					if(object.getKey().equalsIgnoreCase(objectKey)) {
						migration = true;
						break;
					}
				}
				if(migration) {
					break;
				}
			}
			// A migration whose target is not archived is skipped without error.
			if(migration) {
				IStrategy process = MigrationStrategyFactory.getMigrationProcess(dataMigration, context);
				migrationProcess.setProcess(process);
				migrationProcess.doProcess(context);
			}
		}
	}

}
