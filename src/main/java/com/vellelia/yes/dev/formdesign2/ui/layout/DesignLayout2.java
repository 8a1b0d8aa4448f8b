/*
 * Acts as the design surface for one layout view, serving as its own component site. It holds at
 * most one root component, shown in a scroll pane under a title bar. Selection is reported to its
 * listener, and property edits are run through its own command queue. LayoutTab injects the tree
 * pane and the property pane, and NewLayoutDialog sets the main form. fireSelectionChanged,
 * getCurrentItem, getMetaForm, selectDevice and fireValueChanged depend on those being set first.
 * Most editing operations such as copy, paste and delete have empty bodies.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.designaspect.container.IContainer;
import com.vellelia.yes.dev.formdesign2.ILiteForm;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.ITitlePaneListener;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.impl_FormTitle;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.ISelectionModelListener;
import com.vellelia.yes.dev.formdesign2.ui.layout.impl.impl_DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.impl.impl_DesignLayoutScene2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.IAspect;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;

public class DesignLayout2 extends BaseDesignComponent2 implements
		IDesignComponentSite2, ISelectionModelListener, ILiteForm, IAspect, ITitlePaneListener, IPropertyTreeListener {

	private impl_FormTitle title = null;

	private impl_DesignLayoutScene2 scene = null;

	private impl_DesignLayout2 impl = null;

	/**
	 * The single child component. addComponent and removeComponent replace or clear it, ignoring
	 * any index.
	 */
	private BaseDesignComponent2 root = null;

	private DesignFormSelectionModel2 selectionModel = null;

	private ScrollPane scrollPane = null;

	private IDesignFormListener2 listener = null;

	/**
	 * Returned by reference from getKeys, so callers share this list and can change it.
	 */
	private ArrayList<String> keys = new ArrayList<String>();

	private DesignForm2 mainForm = null;

	/**
	 * A separate instance created in the constructor, so edits made through fireValueChanged are
	 * queued here rather than in another form's queue.
	 */
	private CmdQueue cmdQueue = null;
	
	private ComponentTreePane treePane = null;
	
	
	private PropertyPane rightPane = null;

	private BaseDesignComponent2 emptyCapture = null;


	public DesignLayout2(IDesignFormListener2 listener) {
		// There is no parent site, so the layout points site at itself and becomes the site for
		// its own children.
		super(null);
		this.site = this;
		// A placeholder view, replaced through setMetaObject by the code that creates the layout.
		this.metaObject = new MetaView();
		this.listener = listener;
		this.selectionModel = new DesignFormSelectionModel2(this);
		scene = new impl_DesignLayoutScene2();

		title = new impl_FormTitle(this, this);
		title.setTip(StringTable.getString("Form", "ItemTitleTip"));
		// The title sits above a scroll pane that wraps the component area.
		scene.setTop(title);

		impl = new impl_DesignLayout2(this);

		scrollPane = new ScrollPane(impl);
		scene.setBottom(scrollPane);

		this.cmdQueue = new CmdQueue();
	}

	public void setRoot(BaseDesignComponent2 root) {
		this.root = root;
		// The field and the display are updated together. A null root clears both, and only a
		// non-null root gets this layout as its parent.
		this.impl.setRoot(root);
		if (root != null) {
			root.setParent(this);
		}

	}

	public BaseDesignComponent2 getRoot() {
		return this.root;
	}

	@Override
	public Node toNode() {
		return scene;
	}

	@Override
	public double computePrefHeight(double width) {
		// Height follows the root, or is 0 when there is no root.
		return root != null ? root.computePrefHeight(width) : 0.0;
	}

	@Override
	public double computePrefWidth(double height) {
		return 0.0;
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		super.markSelect(selected, focused);
		// Also marks the title bar, so the selection shows there.
		this.title.markSelect(selected, focused);
	}

	@Override
	public DesignFormSelectionModel2 getSelectionModel() {
		return selectionModel;
	}

	@Override
	public boolean isNewMode() {
		return false;
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean setMark) {
		// Returning null means a drag never finds a drop target on the layout itself.
		return null;
	}

	@Override
	public void clearDragTargetMark() {
		impl.clearDragTargetMask();
	}

	@Override
	public void setVisible(boolean value) {
		this.scene.setVisible(value);
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public IDesignFormListener2 getListener() {
		return this.listener;
	}

	@Override
	public void fireSelectionChanged() {
		ObservableList<IPropertyObject> objects = null;
		// When the layout itself is selected, the objects come from the tree pane, which must have
		// been set. Otherwise they come from the selection model. Either way the listener receives
		// them.
		if (this.selected) {
			objects = this.treePane.getObjects();
		} else {
			DesignFormSelectionModel2 model = this.getSelectionModel();
			objects = model.getPropertyObjets();
		}
		this.getListener().fireLayoutItemSelected(this, objects);
		
		
	}

	@Override
	public int getComponentType() {
		// -2 here, compared with -3 for DesignLayoutItem.
		return -2;
	}

	@Override
	public ArrayList<String> getKeys() {
		return this.keys;
	}

	@Override
	public PropertyList getPropertyList() {
		// Created lazily on first use and left empty, so the layout itself exposes no properties.
		if (propertyList == null) {
			propertyList = new PropertyList();
		}

		return this.propertyList;
	}

	@Override
	public boolean supportCommonProp(String propertykey) {
		return false;
	}

	public void setTitle(String title) {

	}

	@Override
	public IDesignComponentSite2 getSite() {
		return this;
	}

	@Override
	public String getFormKey() {
		// Uses the layout's own key, which NewLayoutDialog sets from the entered key.
		return this.getKey();
	}

	@Override
	public void endEdit() {

	}

	@Override
	public void requestFocus() {

	}

	@Override
	public BaseDesignComponent2 getBaseComponent() {
		return this;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		// Does nothing when no root is set.
		if (root != null) {
			this.root.traverse(action);
		}
	}

	@Override
	public void setForeColor(String color) {

	}

	@Override
	public void setBackColor(String color) {

	}

	@Override
	public void setAlignment(Pos pos) {

	}

	public void setMainForm(DesignForm2 mainForm) {
		this.mainForm = mainForm;
	}

	public DesignForm2 getMainForm() {
		return this.mainForm;
	}

	@Override
	public void requestLayout() {

	}

	@Override
	public MetaForm getMetaForm() {
		// Requires setMainForm first; with no main form this throws a NullPointerException.
		return this.mainForm.getMetaForm();
	}

	@Override
	public boolean isLayout() {
		return true;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public void load() throws Throwable {

	}

	@Override
	public void copy() {

	}

	@Override
	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void setDefaultContainer(IContainer container) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	@Override
	public Pos getAlignment() {
		return null;
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 component) {
		// The index is ignored, so adding always replaces the current root.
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

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		// Always 0, which matches having a single child slot.
		return 0;
	}
	
	public ComponentTreeItem getCurrentItem() {
		// Requires the tree pane to be set.
		return treePane.getSelectedItem();
	}

	public ComponentTreePane getTreePane() {
		return treePane;
	}

	public void setTreePane(ComponentTreePane treePane) {
		this.treePane = treePane;
	}

	public PropertyPane getRightPane() {
		return rightPane;
	}

	public void setRightPane(PropertyPane rightPane) {
		this.rightPane = rightPane;
	}

	/**
	 * The layout is loading while its main form is.
	 */
	@Override
	public boolean isLoading() {
		return this.mainForm != null && this.mainForm.isLoading();
	}

	/**
	 * Selects the device of the main form's platform in the title.
	 */
	@Override
	public void selectDevice() {
		this.title.selectDevice(getMetaForm().getPlatform());
	}

	@Override
	public void setEmptyCapture(BaseDesignComponent2 capture) {
		this.emptyCapture = capture;
	}

	@Override
	public BaseDesignComponent2 getEmptyCapture() {
		return this.emptyCapture;
	}

	/**
	 * The computer (device 0) keeps the layout at its own width; the other devices fit it to the
	 * view.
	 */
	@Override
	public void fireDeviceChanged(Integer newDevice) {
		// For example, device 1 turns fit-to-width on, while device 0 or null turns it off.
		this.scrollPane.setFitToWidth(newDevice != null && newDevice.intValue() != 0);
	}

	/**
	 * A value edited in the layout's property pane is set through the layout's own command queue.
	 */
	@Override
	public void fireValueChanged(PropertyDescription propDesc, AbstractPropEditor propEditor, List<IPropertyObject> propObjs,
			ArrayList<Property> properties, Object newValue) {
		// Requires setRightPane first, because the command takes its configuration environment
		// from the property pane.
		this.cmdQueue.doCmd(new ModifyPropertyCmd(this.rightPane.getConfigEnv(), this.rightPane, propEditor, propDesc,
				propObjs, properties, newValue));
	}

}
