/*
 * Describes a sub-detail container with one root component, tied to a grid by bindingGridKey.
 * While the tree is loaded, createChildMetaObject lets the component base try each tag first and
 * only then turns a component tag into the root. getComponentCount and getComponent expose that
 * root as the single child. After post-processing, markSubDetail walks the root's subtree and
 * gives each component the grid key, so the key must be set before doPostProcess runs.
 */
package com.vellelia.yigo.meta.form.component.container;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

/**
 * A sub-detail container: its root component shows the row of another grid (the binding grid)
 * that has the focus.
 */
public class MetaSubDetail extends MetaComponent {
	public static final String TAG_NAME = "SubDetail";
	private MetaComponent root = null;
	private String bindingGridKey = "";

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	public String getBindingGridKey() {
		return bindingGridKey;
	}

	public void setBindingGridKey(String bindingGridKey) {
		this.bindingGridKey = bindingGridKey;
	}

	@Override
	public int getControlType() {
		return ControlType.SUBDETAIL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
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
		// Reports zero or one child: with no root this gives 0, and getComponent(0) would then
		// throw.
		return root == null ? 0 : 1;
	}

	@Override
	public MetaComponent getComponent(int index) {
		// Any index other than 0, or index 0 with no root, throws IndexOutOfBoundsException.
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
		// The base is asked first, so a tag it handles never becomes the root, even if the tag
		// also names a component kind.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (metaObject != null) {
			return metaObject;
		}
		if (MetaBlock.isComponentTag(tagName)) {
			// A second component tag replaces the earlier root.
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			// The new root is pre-processed with the same node before it is returned.
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return null;
	}

	/**
	 * After the usual post-processing, every component under the root (the root included) is
	 * marked as a sub-detail component following the bound grid.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		super.doPostProcess(flag, callback);
		if (root != null) {
			markSubDetail(root);
		}
	}

	/**
	 * Recurses through getComponentCount and getComponent, so a root with two leaf children marks
	 * three components.
	 */
	private void markSubDetail(MetaComponent component) {
		component.setSubDetail(true);
		component.setParentGridKey(bindingGridKey);
		for (int i = 0, count = component.getComponentCount(); i < count; i++) {
			markSubDetail(component.getComponent(i));
		}
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSubDetail newObject = (MetaSubDetail) super.clone();
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setBindingGridKey(bindingGridKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSubDetail();
	}
}
