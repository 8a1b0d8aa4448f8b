/*
 * Design-time split panel that hands its children, layout, selection marks, drag targeting,
 * visibility, focus and traversal to an impl_SplitPanel2 node built in the constructor. The panel
 * keeps a MetaSplitPanel as its meta object. Inserts and replacements go to impl first, then the
 * child's parent is set and doAfterAddComponent runs. Removals read the child before impl drops
 * it, then run doAfterRemoveComponent. The property list is built on first request and cached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_SplitPanel2;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.SplitSizeDialog;
import com.vellelia.yes.dev.prop.propitem.OrientationTypeItem;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.scene.Node;

/**
 * Design-time split panel holding an ordered list of children in impl_SplitPanel2; this class adds
 * parent wiring and the add and remove hooks.
 */
public class DesignSplitPanel2 extends BaseDesignPanel2 {
	
	/**
	 * Assigned only in the constructor, so every delegating method below works on the same impl
	 * instance.
	 */
	private impl_SplitPanel2 impl = null;
	
	public DesignSplitPanel2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_SplitPanel2(this);
		this.metaObject = new MetaSplitPanel();
	}

	@Override
	public Node toNode() {
		// The node handed out is impl itself, so the node shown on screen is the same object that
		// stores the children.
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
	
	/**
	 * A null component is still passed to impl and to the hook; only setParent is skipped for it.
	 * The parent is set before the hook runs, so the hook sees it.
	 */
	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		this.impl.addComponent(index, component);
		if (component != null) {
			component.setParent(this);
		}
		this.doAfterAddComponent(component);
	}
	
	/**
	 * Replaces the entry at index and then runs the same parent and add-hook sequence as
	 * addComponent.
	 */
	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {
		this.impl.setComponent(index, component);
		if (component != null) {
			component.setParent(this);
		}
		this.doAfterAddComponent(component);
	}

	public void setOrientation(int orientation) {
		this.impl.setOrientation(orientation);
	}
	
	public int getOrientation() {
		return this.impl.getOrientation();
	}
	
	@Override
	public void removeComponent(int index) {
		// -1 stands for the last component
		if (index == -1) {
			// With -1 and no children the index becomes -1, and the get below then throws.
			index = this.getComponents().size() - 1;
		}
		// The component is read before removal so doAfterRemoveComponent still gets it.
		BaseDesignComponent2 removeComp = this.impl.getComponents().get(index);
		
		this.impl.removeComponent(index);
		this.doAfterRemoveComponent(removeComp);
	}
	
	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		// If the component is not a child, the index from impl is -1 and nothing is removed.
		int i = this.indexOf(component);
		if (i >= 0) {
			// Goes through the index overload so the remove hook runs exactly once.
			this.removeComponent(i);
		}
	}
	
	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return this.impl.indexOf(component);
	}
	
	/**
	 * Forwarded as is, with no parent change and no add or remove hook, because the set of
	 * children stays the same.
	 */
	public void swapComponentPos(BaseDesignComponent2 component,int markId,int swapId) {
		this.impl.swapComponentPos(component, markId, swapId);
	}
	
	@Override
	public ArrayList<BaseDesignComponent2> getComponents(){
		return this.impl.getComponents();
	}
	
	@Override
	public void markSelect(boolean isSelected, boolean isFocused) {
		// The inherited selected and focused fields are updated before impl draws the marks, so
		// the base class and impl agree on the state.
		this.selected = isSelected;
		this.focused = isFocused;
		this.impl.markSelect(isSelected, isFocused);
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
		return this.impl.isVisible();
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	@Override
	public int getComponentType() {
		return 3;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			// Starts from the list built by the superclass, then appends orientation, the split
			// sizes and padding/margin; caching means this runs only once.
			this.propertyList = super.getPropertyList();
			// Orientation uses a combo box filled from OrientationTypeItem. The split sizes use a
			// text-button editor bound to the shared SplitSizeDialog instance. Both handlers
			// receive this panel twice.
			Property[] ppps = new Property[] {
					new Property(PanelDesicription.orientation(), new SplitPanelOrientationProperty(this, new ComboBoxPropEditorFactory(new OrientationTypeItem()), this)),
					new Property(PanelDesicription.splitSizeArray(), new SplitPanelLocationsProperty(this, new TextButtonPropEditorFactory(SplitSizeDialog.getInstance()), this))
			};
			this.propertyList.getProperties().addAll(Arrays.asList(ppps));
			// Padding and margin are appended last, so they follow the orientation and split-size
			// entries in the list.
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	@Override
	public void endEdit() {
		
	}

	@Override
	public CellID getFocusCell() {
		// A split panel reports no focused cell, so callers must handle null.
		return null;
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}
	
	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}
}
