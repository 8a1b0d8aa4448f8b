package com.vellelia.yigo.meta.datamigration.calculate;

import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The migrations that write one target data object, gathered by source data object key; each
 * source's table parameters are worked out once, on first use.
 */
public class MetaMigrationTable {

	private MetaDataObject tgtDataObject = null;

	private IMetaFactory metaFactory = null;

	private HashMap<String, List<MetaDataMigration>> migrationMap = new HashMap<String, List<MetaDataMigration>>();

	private HashMap<String, MetaMigrationTableParas> parasMap = new HashMap<String, MetaMigrationTableParas>();

	public void init(MetaDataObject tgtDataObject) {
		this.tgtDataObject = tgtDataObject;
	}

	/**
	 * Adds a migration from the source data object to this target (its parameters are worked out
	 * anew on the next use).
	 */
	public void put(String srcDataObjectKey, MetaDataMigration migration, IMetaFactory metaFactory) {
		// Only the last factory passed is kept, and it is used for the parameters of every source.
		this.metaFactory = metaFactory;
		List<MetaDataMigration> list = this.migrationMap.get(srcDataObjectKey);
		if (list == null) {
			list = new ArrayList<MetaDataMigration>();
			this.migrationMap.put(srcDataObjectKey, list);
		}
		list.add(migration);
		// Drops any cached parameters for this source, so the next get rebuilds them with the new
		// migration included.
		this.parasMap.remove(srcDataObjectKey);
	}

	/**
	 * The table parameters for the migrations of that source; null when none was put for it.
	 */
	public MetaMigrationTableParas getMetaMigrationTableParas(String srcDataObjectKey) throws Throwable {
		MetaMigrationTableParas paras = this.parasMap.get(srcDataObjectKey);
		if (paras == null) {
			List<MetaDataMigration> list = this.migrationMap.get(srcDataObjectKey);
			if (list == null) {
				return null;
			}
			// init must have been called before this, since the parameters read the target's
			// caption and key straight away.
			paras = new MetaMigrationTableParas(this.tgtDataObject, list, this.metaFactory);
			this.parasMap.put(srcDataObjectKey, paras);
		}
		return paras;
	}
}
