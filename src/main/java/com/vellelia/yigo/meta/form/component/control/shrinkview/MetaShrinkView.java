/*
 * Models a shrink view: a component with one root component plus four optional parts (a collapse
 * view, the two toolbars named for collapse and expand, and an operation bar), a toolbar
 * background color and a toolbar height. Reading claims the four part tags first, then lets the
 * superclass handle its tags, and only then turns a component tag into the root. The root is
 * exposed through the one-slot component count and lookup, listed as a child along with the four
 * parts, and deep-copied with them by clone.
 */
package com.vellelia.yigo.meta.form.component.control.shrinkview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

public class MetaShrinkView extends MetaComponent {
	public static final String TAG_NAME = "ShrinkView";
	private MetaComponent root = null;
	private MetaCollapseView collapseView = null;
	private MetaToolBarCollapse toolBarCollapse = null;
	private MetaToolBarExpand toolBarExpand = null;
	private MetaOperationBar operationBar = null;
	private String toolBarBackColor = "";
	private DefSize toolBarHeight = null;

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	public MetaCollapseView getCollapseView() {
		return collapseView;
	}

	public void setCollapseView(MetaCollapseView collapseView) {
		this.collapseView = collapseView;
	}

	public MetaToolBarCollapse getToolBarCollapse() {
		return toolBarCollapse;
	}

	public void setToolBarCollapse(MetaToolBarCollapse toolBarCollapse) {
		this.toolBarCollapse = toolBarCollapse;
	}

	public MetaToolBarExpand getToolBarExpand() {
		return toolBarExpand;
	}

	public void setToolBarExpand(MetaToolBarExpand toolBarExpand) {
		this.toolBarExpand = toolBarExpand;
	}

	public MetaOperationBar getOperationBar() {
		return operationBar;
	}

	public void setOperationBar(MetaOperationBar operationBar) {
		this.operationBar = operationBar;
	}

	public String getToolBarBackColor() {
		return toolBarBackColor;
	}

	public void setToolBarBackColor(String toolBarBackColor) {
		this.toolBarBackColor = toolBarBackColor;
	}

	public DefSize getToolBarHeight() {
		return toolBarHeight;
	}

	public void setToolBarHeight(DefSize toolBarHeight) {
		this.toolBarHeight = toolBarHeight;
	}

	@Override
	public int getControlType() {
		return ControlType.SHRINKVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public int getComponentCount() {
		// The count is 0 or 1, since the view holds at most one root; getComponent below accepts
		// index 0 only when a root is set.
		return root == null ? 0 : 1;
	}

	@Override
	public MetaComponent getComponent(int index) {
		if (index != 0 || root == null) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		return root;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The root comes first here, ahead of the superclass's children and then the four parts,
		// whereas the refresh control lists its root last.
		if (root != null) {
			list.add(root);
		}
		super.getChildMetaObjects(list);
		addAll2(list, collapseView, toolBarCollapse, toolBarExpand, operationBar);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("CollapseView".equals(tagName)) {
			collapseView = new MetaCollapseView();
			return collapseView;
		}
		if ("ToolBarCollapse".equals(tagName)) {
			toolBarCollapse = new MetaToolBarCollapse();
			return toolBarCollapse;
		}
		if ("ToolBarExpand".equals(tagName)) {
			toolBarExpand = new MetaToolBarExpand();
			return toolBarExpand;
		}
		if ("OperationBar".equals(tagName)) {
			operationBar = new MetaOperationBar();
			return operationBar;
		}
		// This is reached only for tags other than the four part names, and whatever the
		// superclass returns wins, even for a component tag.
		AbstractMetaObject metaObject = super.createChildMetaObject(env, doc, node, tagName, flag, runType);
		if (metaObject != null) {
			return metaObject;
		}
		if (MetaBlock.isComponentTag(tagName)) {
			// A component tag replaces any earlier root and is pre-processed with the same reading
			// arguments before it is returned.
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast throws ClassCastException unless the superclass clone yields a MetaShrinkView;
		// the root and the four parts are then cloned one by one.
		MetaShrinkView newObject = (MetaShrinkView) super.clone();
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setCollapseView(collapseView == null ? null : (MetaCollapseView) collapseView.clone());
		newObject.setToolBarCollapse(toolBarCollapse == null ? null : (MetaToolBarCollapse) toolBarCollapse.clone());
		newObject.setToolBarExpand(toolBarExpand == null ? null : (MetaToolBarExpand) toolBarExpand.clone());
		newObject.setOperationBar(operationBar == null ? null : (MetaOperationBar) operationBar.clone());
		newObject.setToolBarBackColor(toolBarBackColor);
		// The height object is passed by reference, so both views share the same DefSize, while
		// the color is a string.
		newObject.setToolBarHeight(toolBarHeight);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaShrinkView();
	}
}
