/*
 * Serves as the design-time wrapper for a wizard list control. It carries a MetaWizardList and
 * hands display, layout, item pages, child components, selection and drag targets to an
 * impl_WizardList2 node created with this wrapper. It also owns a list of item keys that
 * WizardItemKeyProperty reads and updates to keep its items' keys distinct. The property list is
 * built once and depends on the device type at that time.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl.impl_WizardList2;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardList;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

public class DesignWizardList2 extends BaseDesignPanel2 {
	
	private impl_WizardList2 impl = null;
	/**
	 * Shared and mutable: getItemKeys returns this same list, and callers add and remove keys on
	 * it directly.
	 */
	private List<Object> itemKeys = null;

	public DesignWizardList2(IDesignComponentSite2 site) {
		super(site);
		impl = new impl_WizardList2(this);
		metaObject = new MetaWizardList();
		itemKeys = new ArrayList<>();
	}
	
	public List<Object> getItemKeys(){
		return this.itemKeys;
	}
	
	protected String[] nonsupportCommonProps = new String[]{
			"BackColor",
	};
	
	@Override
	public boolean supportCommonProp(String propName) {
		// Linear match against the names above; with the current array only BackColor yields
		// false.
		for(String prop:nonsupportCommonProps) {
			if(prop.equals(propName))
				return false;
		}
		return true;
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

	public int getItemCount() {
		return impl.getItemCount();
	}
	
	public DesignWizardItem getWizardItem(int index) {
		return impl.getWizardItem(index);
	}

	public void addWizardItem(int index, DesignWizardItem item) {
		impl.addItem(index, item);
	}

	public void setItemTitle(DesignWizardItem item, String title) {
		impl.setTabPaneItemTitle(item, title);
	}
	
	@Override
	public void setComponent(int index, BaseDesignComponent2 comp) {
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 comp) {
		// The impl receives the component even when it is null. Only a non-null component gets
		// this list as parent and runs the after-add hook.
		impl.addComponent(index, comp);
		if (comp != null) {
			comp.setParent(this);
			this.doAfterAddComponent(comp);
		}
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return impl.getComponents();
	}

	@Override
	public void removeComponent(int index) {
		// The component is fetched before removal so the after-remove hook gets it; reading it
		// afterwards would give the next one or fail.
		BaseDesignComponent2 comp = impl.getComponents().get(index);
		impl.removeComponent(index);
		this.doAfterRemoveComponent(comp);
	}

	public void removeTabPaneItem(int index) {
		impl.removeTabPaneItem(index);
	}
	
	@Override
	public void removeComponent(BaseDesignComponent2 comp) {
		// Resolves the index through the impl's indexOf and reuses the index-based removal with
		// its hook.
		this.removeComponent(this.indexOf(comp));
	}
	
	public String getTabPanelItemTitle(int index) {
		return impl.getTabPanelItemTitle(index);
	}
	
	@Override
	public int indexOf(BaseDesignComponent2 comp) {
		return impl.indexOf(comp);
	}
	
	public int getComponentSize() {
		return impl.getComponentSize();
	}
	
	public void selectComponentAt(int index) {
		impl.selectComponentAt(index);
	}
	
	public void setSelectedIndex(int index) {
		impl.setSelectedIndex(index);
	}

	@Override
	public void markSelect(boolean select, boolean focus) {
		// Keeps the flags in the inherited fields before forwarding them to the impl node for
		// display.
		this.selected = select;
		this.focused = focus;
		impl.markSelect(select, focus);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean includeSelf) {
		return impl.hitTestDragTarget(x, y, includeSelf);
	}

	@Override
	public void clearDragTargetMark() {
		impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean v) {
		impl.setVisible(v);
	}

	@Override
	public boolean isVisible() {
		return impl.isVisible();
	}

	@Override
	public void requestLayout() {
		impl.requestLayout();
	}

	@Override
	public int getComponentType() {
		return 267;
	}
	
	@Override
	public boolean isPanel() {
		return false;
	}
	
	@Override
	public PropertyList getPropertyList() {
		// Built once and cached. When deviceType is 0 the list stays empty, and because it is
		// cached, a later change of deviceType does not add the properties.
		if (this.propertyList == null) {
			propertyList = new PropertyList();
			if(deviceType!=0){
				propertyList.addProperty(this.getControlTypeProperty());
				propertyList.addProperty(this.getKeyProperty());
				propertyList.addProperty(this.getCaptionProperty());
				propertyList.addProperty(this.getHeightProperty());
				propertyList.addProperty(this.getWeightProperty());
				propertyList.addProperty(this.getVisibleProperty());
				propertyList.addProperty(this.getBackColorProperty());
				// Padding and margin entries are appended last, after the back color property.
				propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
			}
		}
		return propertyList;
	}

	public void swapItem(int fromIndex, int toIndex) {
		this.impl.swapItem(fromIndex, toIndex);
	}

	@Override
	public CellID getFocusCell() {
		// No focus cell is reported for this control.
		return null;
	}

	@Override
	public void endEdit() {}

	@Override
	public void requestFocus() {
		impl.requestFocus();
	}
	
	@Override
	public void traverse(IDesignComponentAction action) {
		impl.traverse(action);
	}
}
