/*
 * Holds the one component tree placed under a ToolBarExpand tag when metadata is parsed.
 * createChildMetaObject builds that root from a component tag, getChildMetaObjects hands it to
 * anything walking the meta tree, and clone copies it deeply.
 */
package com.vellelia.yigo.meta.form.component.control.shrinkview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

public class MetaToolBarExpand extends AbstractMetaObject {
	public static final String TAG_NAME = "ToolBarExpand";
	private MetaComponent root = null;

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	/**
	 * Adds nothing while no root has been parsed or set, so the list can stay empty.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (root != null) {
			list.add(root);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A later component tag replaces the root; a tag that is not a component tag gives null.
		if (MetaBlock.isComponentTag(tagName)) {
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaToolBarExpand newObject = new MetaToolBarExpand();
		// The root is cloned rather than shared, so edits to the copy leave this object's tree
		// alone.
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaToolBarExpand();
	}
}
