/*
 * Holds extension form profiles keyed by profile key. While parsing it builds one MetaFormProfile
 * for each Form child element. toMerge merges another such list into this one and rejects any key
 * it already holds.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Iterator;
import java.util.LinkedList;

public class MetaExtFormList extends GenericKeyCollection<MetaFormProfile> implements IElementMerge<MetaExtFormList> {
	public static final String TAG_NAME = "ExtFormList";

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
		AbstractMetaObject child = null;
		// Only Form tags create a child, and every other tag returns null. The new profile is
		// preprocessed from its node before it joins this collection.
		if ("Form".equals(tagName)) {
			MetaFormProfile metaFormProfile = new MetaFormProfile();
			metaFormProfile.preProcessMetaObject(env, doc, node, flag, runType);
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
	public MetaExtFormList toMerge(MetaExtFormList obj) {
		if (obj != null) {
			Iterator<MetaFormProfile> it = obj.iterator();
			while (it.hasNext()) {
				MetaFormProfile metaFormProfile = it.next();
				// The check runs against this list as profiles are added, so two equal keys within
				// obj also raise the error. Profiles copied before the failure remain, because the
				// merge is not rolled back.
				if (this.containsKey(metaFormProfile.getKey())) {
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED,
							SimpleStringFormat.format(StringTable.getString(null, "", "RepeatFormDefined"),
									metaFormProfile.getProject().getKey(), metaFormProfile.getKey()));
				}
				this.add(metaFormProfile);
			}
		}
		// A null argument changes nothing, and the method always returns this list.
		return this;
	}

}
