package com.vellelia.yigo.meta.datamigration;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The migrations that share one data object (as source, or as target), in the order their profiles
 * stand in the migration list.
 */
public class MetaDataMigrationSourceTree implements Iterable<MetaDataMigrationProfile> {

	private final String dataObjectKey;

	private final ArrayList<MetaDataMigrationProfile> profiles = new ArrayList<MetaDataMigrationProfile>();

	public MetaDataMigrationSourceTree(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public String getDataObjectKey() {
		return this.dataObjectKey;
	}

	public void add(MetaDataMigrationProfile profile) {
		this.profiles.add(profile);
	}

	public int size() {
		return this.profiles.size();
	}

	@Override
	public Iterator<MetaDataMigrationProfile> iterator() {
		return this.profiles.iterator();
	}
}
