/*
 * Models the top-level form of a visual form designer. It holds a single root component, shows it
 * in a JavaFX scene with a title bar and a scroll pane, and acts as the site that child components
 * are created against. The constructor builds the device info, scene, title, inner form node and
 * scroll pane in a fixed order and makes this object its own site, so selection, listener and
 * device state all pass through here. The site's add and remove operations all come down to
 * setRoot. Device changes update the scene, a static device type and the listener, then request
 * layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignButton2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignLabel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.ITitlePaneListener;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.implFormScrollPane;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.impl_DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.impl_DesignScene2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.impl_FormTitle;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.DesignListView2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.ISelectionModelListener;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.prop.util.FormPropertyListUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javafx.geometry.Pos;
import javafx.scene.Node;

/**
 * Plays three roles at once: the form component, its own component site, and the listener for its
 * title pane and selection model. That is why many interface methods return this or are no-ops.
 */
public class DesignForm2 extends BaseDesignComponent2 implements ILiteForm, IDesignComponentSite2, ITitlePaneListener, ISelectionModelListener {

	
	/**
	 * Title node shown above the form. It receives selection marks and the platform chosen in
	 * selectDevice.
	 */
	private impl_FormTitle title = null;
	/**
	 * Node returned by toNode and used for the preferred height. It hosts the title, the inner
	 * form node and the scroll pane.
	 */
	private impl_DesignScene2 scene = null;
	/**
	 * Shared with the scene. The resolution and limit-size queries below all read or write this
	 * object.
	 */
	private DesignFormDeviceInfo deviceInfo = null;
	private impl_DesignForm2 impl = null;
	/**
	 * Single top-level component. When it is null, computePrefWidth returns 0, traverse does
	 * nothing and getAllComponents throws.
	 */
	private BaseDesignComponent2 root = null;
	private DesignFormSelectionModel2 selectionModel = null;
	private implFormScrollPane scrollPane = null;
	/**
	 * Receives selection, new-mode and resolution calls. It is not null-checked, so isNewMode,
	 * fireSelectionChanged and the device methods need a non-null listener.
	 */
	private IDesignFormListener2 listener = null;
	/**
	 * Copied into the cache form by bindCache.
	 */
	private String viewKey = null;
	private MetaBody metaBody = null;
	/**
	 * getKeys returns this same list, so anything a caller adds to it changes this form's key
	 * list.
	 */
	private ArrayList<String> keys = new ArrayList<String>();
	/**
	 * 标记是否正在加载ui
	 */
	private boolean isUILoading = false;
	/**
	 * isRoot标记当前要布局为root块
	 */
	private boolean isRoot = true;
	
	/**
	 * Copied into the cache form by bindCache, but only when the meta form is non-null.
	 */
	private String solutionPath = null;
	
	/**
	 * Passes null to the base class, then sets site to this, so child components created with this
	 * form find it as their site. metaObject starts as a new MetaForm, so getMetaForm has an
	 * object to cast.
	 */
	public DesignForm2(IDesignFormListener2 listener) {
		super(null);
		this.site = this;
		this.metaObject = new MetaForm();
		this.listener = listener;
		this.selectionModel = new DesignFormSelectionModel2(this);
		this.deviceInfo = new DesignFormDeviceInfo();
		// deviceInfo must exist before the scene is built, because the scene is given it.
		scene = new impl_DesignScene2(this, this.deviceInfo);
		title = new impl_FormTitle(this, this);
		scene.setTitleNode(title);
		
		impl = new impl_DesignForm2(this);
		// The scroll pane wraps the inner form node, and the scene receives both together.
		scrollPane = new implFormScrollPane(impl);
		scene.setForm(impl, scrollPane);
	}

	/**
	 * Keeps the field and the inner form node in step and reparents a non-null root to this form.
	 * Passing null empties the form and leaves the old root's parent untouched.
	 */
	public void setRoot(BaseDesignComponent2 root) {
		this.root = root;
		this.impl.setRoot(root);
		if (root != null) {
			root.setParent(this);
		}
	}
	
	public BaseDesignComponent2 getRoot() {
		return root;
	}
	
	public void setNavigation(DesignNavigationBar2 bar) {
		scene.setNavigation(bar);
	}
	
	public DesignNavigationBar2 getNavigation() {
		return scene.getNavigation();
	}
	
	/**
	 * Installs a split panel built by genSplitPanel as the root.
	 */
	private void test() {
		setRoot(genSplitPanel());
	}
	
	/**
	 * Builds a flex flow panel holding an empty grid layout panel, a column layout panel, a tab
	 * panel, a grid and a list view. It sets the title to "NewForm" and installs the panel as
	 * root.
	 */
	private void test2() {
		DesignFlexFlowLayoutPanel2 panel = new DesignFlexFlowLayoutPanel2(this);
		panel.addComponent(-1, genTestEmptyGridLayoutPanel(), new DefSize(0, 10));
		panel.addComponent(-1, genTestColumnLayoutPanel(), new DefSize(0, 10));
		panel.addComponent(-1, genTabPanel(), new DefSize(2, -1));
		panel.addComponent(-1, genTestGrid(), new DefSize(2, -1));
		panel.addComponent(-1, genTestListView(), new DefSize(2, -1));
		
		setTitle("NewForm");
		this.setRoot(panel);
	}
	
	/**
	 * Builds a grid with thirteen top-level columns and four rows. The seventh column carries two
	 * nested columns.
	 */
	private BaseDesignComponent2 genTestGrid(){
		DesignGrid2 grid = new DesignGrid2(this);
		DesignGridModel2 model = grid.getModel();
		model.addColumn(-1, new DesignGridColumn2(model, "C1", "C1"));
		model.addColumn(-1, new DesignGridColumn2(model, "C2", "C2"));
		model.addColumn(-1, new DesignGridColumn2(model, "C3", "C3"));
		model.addColumn(-1, new DesignGridColumn2(model, "C4", "C4"));
		model.addColumn(-1, new DesignGridColumn2(model, "C5", "C5"));
		model.addColumn(-1, new DesignGridColumn2(model, "C6", "C6"));
		model.addColumn(-1, new DesignGridColumn2(model, "C7", "C6", new DesignGridColumn2(model, "C7-1", "C7-1"), new DesignGridColumn2(model, "C7-2", "C7-2")));
		model.addColumn(-1, new DesignGridColumn2(model, "C8", "C8"));
		model.addColumn(-1, new DesignGridColumn2(model, "C9", "C9"));
		model.addColumn(-1, new DesignGridColumn2(model, "C10", "C10"));
		model.addColumn(-1, new DesignGridColumn2(model, "C11", "C11"));
		model.addColumn(-1, new DesignGridColumn2(model, "C12", "C12"));
		model.addColumn(-1, new DesignGridColumn2(model, "C13", "C13"));
		model.addRow(-1, new DesignGridRow2(grid, model));
		model.addRow(-1, new DesignGridRow2(grid, model));
		model.addRow(-1, new DesignGridRow2(grid, model));
		model.addRow(-1, new DesignGridRow2(grid, model));
		return grid;
	}
	
	/**
	 * Builds a list view whose model holds five columns.
	 */
	private BaseDesignComponent2 genTestListView() {
		DesignListView2 view = new DesignListView2(this);
		DesignListViewModel2 model = view.getModel();
		model.add(-1, new DesignListViewColumn(view, model, "C1", "C1"));
		model.add(-1, new DesignListViewColumn(view, model, "C2", "C2"));
		model.add(-1, new DesignListViewColumn(view, model, "C3", "C3"));
		model.add(-1, new DesignListViewColumn(view, model, "C4", "C4"));
		model.add(-1, new DesignListViewColumn(view, model, "C5", "C5"));
		return view;
	}
	
	/**
	 * Builds a flex flow panel holding three column layout panels.
	 */
	private BaseDesignComponent2 genTestFlexLayoutLayoutPanel(){
		DesignFlexFlowLayoutPanel2 panel = new DesignFlexFlowLayoutPanel2(this);
		panel.addComponent(-1, genTestColumnLayoutPanel(), new DefSize(0, 10));
		panel.addComponent(-1, genTestColumnLayoutPanel(), new DefSize(0, 10));
		panel.addComponent(-1, genTestColumnLayoutPanel(), new DefSize(0, 10));
		return panel;
	}
	
	private BaseDesignComponent2 genFlowLayoutPanel() {
		DesignFlowLayoutPanel2 panel = new DesignFlowLayoutPanel2(this);
		panel.addComponent(-1, newTestGridLayoutPanel("p1", "p1"), new DefSize(0, 10));
		panel.addComponent(-1, newTestGridLayoutPanel("p2", "p2"), new DefSize(0, 10));
		panel.addComponent(-1, newTestGridLayoutPanel("p3", "p3"), new DefSize(0, 10));
		return panel;
	}
	
	/**
	 * Fills the right, top and bottom regions with grid layout panels and leaves any other region
	 * unset.
	 */
	private BaseDesignComponent2 genBorderLayoutPanel() {
		DesignBorderLayoutPanel2 panel = new DesignBorderLayoutPanel2(this);
		panel.setRight(newTestGridLayoutPanel("p1", "p1"));
		panel.setTop(newTestGridLayoutPanel("p1", "p1"));
		panel.setBottom(newTestGridLayoutPanel("p1", "p1"));
		return panel;
	}
	
	/**
	 * Adds three entries to a split panel, and the middle one is null.
	 */
	private BaseDesignComponent2 genSplitPanel() {
		DesignSplitPanel2 panel = new DesignSplitPanel2(this);
		panel.setOrientation(0);
		panel.addComponent(-1, newTestGridLayoutPanel("p1", "p1"));
		panel.addComponent(-1, null);
		panel.addComponent(-1, newTestGridLayoutPanel("p3", "p3"));
		return panel;
	}
	
	/**
	 * Builds a tab panel with ten tabs, each holding a grid layout panel.
	 */
	private BaseDesignComponent2 genTabPanel() {
		DesignTabPanel2 panel = new DesignTabPanel2(this);
		panel.addComponent(-1, "p1_1-1-1-1", newTestGridLayoutPanel("p1", "p1"));
		panel.addComponent(-1, "p2_2-2-2-2", newTestGridLayoutPanel("p2", "p2"));
		panel.addComponent(-1, "p3_3-3-3-3", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p4_4-4-4-4", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p5_5-5-5-5", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p6_6-6-6-6", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p7_7-7-7-7", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p8_8-8-8-8", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p100", newTestGridLayoutPanel("p3", "p3"));
		panel.addComponent(-1, "p1000123", newTestGridLayoutPanel("p3", "p3"));
		return panel;
	}
	
	/**
	 * Sets root and the inner form node directly instead of calling setRoot, so the panel's parent
	 * is never set to this form.
	 */
	private void genTest5() {
		DesignLinearLayoutPanel2 panel = new DesignLinearLayoutPanel2(this);
		panel.setOrientation(1);
		panel.addComponent(-1, newTestGridLayoutPanel("p1", "p1"));
		panel.addComponent(-1, newTestGridLayoutPanel("p2", "p2"));
		panel.addComponent(-1, newTestGridLayoutPanel("p3", "p3"));
		this.root = panel;
		this.impl.setRoot(root);
	}
	
	/**
	 * Builds a fluid table with two columns, placing a label and a button in each of two rows.
	 */
	private BaseDesignComponent2 genFluidTableLayoutPanel(){
		DesignFluidTableLayoutPanel2 panel = new DesignFluidTableLayoutPanel2(this);
		panel.addColumn(new DefSize(0, 200));
		panel.addColumn(new DefSize(1, 100));
		DesignLabel2 label = new DesignLabel2(this);
		label.setCaption("label1");
		panel.addComponent(label, 0, 0);
		DesignButton2 button = new DesignButton2(this);
		button.setCaption("button1");
		panel.addComponent(button, 0, 1);
		
		label = new DesignLabel2(this);
		label.setCaption("label2");
		panel.addComponent(label, 1, 0);
		button = new DesignButton2(this);
		button.setCaption("button2");
		panel.addComponent(button, 1, 1);
		return panel;
	}
	
	/**
	 * Uses the same four-column, five-row layout as newTestGridLayoutPanel but adds no children,
	 * and its key is "empty".
	 */
	private BaseDesignComponent2 genTestEmptyGridLayoutPanel(){
		DesignGridLayoutPanel2 panel = new DesignGridLayoutPanel2(this);
		panel.setKey("empty");
		panel.setCaption("empty");
		
		panel.addColumn(new DefSize(0, 80));
		panel.addColumn(new DefSize(1, 50));
		panel.addColumn(new DefSize(0, 80));
		panel.addColumn(new DefSize(1, 50));
		
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		return panel;
	}
	
	/**
	 * Builds a grid layout panel with four columns and five rows. It places a label and a button
	 * in single cells and a second button with larger trailing arguments.
	 */
	private BaseDesignComponent2 newTestGridLayoutPanel(String key, String caption) {
		DesignGridLayoutPanel2 panel = new DesignGridLayoutPanel2(this);
		panel.setKey(key);
		panel.setCaption(caption);
		
		panel.addColumn(new DefSize(0, 80));
		panel.addColumn(new DefSize(1, 50));
		panel.addColumn(new DefSize(0, 80));
		panel.addColumn(new DefSize(1, 50));
		
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		panel.addRow(new DefSize(0, 30));
		
		DesignLabel2 label = new DesignLabel2(this);
		label.setCaption("l1");
		panel.addComponent(label, 0, 0, 1, 1);
		
		DesignButton2 button = new DesignButton2(this);
		button.setCaption("b1");
		panel.addComponent(button, 1, 0, 1, 1);
		
		DesignButton2 button2 = new DesignButton2(this);
		button2.setCaption("b2");
		panel.addComponent(button2, 0, 1, 3, 3);
		return panel;
	}
	
	/**
	 * Builds a column layout panel with four rows, holding a label and a button.
	 */
	private BaseDesignComponent2 genTestColumnLayoutPanel(){
		DesignColumnLayoutPanel2 panel = new DesignColumnLayoutPanel2(this);
		
		panel.addRow(-1, new DefSize(0, 100));
		panel.addRow(-1, new DefSize(2, 100));
		panel.addRow(-1, new DefSize(0, 100));
		panel.addRow(-1, new DefSize(2, 100));
		
		DesignLabel2 label = new DesignLabel2(this);
		label.setCaption("label");
		panel.addComponent(label, 0, 0, 6);
		DesignButton2 button = new DesignButton2(this);
		button.setCaption("button");
		panel.addComponent(button, 0, 6, 6);
		return panel;
	}
	
	
	@Override
	public Node toNode() {
		// Returns the scene rather than the inner form node, so the title bar and scroll pane are
		// part of this component's node.
		return scene;
	}
	
	@Override
	public double computePrefHeight(double width) {
		// Height comes from the whole scene, including the title, while width comes from the root
		// alone.
		return scene.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		if (root != null) {
			return root.computePrefWidth(height);
		}
		return 0;
	}

	@Override
	public void markSelect(boolean primary, boolean focused) {
		// Only the title shows the selection state. The form body is not marked.
		title.markSelect(primary, focused);
	}

	@Override
	public DesignFormSelectionModel2 getSelectionModel() {
		return this.selectionModel;
	}

	@Override
	public boolean isNewMode() {
		return this.listener.isNewComponent();
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean flag) {
		// This form never offers itself as a drag target.
		return null;
	}

	@Override
	public void clearDragTargetMark() {
		// Delegates to the inner form node to remove any drag-target marking.
		this.impl.clearDragTargetMask();
	}

	@Override
	public void setVisible(boolean visible) {

	}

	@Override
	public boolean isVisible() {
		// Always visible, since setVisible above ignores its argument.
		return true;
	}

	@Override
	public IDesignFormListener2 getListener() {
		return this.listener;
	}
	
	@Override
	public void fireSelectionChanged() {
		this.listener.fireSelectionChanged();
	}

	@Override
	public int getComponentType() {
		// The form reports type -1, which never equals the sub-detail type tested in
		// getAllComponents.
		return -1;
	}
	
	public void setMetaBody(MetaBody metaBody) {
		this.metaBody = metaBody;
	}
	
	public MetaBody getMetaBody() {
		return this.metaBody;
	}

	@Override
	public ArrayList<String> getKeys() {
		return this.keys;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built on the first call from FormPropertyListUtil. Later calls return that same cached
		// list.
		if(propertyList == null) {
			propertyList = new PropertyList();
			propertyList.getProperties().addAll(Arrays.asList(FormPropertyListUtil.getFormPropertyList(this)));
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String propName) {
		return false;
	}
	
	public void setTitle(String title) {
		this.title.setTitle(title);
	}

	@Override
	public IDesignComponentSite2 getSite() {
		return this;
	}

	@Override
	public String getFormKey() {
		// The form key is this component's own key.
		return getKey();
	}

	@Override
	public MetaForm getMetaForm() {
		// Casts metaObject, which the constructor sets to a MetaForm.
		return (MetaForm) metaObject;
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

	public void setViewKey(String key) {
		this.viewKey = key;
	}

	public String getViewKey() {
		return this.viewKey;
	}

	/**
	 * Runs the base binding first, then copies the view key. Resource, project, solution path and
	 * extend are copied only when the meta form is non-null. The solution path stays null unless
	 * setSolutionPath was called.
	 */
	public void bindCache(CacheForm form) {
		super.bindCache(form);
		form.setViewKey(this.getViewKey());
		MetaForm mForm = getMetaForm();
		if (mForm != null) {
			form.setResource(mForm.getResource());
			form.setProject (mForm.getProject());
			form.setSolutionPath(this.solutionPath);
			form.setExtend(mForm.getExtend());
		}
	}
	
	/**
	 * Loading flag reported by isLoading while the UI is being loaded.
	 */
	public void setLoading(boolean isLoading) {
		this.isUILoading = isLoading;
	}

	@Override
	public boolean isLoading() {
		return this.isUILoading;
	}
	
	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		// Visits only the root's subtree. The form itself is not passed to the action.
		if(root != null) {
			root.traverse(action);
		}
	}
	
	@Override
	public void setForeColor(String foreColor) {
		
	}

	@Override
	public void setBackColor(String backColor) {
		
	}

	@Override
	public void setAlignment(Pos alignment) {
		
	}
	
	/**
	 * Shared output of the recursive getAllComponents helper. The public method replaces it with a
	 * new map before each walk.
	 */
	private HashMap<String,BaseDesignComponent2> componentMap = new HashMap<String,BaseDesignComponent2>();
	
	/**
	 * The result is rebuilt in a new map on every call, so only components currently in the tree
	 * appear in it. Keys that repeat overwrite each other, with the last one visited
	 * winning. Calling this with no root throws a NullPointerException.
	 */
	public HashMap<String,BaseDesignComponent2> getAllComponents(){
		BaseDesignComponent2 c = this.getRoot();
		componentMap = new HashMap<String,BaseDesignComponent2>();
		getAllComponents(c);
		// The root is put last, so it replaces any descendant that has the same key.
		componentMap.put(this.getRoot().getKey(),this.getRoot());
		return componentMap;
	}

	/**
	 * Panels record each direct child by key and then recurse into it. A sub detail is not
	 * recorded here, but the walk continues into its root's descendants without recording that
	 * root. For example, root panel A holding label B and panel C, where C holds D, yields B, C
	 * and D, and the caller then adds A. A sub detail with a null root throws on the next isPanel
	 * call.
	 */
	private void getAllComponents(BaseDesignComponent2 innerC) {
		if(innerC.isPanel()){
			BaseDesignPanel2 panel = (BaseDesignPanel2) innerC;
			// size() is read again on each pass, so the loop follows the panel's current component
			// list.
			for(int i=0;i<panel.getComponents().size();i++){
				BaseDesignComponent2 subC = panel.getComponents().get(i);
				componentMap.put(subC.getKey(), subC);
				getAllComponents(subC);
			}
		}
		// 247: sub detail, descend into its root
		if(innerC.getComponentType() == 247){
			DesignSubDetail2 subDetail = (DesignSubDetail2) innerC;
			getAllComponents(subDetail.getRoot());
		}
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
		this.setRoot(component);
	}

	@Override
	public void removeComponent(int index) {
		// Both remove overloads clear the root whatever the index or component passed.
		this.setRoot(null);
	}

	@Override
	public void removeComponent(BaseDesignComponent2 component) {
		this.setRoot(null);
	}

	@Override
	public int indexOf(BaseDesignComponent2 component) {
		// Always 0, since the root is the only child.
		return 0;
	}

	public boolean isRootBlock() {
		return isRoot;
	}

	public void setRootBlock(boolean isRoot) {
		this.isRoot = isRoot;
	}
	
	/**
	 * Switches the scene first, then stores the type in a static field of BaseDesignComponent2,
	 * which every component shares. The listener gets true only for device type 1. Layout is then
	 * requested on the inner form node and then the scene. A null deviceType throws when intValue
	 * is called.
	 */
	@Override
	public void fireDeviceChanged(Integer deviceType) {
		scene.switchDevice(deviceType);
		BaseDesignComponent2.deviceType = deviceType;
		if (deviceType.intValue() == 1) {
			listener.fireSelectResolution(true);
		} else {
			listener.fireSelectResolution(false);
		}
		impl.requestLayout();
		scene.requestLayout();
	}
	
	public void setResolution(double width, double height) {
		// Stores the resolution in the shared device info, which the limit-size getters below read
		// back.
		this.deviceInfo.setResolution(width, height);
	}
	
	public DesignFormDeviceInfo getDeviceInfo() {
		return this.deviceInfo;
	}
	
	/**
	 * The listener can be called twice: first based on FormUIAspect2.useMobile, then again with
	 * true for platform 2, 4 or 6. For example, useMobile false with platform 4 fires false and
	 * then true.
	 */
	@Override
	public void selectDevice() {
		int platform = getMetaForm().getPlatform();
		title.selectDevice(platform);
		if (FormUIAspect2.useMobile) {
			listener.fireSelectResolution(true);
		} else {
			listener.fireSelectResolution(false);
		}
		switch (platform) {
		case 2:
		case 4:
		case 6:
			listener.fireSelectResolution(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A form is never a layout designer.
	 */
	@Override
	public boolean isLayout() {
		return false;
	}
	
	/**
	 * Stored and returned only. This form does not read it anywhere else.
	 */
	private BaseDesignComponent2 capture = null;

	@Override
	public void setEmptyCapture(BaseDesignComponent2 capture) {
		this.capture = capture;
	}

	@Override
	public BaseDesignComponent2 getEmptyCapture() {
		return capture;
	}
	
	public boolean isInLimitSizeMode() {
		// Limit mode and the limit width and height all come from the shared device info.
		return this.deviceInfo.isLimitMode();
	}
	
	public double getLimitWidth() {
		return this.deviceInfo.getLimitWidth();
	}
	
	public double getLimitHeight() {
		return this.deviceInfo.getLimitHeight();
	}

	public void setSolutionPath(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	public String getSolutionPath() {
		return this.solutionPath;
	}
}
