/*
 * Keyed collection of MetaFormProfile entries for a FormList node. createChildMetaObject turns
 * each Form child into a preprocessed profile. toMerge pulls another list's profiles into this one
 * and rejects any key already present.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormList extends GenericKeyCollection<MetaFormProfile> implements IElementMerge<MetaFormList> {
	public static final String TAG_NAME = "FormList";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentNode, Object node, String tagName, Object childNodeList,
			int level) throws MetaException {
		AbstractMetaObject childMetaObject = null;
		if ("Form".equals(tagName)) {
			MetaFormProfile metaFormProfile = new MetaFormProfile();
			metaFormProfile.preProcessMetaObject(metaEnv, parentNode, node, childNodeList, level);
			this.add(metaFormProfile);
			childMetaObject = metaFormProfile;
		}
		return childMetaObject;
	}

	/**
	 * Returns null rather than a fresh list, unlike the other collections here. Callers cannot use
	 * it to create an empty FormList.
	 */
	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

	/**
	 * A null argument leaves this list unchanged. Profiles are added in iteration order, so when a
	 * repeated key throws MetaException, the profiles before it stay added. The message names the
	 * repeated profile's project key and form key.
	 */
	@Override
	public MetaFormList toMerge(MetaFormList formList) {
		if (formList != null) {
			for (MetaFormProfile metaFormProfile : formList) {
				if (this.containsKey(metaFormProfile.getKey())) {
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED, SimpleStringFormat.format(StringTable.getString(null, "", "RepeatFormDefined"),
							metaFormProfile.getProject().getKey(), metaFormProfile.getKey()));
				}
				this.add(metaFormProfile);
			}
		}
		return this;
	}

	
	/**
	 * Writes straight into elementMap under formKey, which need not equal the profile's own key,
	 * and returns the same profile.
	 */
	public MetaFormProfile add(String formKey, MetaFormProfile formProfile) {
		elementMap.put(formKey, formProfile);
		return formProfile;
	}
}
