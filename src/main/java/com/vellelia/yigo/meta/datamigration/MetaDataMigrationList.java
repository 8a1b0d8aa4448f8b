package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The profiles of all data migrations of a solution, keyed by migration key. getTree / getTgtTree give
 * the migrations whose source / target is a data object (null when there is none).
 */
public class MetaDataMigrationList extends GenericKeyCollection<MetaDataMigrationProfile> {
	private static final long serialVersionUID = 1L;

	/** The migrations whose source data object is dataObjectKey; null when none. */
	public MetaDataMigrationSourceTree getTree(String dataObjectKey) {
		return collect(dataObjectKey, true);
	}

	/** The migrations whose target data object is dataObjectKey; null when none. */
	public MetaDataMigrationSourceTree getTgtTree(String dataObjectKey) {
		return collect(dataObjectKey, false);
	}

	/**
	 * Builds the tree lazily, so null (not an empty tree) means no migration matched. Profiles
	 * join in list order. A null dataObjectKey never matches, because key.equals(null) is false.
	 */
	private MetaDataMigrationSourceTree collect(String dataObjectKey, boolean bySource) {
		MetaDataMigrationSourceTree tree = null;
		for (MetaDataMigrationProfile profile : this) {
			String key = bySource ? profile.getSrcDataObjectKey() : profile.getTgtDataObjectKey();
			// A profile with no source or target key is skipped instead of failing.
			if (key != null && key.equals(dataObjectKey)) {
				if (tree == null) {
					tree = new MetaDataMigrationSourceTree(dataObjectKey);
				}
				// One profile can land in both a source tree and a target tree, since each call
				// scans the whole list.
				tree.add(profile);
			}
		}
		return tree;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "DataMigrationList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMigrationList();
	}
}
