/*
 * Holds data map profiles in a key collection and finds the keys of the maps whose source is a
 * given data object. The list reads no child elements from a parsed node and reports no children.
 */
package com.vellelia.yigo.meta.datamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The data maps of a solution, keyed by map key.
 */
public class MetaDataMapList extends GenericKeyCollection<MetaDataMapProfile> {
	private static final long serialVersionUID = 1L;

	/** The keys of the maps whose source is that data object, in order. */
	public ArrayList<String> getDMListBySrcDataObjectKey(String srcDataObjectKey) {
		ArrayList<String> list = new ArrayList<String>();
		for (MetaDataMapProfile profile : this) {
			// srcDataObjectKey must not be null, since equals is called on it. A profile whose
			// source key is null just doesn't match. Example: profiles A (source SO), B (source
			// PO) and C (source SO) with the argument "SO" give [A, C].
			if (srcDataObjectKey.equals(profile.getSrcDataObjectKey())) {
				list.add(profile.getKey());
			}
		}
		return list;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "DataMapList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Returns null for every tag, so no profile is created here from a parsed node.
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMapList();
	}
}
