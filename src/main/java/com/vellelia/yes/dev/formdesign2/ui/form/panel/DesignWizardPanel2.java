/*
 * Puts a wizard panel into the form designer, with MetaWizardPanel as its metadata and the same
 * impl_TabPanel2 tab view a tab panel uses, so pages are shown and handled as tabs. The view does
 * layout, page headers, selection marks, drag-target hit tests and traversal, and this class adds
 * parent links and add/remove hooks around those calls. The property sheet is made on first
 * request and kept from then on, and it carries wizard-specific position and Finish formula
 * entries. The view has to exist before any other call, which is why the constructor creates it
 * first.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_TabPanel2;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.propitem.TabPositionItem;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.scene.Node;

public class DesignWizardPanel2 extends BaseDesignPanel2 {
	private impl_TabPanel2 impl = null;
	/**
	 * Common property names this panel refuses; supportCommonProp matches them exactly.
	 */
	protected String[] nonsupportCommonProps = new String[]{"BackColor"};

	public DesignWizardPanel2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_TabPanel2(this);
		metaObject = new MetaWizardPanel();
	}
	
	/**
	 * Scans the array with equals: "BackColor" returns false and any other name, null included,
	 * returns true.
	 */
	@Override
	public boolean supportCommonProp(String propName) {
		for(String p: this.nonsupportCommonProps){
			if(p.equals(propName)){
				return false;
			}
		}
		return true;
	}

	/**
	 * The tab view is the JavaFX node itself, so size, visibility and focus queries all go to it.
	 */
	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}

	/**
	 * Adds a page with a tab title; the parent link and add hook are skipped for a null component.
	 */
	public void addComponent(int index, String title, BaseDesignComponent2 component) {
		this.impl.addComponent(index, title, component);
		if (component != null) {
			component.setParent(this);
			doAfterAddComponent(component);
		}
	}
	
	/**
	 * Finds the page index through the view, so the component must already belong to this panel.
	 */
	public void setItemTitle(BaseDesignComponent2 component, String title) {
		this.impl.setTabPaneItemTitle(this.impl.indexOf(component), title);
	}
	
	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {
	}

	/**
	 * Here doAfterAddComponent runs even for a null component, while the titled overload skips it.
	 */
	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		this.impl.addComponent(index, component);
		if (component != null) {
			component.setParent(this);
		}
		doAfterAddComponent(component);
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public void removeComponent(int index) {
		// Read before removal on purpose: once the view drops the page, get(index) would give the
		// following page or fail, and the hook needs the removed one.
		BaseDesignComponent2 component = this.impl.getComponents().get(index);
		this.impl.removeComponent(index);
		doAfterRemoveComponent(component);
	}

	public void removeTabPaneItem(int i) {
		this.impl.removeTabPaneItem(i);
	}


	/**
	 * Goes from component to index and then through the index overload, so both paths fire the
	 * same remove hook.
	 */
	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		int index = indexOf(component);
		removeComponent(index);
	}

	public String getTabPanelItemTitle(int tabComponentIndex) {
		return this.impl.getTabPanelItemTitle(tabComponentIndex);
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		return this.impl.indexOf(component);
	}

	public int getComponentSize() {
		return this.impl.getComponentSize();
	}
	
	public void selectComponentAt(int index) {
		this.impl.selectComponentAt(index);
	}
	
	public void setSelectedIndex(int index) {
		this.impl.setSelectedIndex(index);
	}

	@Override
	public void markSelect(boolean isSelect, boolean isFocus) {
		// Selection and focus are kept here as well as sent to the view, so base-class checks
		// match the drawn state.
		this.selected = isSelect;
		this.focused = isFocus;
		this.impl.markSelect(isSelect, isFocus);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean overHeader) {
		return this.impl.hitTestDragTarget(x, y, overHeader);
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
		return 12;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once: the base properties first, then the wizard position and Finish formula
		// entries, then padding and margin; later calls return the cached list.
		if(propertyList == null) {
			propertyList = super.getPropertyList();
			// The position entry reuses the tab position item list, and the Finish dialog takes
			// the site's form key, so the site must be set before the first call.
			Property[] item = {new Property(PanelDesicription.wizardPositon(), new WizardPanelPositionProperty(this,
							new ComboBoxPropEditorFactory(new TabPositionItem()), this)),
							new Property(PanelDesicription.wizardFinish(), new WizardPanelFinishProperty(this,
							new TextButtonPropEditorFactory(new TextFormulaScriptDialog("Finish", getSite().getFormKey())), this))};
			this.propertyList.getProperties().addAll(Arrays.asList(item));
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return this.propertyList;
	}

	public void swapItem(int index1, int index2) {
		this.impl.swapItem(index1, index2);
	}
	
	@Override
	public void endEdit() {
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}

	@Override
	public CellID getFocusCell() {
		return null;
	}
}
