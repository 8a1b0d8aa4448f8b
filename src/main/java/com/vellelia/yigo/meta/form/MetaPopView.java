/*
 * Describes a pop-up view component: an animation name, optional OnClose and OnShow scripts, and a
 * single root component. getComponentCount and getComponent expose only the root, so the view
 * holds zero or one component. createChildMetaObject fills the scripts and the root from child
 * tags. getChildMetaObjects lists the scripts, then the inherited children, then the root, and
 * clone copies each part.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

public class MetaPopView extends MetaComponent {
	public static final String TAG_NAME = "PopView";
	private String popAnim = "";
	private MetaBaseScript onClose = null;
	private MetaBaseScript onShow = null;
	private MetaComponent root = null;

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	@Override
	public int getComponentCount() {
		// Counts only the root, so the result is 0 before any component tag has been loaded and 1
		// after.
		return root == null ? 0 : 1;
	}

	@Override
	public MetaComponent getComponent(int index) {
		// Index 0 is the only valid index, and only while a root exists. getComponent(1) throws
		// with the message "Index: 1", and getComponent(0) with no root throws with "Index: 0".
		if (index != 0 || root == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return root;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClose, onShow);
		super.getChildMetaObjects(list);
		if (root != null) {
			list.add(root);
		}
	}

	/**
	 * The common component children come first; any tag that names a component kind becomes the
	 * single root component, replacing an earlier one.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnClose".equals(tagName)) {
			onClose = new MetaBaseScript(tagName);
			return onClose;
		}
		if ("OnShow".equals(tagName)) {
			onShow = new MetaBaseScript(tagName);
			return onShow;
		}
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		// A component tag becomes the root only when MetaComponent's createChildMetaObject
		// returned null for it, so tags the base class handles never replace the root.
		if (metaObject == null && MetaBlock.isComponentTag(tagName)) {
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			root.preProcessMetaObject(env, doc, node, flag, runType);
			metaObject = root;
		}
		return metaObject;
	}

	public String getPopAnim() {
		return popAnim;
	}

	public void setPopAnim(String popAnim) {
		this.popAnim = popAnim;
	}

	public MetaBaseScript getOnClose() {
		return onClose;
	}

	public void setOnClose(MetaBaseScript onClose) {
		this.onClose = onClose;
	}

	public MetaBaseScript getOnShow() {
		return onShow;
	}

	public void setOnShow(MetaBaseScript onShow) {
		this.onShow = onShow;
	}

	@Override
	public int getControlType() {
		return ControlType.POPVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to return a MetaPopView. Root and both scripts are then
		// cloned, so the copy shares none of them.
		MetaPopView newObject = (MetaPopView) super.clone();
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setPopAnim(popAnim);
		newObject.setOnClose(onClose == null ? null : (MetaBaseScript) onClose.clone());
		newObject.setOnShow(onShow == null ? null : (MetaBaseScript) onShow.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPopView();
	}
}
