package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The projects of a solution (element ProjectCollection of Solution.xml), keyed by project key in
 * file order.
 */
public class MetaProjectCollection extends GenericKeyCollection<MetaProjectProfile> implements IElementMerge<MetaProjectCollection> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ProjectCollection";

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
		AbstractMetaObject metaObject = null;
		// Each profile is pre-processed from its node before add, so the keyed collection takes it
		// already read. Other tags yield null.
		if (MetaProjectProfile.TAG_NAME.equals(tagName)) {
			MetaProjectProfile profile = new MetaProjectProfile();
			profile.preProcessMetaObject(env, doc, node, flag, runType);
			add(profile);
			metaObject = profile;
		}
		return metaObject;
	}

	/** Adds the projects of obj whose keys are not here yet; the ones here are kept. */
	@Override
	public MetaProjectCollection toMerge(MetaProjectCollection obj) {
		// A null obj leaves this collection unchanged.
		if (obj != null) {
			for (MetaProjectProfile profile : obj) {
				// A key already here keeps its profile, whatever obj holds for it.
				if (!this.containsKey(profile.getKey())) {
					this.add(profile);
				}
			}
		}
		// Returns this collection, not a new one.
		return this;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProjectCollection();
	}
}
