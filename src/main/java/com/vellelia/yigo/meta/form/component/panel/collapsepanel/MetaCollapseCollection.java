/*
 * Holds the unkeyed, ordered list of MetaCollapseItem children read from a CollapseCollection
 * node. The loader calls createChildMetaObject once per child tag, and only CollapseItem children
 * are built, preprocessed and appended. JSON conversion yields null and reads nothing.
 */
package com.vellelia.yigo.meta.form.component.panel.collapsepanel;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

import org.json.JSONObject;

public class MetaCollapseCollection extends GenericNoKeyCollection<MetaCollapseItem> {

	public static final String TAG_NAME = "CollapseCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv,
			Object currentDoc, Object currentNode, String childTagName,
			Object currentInfo, int operationType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Any other child tag returns null and adds nothing to the list.
		if ("CollapseItem".equals(childTagName)) {
			MetaCollapseItem collapseItem = new MetaCollapseItem();
			// The item is preprocessed against the current document and node before it is
			// appended, so it joins the list already set up.
			collapseItem.preProcessMetaObject(originEnv, currentDoc,
					currentNode, currentInfo, operationType);
			this.add(collapseItem);
			resultMetaObject = collapseItem;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollapseCollection();
	}

	@Override
	public AbstractMetaObject clone() {
		// Copying the items is left wholly to the superclass clone.
		MetaCollapseCollection newObject = (MetaCollapseCollection) super
				.clone();
		return newObject;
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		// Returns null rather than a JSON form; fromJSON likewise ignores its input.
		return null;
	}

	@Override
	public void fromJSON(JSONObject json) throws SerializationException {

	}

	@Override
	public boolean isStandaloneNode() {
		return false;
	}
}
