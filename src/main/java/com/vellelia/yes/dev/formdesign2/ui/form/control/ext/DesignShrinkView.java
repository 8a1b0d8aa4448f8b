/*
 * Design-time shrink view panel (component type 280) that delegates drawing, sizing, drag-target
 * hit testing, selection marking and child traversal to an impl_ShrinkViewPanel node built in the
 * constructor. Children live in indexed slots of that node. Adding and removing both go through
 * setComponent, which fills or clears a slot and, for a non-null child, sets its parent and
 * location index. The property list holds the basic identity, size and padding entries, plus
 * toolbar height and background colour on non-PC devices.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.impl.impl_ShrinkViewPanel;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignShrinkView extends BaseDesignPanel2 {
	
	private impl_ShrinkViewPanel impl = null;

	public DesignShrinkView(IDesignComponentSite2 site) {
		super(site);
		impl = new impl_ShrinkViewPanel(this);
		metaObject = new MetaShrinkView();
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return impl.prefWidth(height);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean copy) {
		return impl.hitTestDragTarget(x, y, copy);
	}

	@Override
	public void clearDragTargetMark() {
		impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean visible) {
		impl.setVisible(visible);
	}

	@Override
	public boolean isVisible() {
		// Always reports false here, whatever was passed to setVisible.
		return false;
	}

	@Override
	public int getComponentType() {
		return 280;
	}

	@Override
	public void endEdit() {

	}

	@Override
	public boolean supportCommonProp(String key) {
		// Rejects every common property key.
		return false;
	}

	@Override
	public void requestFocus() {

	}

	@Override
	public void markSelect(boolean select, boolean force) {
		// Keeps the flags on this component as well as forwarding them to the node.
		selected = select;
		focused = force;
		impl.markSelect(selected, focused);

	}

	@Override
	public boolean isPanel() {
		return true;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached; deviceType is read only on that first build, so the toolbar
		// entries stay added or left out for the list's whole life.
		if(propertyList == null){
			propertyList = new PropertyList();
			propertyList.addProperty(getControlTypeProperty());
			propertyList.addProperty(getKeyProperty());
			propertyList.addProperty(getCaptionProperty());
			propertyList.addProperty(getHeightProperty());
			propertyList.addProperty(getWidthProperty());
			propertyList.getProperties().addAll(getPaddingArray());
			if(BaseDesignComponent2.deviceType != 0){
				Property[] ps = new Property[] {
					new Property(ControlDescription.shrinkViewToolBarHeight(PropGroupType.Component),
									new ToolBarHeightProperty(this, new CombinationEditorFactory(0), this)),
					new Property(ControlDescription.shrinkViewToolBarBackColor(PropGroupType.Component),
									new ShrinkViewToolBarBackColorProperty(this, new ColorPickerPropEditorFactory(), this))
				};
				propertyList.getProperties().addAll(PropertyUtil.newProperties(ps));
			}
		}
		return propertyList;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		impl.traverse(action);
	}

	@Override
	public void setForeColor(String value) {
	}

	@Override
	public void setBackColor(String value) {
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
	public void addComponent(int index, BaseDesignComponent2 component) {
		// Adding places the component in the slot at index through setComponent, and removing by
		// index writes null into that slot.
		setComponent(index, component);
	}

	@Override
	public void removeComponent(int index) {
		setComponent(index, null);	
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		// Removing by component looks up its slot first; a null component maps to index -1, which
		// is then passed on to setComponent.
		removeComponent(indexOf(component));		
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		// Returns -1 for null without consulting the node; otherwise gives the position in the
		// node's component list, which is -1 if the component is absent.
		if(component == null)
			return -1;
		else
			return impl.getComponents().indexOf(component);
	}

	public BaseDesignComponent2 getComponent(int index) {
		return impl.getComponent(index);
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {
		impl.setComponent(index, component);
		// Only a non-null child is given this panel as parent and the slot index as its location.
		if(component != null){
			component.setParent(this);
			component.setLocation(index);
		}
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return impl.getComponents();
	}

	@Override
	public CellID getFocusCell() {
		return null;
	}

}
