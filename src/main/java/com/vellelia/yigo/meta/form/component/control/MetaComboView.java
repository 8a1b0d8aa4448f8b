/*
 * Describes a combo view component: a MetaComboViewProperties object plus one root component built
 * from a child tag. createChildMetaObject offers each tag to the component base first and only
 * then turns a component tag into the root. getComponentCount and getComponent expose that root as
 * the single child, and getChildMetaObjects lists it after the inherited children. clone clones
 * both the properties and the root.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboViewProperties;

import java.util.LinkedList;

public class MetaComboView extends MetaComponent {
	public static final String TAG_NAME = "ComboView";
	private MetaComponent root = null;

	private MetaComboViewProperties properties = new MetaComboViewProperties();

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	@Override
	public int getControlType() {
		return ControlType.COMBOVIEW;
	}

	@Override
	public MetaComboViewProperties getProperties() {
		return properties;
	}

	/**
	 * The argument must be a MetaComboViewProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// Passing any other properties type throws ClassCastException; null passes the cast and is
		// stored.
		this.properties = (MetaComboViewProperties) properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * The common component children come first; any tag that names a component kind becomes the
	 * root component.
	 */
	@Override
	public int getComponentCount() {
		return root == null ? 0 : 1;
	}

	@Override
	public MetaComponent getComponent(int index) {
		// Only index 0 with a root present succeeds; for example, getComponent(1), or
		// getComponent(0) with no root, throws IndexOutOfBoundsException.
		if (index != 0 || root == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return root;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		if (root != null) {
			list.add(root);
		}
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (metaObject != null) {
			return metaObject;
		}
		if (MetaBlock.isComponentTag(tagName)) {
			// A later component tag replaces the earlier root, and the new root is pre-processed
			// with the same node before it is returned.
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaComboView newObject = (MetaComboView) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		// A missing root stays null in the copy.
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComboView();
	}
}
