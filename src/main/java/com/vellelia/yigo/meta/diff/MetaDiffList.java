/*
 * Gathers diff profiles into a collection keyed by profile key. Profiles come either from parsing
 * Diff child elements or from toMerge, which copies another list's profiles into this one. toMerge
 * rejects any key that is already present.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Iterator;
import java.util.LinkedList;

public class MetaDiffList extends GenericKeyCollection<MetaDiffProfile> implements IElementMerge<MetaDiffList> {
	
	public final static String TAG_NAME = "DiffList";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metas) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object parentNode, String tagName, Object childNode,
			int options) throws MetaException {
		AbstractMetaObject child = null;
		if ("Diff".equals(tagName)) {
			MetaDiffProfile metaFormProfile = new MetaDiffProfile();
			// The profile is preprocessed from its own node before it goes into the keyed
			// collection. A Diff tag is the only tag that produces a child, and any other tag
			// returns null.
			metaFormProfile.preProcessMetaObject(context, doc, parentNode, childNode, options);
	        this.add(metaFormProfile);
	        child = metaFormProfile;
		}
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	@Override
	public MetaDiffList toMerge(MetaDiffList obj) {
		// A null argument leaves this list unchanged. Profiles are added one at a time, so those
		// merged before a duplicate key is found stay in this list when the exception is thrown.
		if (obj != null) {
			for (Iterator<MetaDiffProfile> iterator = obj.iterator(); iterator.hasNext();) {
				MetaDiffProfile metaDiffProfile = iterator.next();
				if (this.containsKey(metaDiffProfile.getKey())) {
					// The message is built from the localized RepeatFormDefined text, filled with
					// the duplicate profile's project key and its own key.
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "RepeatFormDefined"), metaDiffProfile.getProject().getKey(), metaDiffProfile.getKey()));
				}
				this.add(metaDiffProfile);
			}
		}
		return this;
	}
}
