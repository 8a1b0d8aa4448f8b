/*
 * Runs every data migration configured for the document held by the context. The constructor looks
 * up the migration source tree for the document's data object and copies its profiles into a map
 * keyed by profile key. doMigration then builds and runs one process per migration in that key
 * order, passing the delete flag and an optimization switch taken from settings.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.mid.io.migration.process.MigrationStrategyFactory;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;
import java.util.TreeMap;

public class MigrationProxy{
	
	private Document document;
	
	private TreeMap<String, MetaDataMigration> migrationMap; 
	
	private boolean existMigration = true;
	
	private boolean dataDelete; 
	
	public MigrationProxy(DefaultContext context, boolean _dataDelete) throws Throwable{
		this.dataDelete = _dataDelete;
		this.document = context.getDocument();
		MetaDataObject metaDataObject = this.document.getMetaDataObject();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		String metaDataObjectKey = metaDataObject.getKey();
		MetaDataMigrationSourceTree sourceTree = null;
		// Without a source tree the map stays null and existMigration is false, so doMigration
		// returns at once.
		if((sourceTree = metaFactory.getDataMigrationList().getTree(metaDataObjectKey)) == null){
			existMigration = false;
			return;
		}
		migrationMap = new TreeMap<String, MetaDataMigration>();
		for(Iterator iterator = sourceTree.iterator(); iterator.hasNext();){
			MetaDataMigrationProfile profile = (MetaDataMigrationProfile) iterator.next();
			migrationMap.put(profile.getKey(), profile.getDataMigration());
		}
		
	}
	
	public void doMigration(DefaultContext context) throws Throwable{
		if(!existMigration){
			return;
		}
		// Optimization defaults to on and is overridden only when both the global setting and its
		// migration setting exist.
		boolean _useOptimization = true;
		MetaSetting setting = null;
		MetaMigrationSetting migrationSetting = null;
		if((setting = context.getVE().getMetaFactory().getSetting()) != null && (migrationSetting = setting.getMigrationSetting()) != null ){
			_useOptimization = migrationSetting.isUseOptimization();
		}
	
		for (MetaDataMigration _metaDataMigration : migrationMap.values()) {
			MigrationProcess process = new MigrationProcess(context, this.document, _metaDataMigration, _useOptimization, this.dataDelete);

			// The strategy is chosen from the migration, the process itself and the context, and
			// is set before doProcess runs.
			process.setProcess(MigrationStrategyFactory.getMigrationProcess(_metaDataMigration, process, context));

			process.doProcess(context);
		}
	}
}
