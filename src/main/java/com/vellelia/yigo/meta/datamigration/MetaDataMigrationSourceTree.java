/*
 * Gathers migration profiles that share one data object key, in the order add is called.
 * MetaDataMigrationList fills one for its source or target lookups. The class has no XML children:
 * createChildMetaObject returns null and getChildMetaObjects adds nothing.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The migrations that share one data object (as source, or as target), in the order their profiles
 * stand in the migration list.
 */
public class MetaDataMigrationSourceTree extends AbstractMetaObject implements Iterable<MetaDataMigrationProfile> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataMigrationSourceTree";

	/**
	 * Final and set only by the constructor; newInstance passes null.
	 */
	private final String dataObjectKey;

	private final ArrayList<MetaDataMigrationProfile> profiles = new ArrayList<MetaDataMigrationProfile>();

	public MetaDataMigrationSourceTree(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public String getDataObjectKey() {
		return this.dataObjectKey;
	}

	/**
	 * There is no duplicate check, so adding a profile twice lists it twice.
	 */
	public void add(MetaDataMigrationProfile profile) {
		this.profiles.add(profile);
	}

	public int size() {
		return this.profiles.size();
	}

	@Override
	public Iterator<MetaDataMigrationProfile> iterator() {
		// The iterator runs over the live list, so its remove takes the profile out of this tree.
		return this.profiles.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/** A tree of the same data object holding the same profiles. */
	@Override
	public AbstractMetaObject clone() {
		// Profiles are shared, not cloned: both trees hold the same profile objects, but later add
		// calls reach only one of the two lists.
		MetaDataMigrationSourceTree newObject = new MetaDataMigrationSourceTree(this.dataObjectKey);
		newObject.profiles.addAll(this.profiles);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMigrationSourceTree(null);
	}
}
