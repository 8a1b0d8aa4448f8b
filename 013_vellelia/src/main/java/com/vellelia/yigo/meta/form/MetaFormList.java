/*
 * Holds form profiles keyed by profile key. While parsing it builds one MetaFormProfile for each
 * Form child element. toMerge merges another list into this one and rejects a key that is already
 * present.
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

public class MetaFormList extends GenericKeyCollection<MetaFormProfile> implements IElementMerge<MetaFormList> {
	public static final String TAG_NAME = "FormList";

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
		// Any tag other than Form produces no child and returns null. A Form profile is
		// preprocessed from its node before it is added to this collection.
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
	public MetaFormList toMerge(MetaFormList obj) {
		if (obj != null) {
			Iterator<MetaFormProfile> it = obj.iterator();
			while (it.hasNext()) {
				MetaFormProfile metaFormProfile = it.next();
				// Each incoming profile is checked against this list as it grows, so a key
				// repeated inside obj also fails. Profiles added before the failing one stay here,
				// because nothing is undone.
				if (this.containsKey(metaFormProfile.getKey())) {
					throw new MetaException(20,
							SimpleStringFormat.format(StringTable.getString(null, "", "RepeatFormDefined"),
									metaFormProfile.getProject().getKey(), metaFormProfile.getKey()));
				}
				this.add(metaFormProfile);
			}
		}
		// A null argument leaves the list unchanged, and the same instance is returned in every
		// case.
		return this;
	}
}
