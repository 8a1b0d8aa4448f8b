package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The relation paths of a solution, keyed by path key.
 */
public class MetaRelationList extends GenericKeyCollection<MetaRelationProfile> {
	private static final long serialVersionUID = 1L;

	/**
	 * The key of the path that guards a target: source is the path's target type (1 data object, 2
	 * script, 3 service, as the designer writes Type), key its TargetKey and domain, when given, its
	 * FormKey (the form of a script). Null when no path guards it.
	 */
	public String getKey(int source, String domain, String key) {
		// The first profile in collection order that matches wins. A null or empty domain matches
		// any form key. For example, getKey(2, "", "save") returns the first script path whose
		// TargetKey is "save", whatever its form.
		for (MetaRelationProfile profile : this) {
			if (profile.getType() == source && key.equals(profile.getTargetkey())
					&& (domain == null || domain.isEmpty() || domain.equals(profile.getFormkey()))) {
				return profile.getKey();
			}
		}
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "RelationList";
	}

	/**
	 * Profiles are not read from child elements; MetaRelationScanLoad adds them.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationList();
	}
}
