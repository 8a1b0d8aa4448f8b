/*
 * Unkeyed collection of MetaFormPara entries for a FormParaCollection node. Each FormPara child
 * becomes a new entry, and get finds an entry by key with a linear scan.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormParaCollection extends GenericNoKeyCollection<MetaFormPara> {
	public static final String TAG_NAME = "FormParaCollection";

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
		// The new parameter is added without calling preProcessMetaObject, unlike the binding and
		// event-handler collections.
		if ("FormPara".equals(tagName)) {
			MetaFormPara metaFormPara = new MetaFormPara();
			this.add(metaFormPara);
			childMetaObject = metaFormPara;

		}
		return childMetaObject;
	}
	
	/**
	 * Returns the first entry whose key equals paraKey, or null when none does. A null paraKey
	 * never matches, so it also yields null.
	 */
	public MetaFormPara get(String paraKey){
		for (MetaFormPara feild : this) {
			if(feild.getKey().equals(paraKey)){
				return feild;
			}
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaFormParaCollection();
	}

}
