/*
 * Design-time sliding layout panel (component type 14) that hands drawing, sizing, drag-target hit
 * testing, selection marking, traversal and child storage to an impl_SlidingLayoutPanel node built
 * in the constructor. Adding a child goes through setComponent, which stores it at an index in the
 * node and, when the child is non-null, sets its parent and location. Removal is done by the
 * node's removeComponent with false as the second argument. On non-PC devices the property list
 * adds style, slide position and left/right width entries after the shared identity, size and
 * padding ones.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.impl.impl_SlidingLayoutPanel;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.propitem.SlidingLayoutPanelSlidPositionItem;
import com.vellelia.yes.dev.prop.propitem.SlidingLayoutPanelStyleItem;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class DesignSlidingLayoutPanel extends BaseDesignPanel2 {
	
	private impl_SlidingLayoutPanel impl = null;

	public DesignSlidingLayoutPanel(IDesignComponentSite2 site) {
		super(site);
		impl = new impl_SlidingLayoutPanel(this);
		metaObject = new MetaSlidingLayoutPanel();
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
		// Always false, whatever setVisible last received.
		return false;
	}

	@Override
	public int getComponentType() {
		return 14;//当前类型为滑动布局容器的类型。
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
		// Does nothing while impl has not yet been assigned, leaving the selected and focused
		// flags unchanged.
		if (impl == null) {
			return;
		}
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
		// Built once and cached; deviceType is checked only then, so later device changes do not
		// add or drop the four sliding-layout entries.
		if(propertyList == null){
			propertyList = new PropertyList();
			propertyList.addProperty(getControlTypeProperty());
			propertyList.addProperty(getKeyProperty());
			propertyList.addProperty(getCaptionProperty());
			propertyList.addProperty(getHeightProperty());
			propertyList.addProperty(getWidthProperty());
			propertyList.getProperties().addAll(getPaddingArray());
			if(BaseDesignComponent2.deviceType != 0){
				// Style and slide position choose from fixed item lists in combo box editors,
				// while the two width entries use a combination editor created with 0.
				Property[] ps = new Property[] {
					new Property(ControlDescription.slidingLayoutPanelStyle(PropGroupType.Component),
									new SlidingLayoutStyleProperty(this,new ComboBoxPropEditorFactory(new SlidingLayoutPanelStyleItem()),this)),
					new Property(ControlDescription.slidingLayoutPanelSlidPosition(PropGroupType.Component),
									new SlidingLayoutPositionProperty(this, new ComboBoxPropEditorFactory(new SlidingLayoutPanelSlidPositionItem()), this)),//滑动位置属性
					new Property(ControlDescription.slidingLayoutPanelLeftWidth(PropGroupType.Component),
									new SlidingLayoutLeftWidthProperty(this, new CombinationEditorFactory(0), this)),//左侧面板宽度
					new Property(ControlDescription.slidingLayoutPanelRightWidth(PropGroupType.Component),
									new SlidingLayoutRightWidthProperty(this, new CombinationEditorFactory(0), this))//右侧面板宽度属性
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
		// Adding is the same call as setComponent, so the child also receives this panel as parent
		// and index as location.
		setComponent(index, component);
	}

	@Override
	public void removeComponent(int index) {
		impl.removeComponent(index, false);
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		// The index comes from the node's indexOf with no null check of its own, and is passed on
		// as is.
		impl.removeComponent(impl.indexOf(component), false);
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return impl.indexOf(component);
	}

	public BaseDesignComponent2 getComponent(int index) {
		return impl.getComponent(index);
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {
		impl.setComponent(index, component);
		// Only a non-null child gets this panel as parent and the index as its location; a null
		// child gets neither step from this method.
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
