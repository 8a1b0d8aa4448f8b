/*
 * Describes an extra layout: a type code, which defaults to what ExtraLayoutType gives for
 * "Collapsible", and a MetaGroupCollection. It reads no child tags and lists no child meta
 * objects, so the group collection reaches it only through setMetaGroupCollection or clone. clone
 * builds a new instance, copies the type and clones the collection when present.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.common.def.ExtraLayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExtraLayout extends AbstractMetaObject {
	public static final String TAG_NAME = "ExtraLayout";
	private MetaGroupCollection metaGroupCollection = null;

	private int type = ExtraLayoutType.parse("Collapsible");

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MetaGroupCollection getMetaGroupCollection() {
		return metaGroupCollection;
	}

	public void setMetaGroupCollection(MetaGroupCollection metaGroupCollection) {
		this.metaGroupCollection = metaGroupCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Returns null for every tag, so no child of an ExtraLayout element is turned into an
		// object.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new, so only the type and the group collection reach the copy.
		MetaExtraLayout newObject = new MetaExtraLayout();
		newObject.setType(type);
		newObject.setMetaGroupCollection(metaGroupCollection == null ? null : (MetaGroupCollection) metaGroupCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtraLayout();
	}
}
