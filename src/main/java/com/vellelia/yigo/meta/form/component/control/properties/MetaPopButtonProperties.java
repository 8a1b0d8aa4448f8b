/*
 * Extends the button settings with a popup location and a root component. getChildMetaObjects
 * lists the root after the inherited children, and createChildMetaObject leaves every tag to the
 * button settings. clone rebuilds the copy field by field, cloning the click script and the root.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

/**
 * The pop button's settings: the button settings, where the popup shows and its root component.
 */
public class MetaPopButtonProperties extends MetaButtonProperties {
	private int location = 0;
	private MetaComponent root = null;

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// With no root nothing is added, so the list gets no null entry for it.
		if (root != null) {
			list.add(root);
		}
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// Built directly rather than through the inherited clone, so each button setting must be
		// copied here by hand; any setting left out keeps its default.
		MetaPopButtonProperties newObject = new MetaPopButtonProperties();
		newObject.setIcon(getIcon());
		newObject.setIconLocation(getIconLocation());
		newObject.setOnlyIcon(isOnlyIcon());
		newObject.setNeedAuthenticate(isNeedAuthenticate());
		newObject.setClickAnim(getClickAnim());
		newObject.setOnClick(getOnClick() == null ? null : (MetaBaseScript) getOnClick().clone());
		newObject.setLocation(location);
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPopButtonProperties();
	}
}
