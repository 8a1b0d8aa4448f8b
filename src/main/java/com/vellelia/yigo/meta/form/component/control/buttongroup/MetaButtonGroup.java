/*
 * Describes a button group control in form metadata: a component of the OTHER kind with no
 * properties object, holding a button type string and a MetaButtonCollection. The collection is
 * created when a ButtonCollection child tag is read, and every other tag goes to the common
 * MetaComponent handling. clone copies the type and clones the collection.
 */
package com.vellelia.yigo.meta.form.component.control.buttongroup;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaButtonGroup extends MetaComponent {
	public static final String TAG_NAME = "ButtonGroup";
	/**
	 * Null until a ButtonCollection child is read or setButtonCollection is called.
	 */
	private MetaButtonCollection buttonCollection = null;
	private String buttonType = "";

	public String getButtonType() {
		return buttonType;
	}

	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}

	public MetaButtonCollection getButtonCollection() {
		return buttonCollection;
	}

	public void setButtonCollection(MetaButtonCollection buttonCollection) {
		this.buttonCollection = buttonCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The common component children are listed first, then the button collection.
		super.getChildMetaObjects(list);
		addAll2(list, buttonCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A repeated ButtonCollection tag replaces the earlier collection together with its
		// buttons.
		if ("ButtonCollection".equals(tagName)) {
			buttonCollection = new MetaButtonCollection();
			return buttonCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaButtonGroup newObject = (MetaButtonGroup) super.clone();
		newObject.setButtonType(buttonType);
		// The copy gets a clone of the collection, cast back to its type, or null when this group
		// has none.
		newObject.setButtonCollection(buttonCollection == null ? null : (MetaButtonCollection) buttonCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaButtonGroup();
	}
}
