/*
 * Wraps a pop view for the designer. Layout, drag-and-drop, visibility and selection calls go to a
 * single impl_PopView2 node made in the constructor. A MetaPopView object holds the metadata. The
 * view holds at most one child, its root: addComponent replaces it, both removeComponent overloads
 * clear it, and indexOf answers 0. The property sheet is built on first request and then cached.
 * Two script properties and one animation property are included only when the static deviceType is
 * nonzero at that moment.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_PopView2;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.propitem.ComboBoxPopAnimItem;
import com.vellelia.yigo.meta.form.MetaPopView;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignPopView2 extends BaseDesignComponent2 {
	/**
	 * The node that toNode returns and that each delegating call reaches.
	 */
	private impl_PopView2 impl = null;

	public DesignPopView2(IDesignComponentSite2 site) {
		super(site);
		// impl is given this wrapper at creation and is set right after super(site), before any
		// delegating method can run on it.
		this.impl = new impl_PopView2(this);
		this.metaObject = new MetaPopView();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public double computePrefHeight(double d) {
		return this.impl.prefHeight(d);
	}

	@Override
	public double computePrefWidth(double d) {
		return this.impl.prefWidth(d);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean ancestor) {
		return this.impl.hitTestDragTarget(x, y, ancestor);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean visible) {
		this.impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void endEdit() {
	}

	@Override
	public void requestFocus() {
	}

	@Override
	public boolean supportCommonProp(String prop) {
		return false;
	}

	@Override
	public void setForeColor(String clr) {
	}

	@Override
	public void setBackColor(String clr) {
	}

	@Override
	public void setAlignment(Pos pos) {
	}

	@Override
	public void requestLayout() {
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void markSelect(boolean isSelected, boolean isFocused) {
		// Stored in the inherited fields before forwarding, so this component's own flags match
		// what impl is told to show.
		this.selected = isSelected;
		this.focused = isFocused;
		this.impl.markSelect(isSelected, isFocused);
	}

	@Override
	public int getComponentType() {
		return 266;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once. Later calls return the cached list, so a change to deviceType after the
		// first call neither adds nor removes the script and animation entries.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.addProperty(this.getControlTypeProperty());
			this.propertyList.addProperty(this.getKeyProperty());
			this.propertyList.addProperty(this.getCaptionProperty());
			this.propertyList.addProperty(this.getHeightProperty());
			this.propertyList.addProperty(this.getWidthProperty());
			// Padding entries are appended as a group straight onto the underlying collection, not
			// one at a time through addProperty.
			this.propertyList.getProperties().addAll(this.getPaddingArray());
			if (BaseDesignComponent2.deviceType != 0) {
				// The close-script dialog is labelled OnClose and bound to the site's form key.
				Property propertyOnClose = new Property(ComponentDescription.popViewOnClose(), new OnCloseProperty(this,
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClose", this.getSite().getFormKey())), this));
				propertyList.addProperty(propertyOnClose);

				// The show-script dialog is created with the name OnPostShow, not OnShow.
				Property propertyOnShow = new Property(ComponentDescription.popViewOnShow(), new OnShowProperty(this,
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnPostShow", this.getSite().getFormKey())), this));
				propertyList.addProperty(propertyOnShow);

				Property propertyPopAnim = new Property(ComponentDescription.popViewPopAnim(), new PopAnimProperty(this,
						new ComboBoxPropEditorFactory(new ComboBoxPopAnimItem()), this));
				propertyList.addProperty(propertyPopAnim);
			}
		}
		return this.propertyList;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	/**
	 * impl receives the new root, or null, first. Only a non-null root is then linked back to this
	 * view as its parent, so passing null just empties impl.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		this.impl.setRoot(root);
		if (root != null) {
			root.setParent(this);
		}
	}

	public BaseDesignComponent2 getRoot() {
		return this.impl.getRoot();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}

	/**
	 * index is ignored, so adding always replaces whatever root was there.
	 */
	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		this.setRoot(component);
	}

	@Override
	public void removeComponent(int index) {
		this.setRoot(null);
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		this.setRoot(null);
	}

	/**
	 * With one child slot, 0 is answered for any component passed in.
	 */
	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return 0;
	}
}
