/*
 * Describes a pop button, a MetaButton that can hold one nested component as its root. During
 * loading, each child tag goes first to the button's own handling. Only a tag that handling
 * returns null for, and that MetaBlock.isComponentTag accepts, is built through
 * MetaComponentFactory, pre-processed and kept as root. The root then appears as the single
 * component through getComponentCount and getComponent, follows the button's other children in
 * getChildMetaObjects, and is cloned along with the properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPopButtonProperties;

import java.util.LinkedList;

public class MetaPopButton extends MetaButton {
	public static final String TAG_NAME = "PopButton";
	/**
	 * Null until a component tag is read or setRoot is called; every accessor below treats null as
	 * meaning there is no component.
	 */
	private MetaComponent root = null;


	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	@Override
	public int getControlType() {
		return ControlType.POPBUTTON;
	}

	@Override
	public MetaPopButtonProperties newProperties() {
		return new MetaPopButtonProperties();
	}

	@Override
	public MetaPopButtonProperties getProperties() {
		// The properties field is inherited, and this cast throws ClassCastException if it holds
		// some other properties type.
		return (MetaPopButtonProperties) properties;
	}

	/**
	 * The argument must be a MetaPopButtonProperties.
	 */
	@Override
	public void setProperties(AbstractMetaObject properties) {
		this.properties = (MetaPopButtonProperties) properties;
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
		// Only index 0 is valid, and only while root is set. For example, getComponent(1) throws
		// with the message "Index: 1", and getComponent(0) throws when there is no root.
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
		// The base class gets first choice, so a tag it handles never becomes the root, even if it
		// also names a component kind.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (metaObject != null) {
			return metaObject;
		}
		if (MetaBlock.isComponentTag(tagName)) {
			// A later component tag replaces an earlier root, so only the last one is kept.
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			// The new root pre-processes the same env, doc, node, flag and run type before it is
			// returned to the caller.
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPopButton newObject = (MetaPopButton) super.clone();
		newObject.setProperties(properties == null ? null : properties.clone());
		// root is cloned and cast back to MetaComponent, or left null when there is none.
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPopButton();
	}
}
