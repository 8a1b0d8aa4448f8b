/*
 * Meta object for a wizard-list control. It holds a properties object and an optional item
 * collection, and reports its control type and tag name. When a "WizardItemCollection" child tag
 * is read, it builds the item collection and lists it among the child meta objects after the
 * inherited ones. clone deep-copies both parts.
 */
package com.vellelia.yigo.meta.form.component.control.wizardlist;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaWizardListProperties;

import java.util.LinkedList;

public class MetaWizardList extends MetaComponent {
	public static final String TAG_NAME = "WizardList";
	/**
	 * Stays null until a WizardItemCollection tag is read or the setter is called, so callers of
	 * the getter must allow for null.
	 */
	private MetaWizardItemCollection itemCollection = null;

	private MetaWizardListProperties properties = new MetaWizardListProperties();

	public MetaWizardItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaWizardItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	@Override
	public int getControlType() {
		return ControlType.WIZARDLIST;
	}

	@Override
	public MetaWizardListProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaWizardListProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing any other subclass throws ClassCastException; null is accepted and stored.
		this.properties = (MetaWizardListProperties) properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, itemCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each WizardItemCollection tag replaces the earlier collection; any other tag is handled
		// by MetaComponent.
		if ("WizardItemCollection".equals(tagName)) {
			itemCollection = new MetaWizardItemCollection();
			return itemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWizardList newObject = (MetaWizardList) super.clone();
		// The properties and items are replaced by their own clones, so the copy shares neither
		// with the original; a null part stays null.
		newObject.setProperties(properties == null ? null : properties.clone());
		newObject.setItemCollection(itemCollection == null ? null : (MetaWizardItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardList();
	}
}
