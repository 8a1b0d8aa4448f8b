/*
 * Turns the form designer's editing events into command objects. Its methods serve as the
 * IDesignFormListener2 callbacks for canvas components. Most fire* callbacks build one ICmd and
 * pass it to doCmd, which hands it to DoCmd.doCmd together with the editor and the aspect.
 * Layout-tree edits go to the layout's own command queue through doLayoutCmd instead. Creation
 * callbacks read the selected toolbox type, may ask for table and binding-grid keys through modal
 * dialogs, then run a container-specific new-component command and release the toolbox focus. The
 * aspect is the shared state: it supplies the form, toolbox, property pane, query map and
 * query-key list that many methods read or change.
 */
package com.vellelia.yes.dev.formdesign2.ui.form;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.cmd.FormNewComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.control.AddContainerTabGroupCmd;
import com.vellelia.yes.dev.formdesign2.cmd.control.ChangeComponentCaptionCmd;
import com.vellelia.yes.dev.formdesign2.cmd.control.DeleteContainerTabGroupCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.ChangeGridCellCaptionCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.ChangeGridColumnWidthCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.ChangeGridRowHeightCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.SwapGridColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.grid.SwapGridRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.layout.AddComponentOverriesCmd;
import com.vellelia.yes.dev.formdesign2.cmd.layout.AddComponentViewCmd;
import com.vellelia.yes.dev.formdesign2.cmd.layout.DeleteComponentViewCmd;
import com.vellelia.yes.dev.formdesign2.cmd.layout.ImportItemComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.listview.ChangeListViewColumnWidthCmd;
import com.vellelia.yes.dev.formdesign2.cmd.listview.SwapListViewColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.BorderLayoutPanel.NewComponentToBorderLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ChangeColumnLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ChangeFluidTableLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ChangeGridLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel.ColumnLayoutDeleteRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel.ColumnLayoutNewRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel.ColumnLayoutResizeComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel.NewComponentToColumnLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.DeleteComponentCmd2;
import com.vellelia.yes.dev.formdesign2.cmd.panel.DragDropComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FlexFlowLayoutPanel.NewComponentToFlexFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FlowLayoutPanel.NewComponentToFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel.FluidTableLayoutPanelDeleteColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel.FluidTableLayoutPanelDeleteRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel.FluidTableLayoutPanelNewColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel.FluidTableLayoutPanelNewRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel.NewComponentToFluidTableLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelDeleteColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelDeleteRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelModifyLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelNewColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelNewRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelResizeColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelResizeComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.GridLayoutPanelResizeRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.NewComponentToGridLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.LinearLayoutPanel.NewComponentToLinearLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ReplaceParentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.SplitPanel.NewComponentToSplitPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel.NewComponentToTabPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel.RemoveTabPanelItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel.SwapTabPanelItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel.TabPanelNewItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToBorderLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToColumnLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToFlexFlowLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToFlowLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToFluidTableLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToGridLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToLinearLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToSplitPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToTabPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ToWizardPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.navigationbar.NewComponentToNavigationBarCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel.NewComponentToWizardPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel.RemoveWizardPanelItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel.SwapWizardPanelItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel.WizardPanelNewItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.popview.NewComponentToPopViewCmd;
import com.vellelia.yes.dev.formdesign2.cmd.popview.NewPopViewToFormCmd;
import com.vellelia.yes.dev.formdesign2.cmd.refreshControl.NewComponentToRefreshControlCmd;
import com.vellelia.yes.dev.formdesign2.cmd.refreshControl.RemoveRefreshControlCmd;
import com.vellelia.yes.dev.formdesign2.cmd.sub.SubDetailNewComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.tableview.NewComponentToTableViewCmd;
import com.vellelia.yes.dev.formdesign2.cmd.tableview.SwapTableViewRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.tableview.TableViewDeleteRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.tableview.TableViewInsertRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.wizardlist.NewComponentToWizardListCmd;
import com.vellelia.yes.dev.formdesign2.cmd.wizardlist.RemoveWizardListItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.wizardlist.SwapWizardListItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.wizardlist.WizardListNewItemCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.cmd.NewComponentToShrinkViewCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.control.ext.cmd.NewComponentToSlidingLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.GlobalComponent;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.BindingGridKeySetDialog;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.TableKeySetDialog;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreeItem;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.editor.dialog.util.LayoutInfo;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToBorderLayoutCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToColumnLayoutCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToFlexFlowLayoutCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToFlowLayoutCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToFluidTableLayoutPanelCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToGridLayoutCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToLinearLayoutCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToSplitPanelCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToTabPanelCmd;
import com.vellelia.yes.dev.vestdesign.cmd.AddVestComponentToWizardPanelCmd;

import java.util.Arrays;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;

/**
 * Apart from the context menu and its builder, the class keeps no state of its own. Callbacks
 * switch on integer component-type codes, commented at each case, to pick the command class that
 * matches the target container.
 */
public class DesignFormHandler implements IDesignFormListener2 {

	/**
	 * Set by the constructor and only returned by getWorkspace. fireFormCaptionChanged reaches the
	 * resource tree through DesignWorkspace.getActiveWorkspace(), not through this field.
	 */
	private IWorkspace workspace = null;
	/**
	 * Source of the form, toolbox, site, property pane and query bookkeeping; it is also passed
	 * with every command to DoCmd.doCmd.
	 */
	private FormUIAspect2 aspect = null;
	/**
	 * Passed with each command to DoCmd.doCmd, and its resource is used to find this form's node
	 * in the resource tree.
	 */
	private FormEditor2 editor = null;
	/**
	 * A single context menu instance is reused for every component; fireContextMenu replaces its
	 * items before each show.
	 */
	private ContextMenu menu = new ContextMenu();
	/**
	 * Built lazily on the first context-menu request and reused after that; it receives this
	 * handler as its constructor argument.
	 */
	private FormContextMenuBuilder menuBuilder = null;

	/**
	 * Only stores the three collaborators. No listener registration or UI work happens here, so
	 * nothing runs until the designer calls a fire* method.
	 */
	public DesignFormHandler(IWorkspace workspace, FormEditor2 editor, FormUIAspect2 aspect) {
		this.workspace = workspace;
		this.editor = editor;
		this.aspect = aspect;
	}

	/**
	 * Reads the form from the aspect on each call, so it reflects whichever form the aspect holds
	 * at that moment. It supplies the dialog owner when a component is created on the form or
	 * inside a sub detail.
	 */
	private DesignForm2 getForm() {
		return this.aspect.getForm();
	}

	public FormEditor2 getEditor() {
		return editor;
	}

	public FormUIAspect2 getAspect() {
		return aspect;
	}

	public IWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Handles a drop of src onto target. When src is the GlobalComponent singleton (compared by
	 * identity), the drop creates a component of the singleton's type through the same
	 * do*NewComponent helper that the matching toolbox callback uses. Otherwise src is an existing
	 * component, and the whole drop goes to DragDropComponentCmd. The meaning of arg depends on
	 * the target type: a CellID for column, grid and fluid table panels; an int index for split,
	 * tab, border, wizard, sliding, wizard-list and shrink-view containers; an Integer for table
	 * view.
	 */
	@Override
	public void fireComponentDragDrop(BaseDesignComponent2 src, BaseDesignComponent2 target, Object arg) {
		// GlobalComponent.getInstance returns the one shared instance that src is compared
		// against, and which also carries the type code of the component to create.
		GlobalComponent gc = GlobalComponent.getInstance();
		if (src == gc) {
			// Target types that match no case fall into default. No command runs, and releaseFocus
			// is not called.
			switch (target.getComponentType()) {
			case -1: // form
				this.doFormNewComponent(gc.getComponentType());
				break;
			case 1: { // column layout panel
				// The cell's column and row are each read twice. A drop on column 2, row 3 calls
				// the helper with 2, 3, 2, 3, so the last two position arguments repeat the first
				// two.
				CellID cell = (CellID) arg;
				int x = cell.getColumnIndex();
				int y = cell.getRowIndex();
				int z = cell.getColumnIndex();
				int w = cell.getRowIndex();
				int type = gc.getComponentType();
				this.doColumnLayoutPanelNewComponent(type, target, x, y, z, w);
			}
				break;
			case 2: { // grid layout panel
				// Same four-value pattern as the column layout case, with the grid layout helper
				// receiving the values.
				CellID cell = (CellID) arg;
				int x = cell.getColumnIndex();
				int y = cell.getRowIndex();
				int z = cell.getColumnIndex();
				int w = cell.getRowIndex();
				int type = gc.getComponentType();
				this.doGridLayoutPanelNewComponent(type, target, x, y, z, w);
			}
				break;
			case 3: { // split panel
				// arg must box an int here. The cast unboxes it, so a null or non-Integer arg
				// throws before any dialog opens.
				int index = (int) arg;
				int type = gc.getComponentType();
				this.doSplitLayoutPanelNewComponent(type, target, index);
			}
				break;
			case 5: // tab panel
				// index and type are declared here without braces, so they belong to the whole
				// switch block's scope. Cases 8 and 14 below assign to these same variables
				// instead of declaring their own, so wrapping this case in braces would stop those
				// cases from compiling.
				int index = (int) arg;
				int type = gc.getComponentType();
				this.doTabPanelNewComponent(type, target, index);
				break;
			case 7: // flow layout panel
				this.doFlowLayoutPanelNewComponent(gc.getComponentType(), target);
				break;
			case 8: // border layout panel
				// Reuses the index and type declared under case 5. Both are assigned before use,
				// as Java requires, because case 5's initialisers do not run when control jumps
				// straight here.
				index = (int) arg;
				type = gc.getComponentType();
				this.doBorderLayoutPanelNewComponent(type, target, index);
				break;
			case 9: // flex flow layout panel
				this.doFlexFlowLayoutPanelNewComponent(gc.getComponentType(), target);
				break;
			case 11: // fluid table layout panel
				// cell is declared without braces, unlike in cases 1 and 2, so its name stays in
				// scope for the cases after it. The fluid table helper takes the row first and the
				// column second: a drop on row 1, column 4 passes 1, then 4.
				CellID cell = (CellID) arg;
				int row = cell.getRowIndex();
				int column = cell.getColumnIndex();
				type = gc.getComponentType();
				this.doFluidTableLayoutPanelNewComponent(type, target, row, column);
				break;
			case 12: // wizard panel
				// index3 and type3 are shared with case 267 below in the same way that index and
				// type are shared with cases 8 and 14.
				int index3 = (int) arg;
				int type3 = gc.getComponentType();
				this.doWizardPanelNewComponent(type3, target, index3);
				break;
			case 13: // linear layout panel
				this.doLinearLayoutPanelNewComponent(gc.getComponentType(), target);
				break;
			case 14: // sliding layout panel
				index = (int) arg;
				type = gc.getComponentType();
				this.doSlidingLayoutPanelNewComponent(type, target, index);
				break;
			case 267: // wizard list
				index3 = (int) arg;
				type3 = gc.getComponentType();
				this.doWizardListNewComponent(type3, target, index3);
				break;
			case 247: // sub detail
				// The argument order here is target, then type, the reverse of the other helpers.
				// arg is not used for sub detail targets.
				this.doSubDetailNewComponent(target, gc.getComponentType());
				break;
			case 264: // table view
				// Table view is the only index case cast explicitly to Integer. The value is
				// unboxed into x and passed on as the helper's index argument.
				int x = (Integer) arg;
				int type2 = gc.getComponentType();
				this.doTableViewNewComponent(type2, target, x);
				break;
			case 266: // pop view
				int type5 = gc.getComponentType();
				this.doPopViewNewComponent(type5, target);
				break;
			case 268: // refresh control
				int type6 = gc.getComponentType();
				this.doRefreshControlNewComponent(type6, target);
				break;
			case 280: // shrink view
				int index6 = (int) arg;
				int type7 = gc.getComponentType();
				this.doShrinkViewNewComponent(type7, target, index6);
				break;								
			default:
				break;
			}
		} else {
			// The command receives src, target and the untouched arg. The dialogs and releaseFocus
			// of the creation helpers are not involved on this path.
			this.doCmd(new DragDropComponentCmd(src, target, arg));
		}
	}

	/**
	 * Pushes the current selection's property objects to the aspect's right pane. The list starts
	 * as an empty observable list, so without a site showProperty gets an empty selection rather
	 * than null. The time spent in showProperty is printed to standard output in milliseconds.
	 */
	@Override
	public void fireSelectionChanged() {
		ObservableList propertyObjects = FXCollections.observableArrayList();
		if (this.aspect.getSite() != null) {
			propertyObjects = this.aspect.getSite().getSelectionModel().getPropertyObjets();
		}
		long t1 = System.currentTimeMillis();
		this.aspect.getRightPane().showProperty(aspect, propertyObjects);
		long t2 = System.currentTimeMillis();
		System.out.println("ShowProperty时间：" + (t2 -t1) + "ms");
	}

	/**
	 * Renames this form's node in the resource tree to the caption followed by the key in square
	 * brackets. For example, caption Orders and key SO give Orders[SO]. Diff-edit sessions return
	 * before any lookup.
	 */
	@Override
	public void fireFormCaptionChanged() {
		/** 比较视图 左侧列表不做变化 */
		if (this.aspect.isDiffEdit()) {
			return;
		}
		String formKey = this.aspect.getForm().getMetaForm().getKey();
		String formCaption = this.aspect.getForm().getMetaForm().getCaption();
		ResourceTree tree = DesignWorkspace.getActiveWorkspace().getLeftPane().getResourcePane().getTree();
		// findTreeItem searches from the root for the item tied to editor.getResource(). A null
		// result skips the rename and leaves the tree unchanged.
		ResourceTreeItem formItem = tree.findTreeItem((ResourceTreeItem) tree.getRoot(), editor.getResource());
		if (formItem != null) {
			formItem.setCaption(formCaption + "[" + formKey + "]");
		}
	}

	/**
	 * The type code currently selected in the toolbox. The fire*NewComponent callbacks read it at
	 * event time, so the selection must be made before the canvas raises the event.
	 */
	private int getComponentType() {
		return this.aspect.getToolbox().getSelectedComponentType();
	}

	/**
	 * Toolbox-driven creation on a grid layout panel. The four position values pass through to
	 * doGridLayoutPanelNewComponent unchanged.
	 */
	@Override
	public void fireGridLayoutPanelNewComponent(BaseDesignComponent2 parent, int x, int y, int w, int h) {
		int componentType = this.getComponentType();
		this.doGridLayoutPanelNewComponent(componentType, parent, x, y, w, h);
	}

	/**
	 * Creation flow shared by the panel helpers. For a type in NewComponentFactory.IsListControl,
	 * a modal TableKeySetDialog collects a table key, a caption and whether to make a new data
	 * table. Those values are read even when the user cancels, but a cancel clears news, so no
	 * command runs. For type 247 a BindingGridKeySetDialog follows; cancelling it returns at once,
	 * skipping both the command and releaseFocus. Otherwise NewComponentToGridLayoutCmd runs with
	 * null key and caption, and the toolbox focus is released.
	 */
	private void doGridLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent, int x, int y, int w,
			int h) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		// Whether the table-key dialog appears depends only on the toolbox type. componentType is
		// boxed and looked up with contains on the list view of the IsListControl array.
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			// getResult is compared by identity with ButtonType.CANCEL. Any other result lets
			// creation continue.
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		// Stays an empty string, not null, for every type other than 247.
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			// showAndWait blocks until the dialog closes. get() then reads the chosen button from
			// the returned Optional.
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		// When news is false, only the command is skipped. releaseFocus below still runs after a
		// cancelled table-key dialog. Example: a list-control type whose dialog is cancelled
		// yields no command but one releaseFocus call.
		if (news) {
			ICmd cmd = new NewComponentToGridLayoutCmd(parent, componentType, null, null, x, y, w, h, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	/**
	 * Same flow as the grid layout callback, ending in NewComponentToColumnLayoutCmd with the four
	 * position values unchanged.
	 */
	@Override
	public void fireColumnLayoutPanelNewComponent(BaseDesignComponent2 parent, int x, int y, int w, int h) {
		int componentType = this.getComponentType();
		this.doColumnLayoutPanelNewComponent(componentType, parent, x, y, w, h);
	}

	/**
	 * Repeats the grid layout helper step for step; only the command class differs. A change to
	 * the dialog rules has to be made in each of these near-identical helpers to keep them
	 * consistent.
	 */
	private void doColumnLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent, int x, int y, int w,
			int h) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToColumnLayoutCmd(parent, componentType, null, null, x, y, w, h, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireFlexFlowLayoutPanelNewComponent(BaseDesignComponent2 parent) {
		int componentType = this.getComponentType();
		this.doFlexFlowLayoutPanelNewComponent(componentType, parent);
	}

	/**
	 * Flex flow targets take no position. The command gets the parent, type, null key and caption,
	 * and the dialog results.
	 */
	private void doFlexFlowLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToFlexFlowLayoutCmd(parent, componentType, null, null, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireLinearLayoutPanelNewComponent(BaseDesignComponent2 parent) {
		int componentType = this.getComponentType();
		this.doLinearLayoutPanelNewComponent(componentType, parent);
	}

	private void doLinearLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		// The linear layout command takes the same argument list as the flex flow one, with no
		// position.
		if (news) {
			ICmd cmd = new NewComponentToLinearLayoutCmd(parent, componentType, null, null, newTableKey, newTableCaption,
					bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireFlowLayoutPanelNewComponent(BaseDesignComponent2 parent) {
		int componentType = this.getComponentType();
		this.doFlowLayoutPanelNewComponent(componentType, parent);
	}

	private void doFlowLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		// The flow layout command also takes no position, only the parent, type, null key and
		// caption, and the dialog results.
		if (news) {
			ICmd cmd = new NewComponentToFlowLayoutCmd(parent, componentType, null, null, newTableKey, newTableCaption,
					bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireBorderLayoutPanelNewComponent(BaseDesignComponent2 parent, int index) {
		int componentType = this.getComponentType();
		this.doBorderLayoutPanelNewComponent(componentType, parent, index);
	}

	/**
	 * index is passed straight to NewComponentToBorderLayoutCmd; this method does no range check
	 * on it.
	 */
	private void doBorderLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToBorderLayoutCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireSplitLayoutPanelNewComponent(BaseDesignComponent2 parent, int index) {
		int componentType = this.getComponentType();
		this.doSplitLayoutPanelNewComponent(componentType, parent, index);
	}

	private void doSplitLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			// The split panel command receives index in the same slot as the border layout
			// command.
			ICmd cmd = new NewComponentToSplitPanelCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireTabPanelNewComponent(BaseDesignComponent2 parent, int index) {
		int componentType = this.getComponentType();
		this.doTabPanelNewComponent(componentType, parent, index);
	}

	private void doTabPanelNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			// The tab panel command gets index unchanged. No check here compares it with the
			// panel's current item count.
			ICmd cmd = new NewComponentToTabPanelCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireWizardPanelNewComponent(BaseDesignComponent2 parent, int index) {
		int componentType = this.getComponentType();
		this.doWizardPanelNewComponent(componentType, parent, index);
	}

	/**
	 * Same dialog flow as the other helpers, ending in NewComponentToWizardPanelCmd with index
	 * unchanged.
	 */
	private void doWizardPanelNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToWizardPanelCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireWizardListNewComponent(BaseDesignComponent2 parent, int index) {
		int componentType = this.getComponentType();
		this.doWizardListNewComponent(componentType, parent, index);
	}

	/**
	 * Same dialog flow, ending in NewComponentToWizardListCmd with index unchanged.
	 */
	private void doWizardListNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToWizardListCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	/**
	 * x and y pass through in the order they arrive. On the drag-and-drop path,
	 * fireComponentDragDrop feeds the row into x and the column into y.
	 */
	@Override
	public void fireFluidTableLayoutPanleNewComponent(BaseDesignComponent2 parent, int x, int y) {
		int componentType = this.getComponentType();
		this.doFluidTableLayoutPanelNewComponent(componentType, parent, x, y);
	}

	/**
	 * Same dialog flow as the other panel helpers. x and y are passed to
	 * NewComponentToFluidTableLayoutPanelCmd in that order.
	 */
	private void doFluidTableLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent, int x, int y) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToFluidTableLayoutPanelCmd(parent, componentType, null, null, x, y, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	@Override
	public void fireFormNewComponent() {
		int componentType = this.getComponentType();
		this.doFormNewComponent(componentType);
	}

	/**
	 * Uses the same dialogs as the panel helpers, but the form's site owns them because there is
	 * no parent component. Key and caption are passed as empty strings rather than null.
	 * releaseFocus sits inside the news branch here, so cancelling the table-key dialog leaves the
	 * toolbox focus in place, unlike the panel helpers.
	 */
	private void doFormNewComponent(int componentType) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(getForm().getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(getForm().getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			// FormNewComponentCmd takes newDataTable before bindingGridKey, the reverse of the
			// order the panel commands use.
			ICmd cmd = new FormNewComponentCmd(this.aspect.getForm(), componentType, "", "", newTableKey, newTableCaption,
					newDataTable, bindingGridKey);
			this.doCmd(cmd);
			this.aspect.getToolbox().releaseFocus();
		}
	}

	/**
	 * Chooses the removal command by parent type: 5 selects the tab panel and 12 the wizard panel.
	 * Every other type is cast to DesignWizardList2, so parent must be one of these three kinds or
	 * the cast throws ClassCastException.
	 */
	@Override
	public void fireTabPanelRemoveComponent(BaseDesignComponent2 parent, int index) {
		ICmd stdCmd = null;
		if (parent.getComponentType() == 5) {
			stdCmd = new RemoveTabPanelItemCmd((DesignTabPanel2) parent, index);
		} else if (parent.getComponentType() == 12) {
			stdCmd = new RemoveWizardPanelItemCmd((DesignWizardPanel2) parent, index);
		} else {
			stdCmd = new RemoveWizardListItemCmd((DesignWizardList2) parent, index);
		}
		this.doCmd(stdCmd);
	}

	/**
	 * The delete command gets the aspect as well as the component, unlike most commands built in
	 * this class.
	 */
	@Override
	public void fireDeleteComponent(BaseDesignComponent2 component) {
		this.doCmd(new DeleteComponentCmd2(this.aspect, component));
	}

	/**
	 * Reports the toolbox's own isNewComponent flag; this handler keeps no such flag itself.
	 */
	@Override
	public boolean isNewComponent() {
		return this.aspect.getToolbox().isNewComponent();
	}

	/**
	 * Rebuilds the menu items for each request from component and arg, and replaces the shared
	 * menu's items with setAll. It then shows the menu anchored to the component's node at screen
	 * coordinates x and y, as ContextMenu.show(Node, double, double) expects.
	 */
	@Override
	public void fireContextMenu(BaseDesignComponent2 component, Object arg, double x, double y) {
		if (this.menuBuilder == null) {
			this.menuBuilder = new FormContextMenuBuilder(this);
		}
		ObservableList items = this.menuBuilder.createContextMenu(component, arg);
		this.menu.getItems().setAll(items);
		Node node = component.toNode();
		this.menu.show(node, x, y);
	}

	/**
	 * Hides the menu only while it is showing, so repeated calls, or a call before any menu was
	 * shown, have no effect.
	 */
	@Override
	public void hideContextMenu() {
		if (this.menu != null) {
			if (this.menu.isShowing()) {
				this.menu.hide();
			}
		}
	}

	/**
	 * Uses the same three-way dispatch as fireTabPanelRemoveComponent: 5 and 12 select the tab and
	 * wizard panel, and any other type is treated as a wizard list.
	 */
	@Override
	public void fireTabPanelSwapItem(BaseDesignComponent2 component, int srcIndex, int destIndex) {
		ICmd stdCmd = null;
		if (component.getComponentType() == 5) {
			stdCmd = new SwapTabPanelItemCmd((DesignTabPanel2) component, srcIndex, destIndex);
		} else if (component.getComponentType() == 12) {
			stdCmd = new SwapWizardPanelItemCmd((DesignWizardPanel2) component, srcIndex, destIndex);
		} else {
			stdCmd = new SwapWizardListItemCmd((DesignWizardList2) component, srcIndex, destIndex);
		}
		this.doCmd(stdCmd);
	}

	/**
	 * The new item's index is the container's current item count: with three items present it is
	 * 3, one past the last existing index. Tab panels get the caption NewTab and wizard panels
	 * NewPage; the wizard-list command receives no caption.
	 */
	@Override
	public void fireTabPanelNewItem(BaseDesignComponent2 component) {
		ICmd stdCmd = null;
		if (component.getComponentType() == 5) {
			DesignTabPanel2 tabPanel = (DesignTabPanel2) component;
			int index = tabPanel.getComponentSize();
			stdCmd = new TabPanelNewItemCmd(tabPanel, index, "NewTab");
		} else if (component.getComponentType() == 12) {
			DesignWizardPanel2 wizardPanel = (DesignWizardPanel2) component;
			int index = wizardPanel.getComponentSize();
			stdCmd = new WizardPanelNewItemCmd(wizardPanel, index, "NewPage");
		} else {
			DesignWizardList2 wizardList = (DesignWizardList2) component;
			int index = wizardList.getComponentSize();
			stdCmd = new WizardListNewItemCmd(wizardList, index);
		}
		this.doCmd(stdCmd);
	}

	/**
	 * The height arrives as a double and is narrowed with an int cast, which drops the fraction
	 * toward zero, so 24.9 becomes 24. The component must be a DesignGridLayoutPanel2.
	 */
	@Override
	public void fireGridLayoutPanelResizeRow(BaseDesignComponent2 component, int index, double newHeight) {
		ICmd stdCmd = new GridLayoutPanelResizeRowCmd((DesignGridLayoutPanel2) component, index, (int) newHeight);
		this.doCmd(stdCmd);
	}

	/**
	 * Applies the same truncating int cast to the height as the row resize callback.
	 */
	@Override
	public void fireGridLayoutPanelNewRow(BaseDesignComponent2 component, int index, double newHeight) {
		ICmd stdCmd = new GridLayoutPanelNewRowCmd((DesignGridLayoutPanel2) component, index, (int) newHeight);
		this.doCmd(stdCmd);
	}

	/**
	 * The width is truncated to int the same way, so 80.6 becomes 80.
	 */
	@Override
	public void fireGridLayoutPanelResizeColumn(BaseDesignComponent2 component, int index, double newWidth) {
		ICmd stdCmd = new GridLayoutPanelResizeColumnCmd((DesignGridLayoutPanel2) component, index, (int) newWidth);
		this.doCmd(stdCmd);
	}

	@Override
	public void fireGridLayoutPanelNewColumn(BaseDesignComponent2 component, int index, double newWidth) {
		ICmd stdCmd = new GridLayoutPanelNewColumnCmd((DesignGridLayoutPanel2) component, index, (int) newWidth);
		this.doCmd(stdCmd);
	}

	/**
	 * Row and column deletes pass index unchanged and require a DesignGridLayoutPanel2.
	 */
	@Override
	public void fireGridLayoutPanelDeleteRow(BaseDesignComponent2 component, int index) {
		ICmd stdCmd = new GridLayoutPanelDeleteRowCmd((DesignGridLayoutPanel2) component, index);
		this.doCmd(stdCmd);
	}

	@Override
	public void fireGridLayoutPanelDeleteColumn(BaseDesignComponent2 component, int index) {
		ICmd stdCmd = new GridLayoutPanelDeleteColumnCmd((DesignGridLayoutPanel2) component, index);
		this.doCmd(stdCmd);
	}

	/**
	 * Entry point for every form command built in this class. It is public, so other classes can
	 * route commands through it too. Layout-tree commands use doLayoutCmd instead.
	 */
	public void doCmd(ICmd cmd) {
		DoCmd.doCmd(this.editor, this.aspect, cmd);
	}

	/**
	 * Creates a component from a caller-supplied type, key, caption and table data, without
	 * reading the toolbox and without any dialog or releaseFocus call. Position comes from arg as
	 * in fireComponentDragDrop. Grid and column layout panels repeat the cell's column and row, so
	 * column 2, row 3 gives 2, 3, 2, 3. The fluid table case passes the row first.
	 */
	@Override
	public void fireComponentNew(BaseDesignComponent2 parent, int componentType, String key, String caption, Object arg,
			String newTableKey, String newTableCaption, String bindingGridKey, boolean newDataTable) {
		ICmd cmd = null;
		switch (parent.getComponentType()) {
		case -1: // form
			cmd = new FormNewComponentCmd((DesignForm2) parent, componentType, key, caption, newTableKey,
					newTableCaption, newDataTable, bindingGridKey);
			break;
		case 2: { // grid layout panel
			CellID cell = (CellID) arg;
			int x = cell.getColumnIndex();
			int y = cell.getRowIndex();
			cmd = new NewComponentToGridLayoutCmd(parent, componentType, key, caption, x, y, x, y, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
		}
			break;
		case 1: { // column layout panel
			CellID cell = (CellID) arg;
			int x = cell.getColumnIndex();
			int y = cell.getRowIndex();
			cmd = new NewComponentToColumnLayoutCmd(parent, componentType, key, caption, x, y, x, y, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
		}
			break;
		case 3: // split panel
			cmd = new NewComponentToSplitPanelCmd(parent, componentType, key, caption, (int) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			break;
		case 5: { // tab panel
			cmd = new NewComponentToTabPanelCmd(parent, componentType, key, caption, (int) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
		}
			break;
		case 8: { // border layout panel
			cmd = new NewComponentToBorderLayoutCmd(parent, componentType, key, caption, (int) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
		}
			break;
		case 7: // flow layout panel
			cmd = new NewComponentToFlowLayoutCmd(parent, componentType, key, caption, newTableKey, newTableCaption,
					bindingGridKey, newDataTable);
			break;
		case 9: { // flex flow layout panel
			cmd = new NewComponentToFlexFlowLayoutCmd(parent, componentType, key, caption, newTableKey, newTableCaption,
					bindingGridKey, newDataTable);
		}
			break;
		case 11: { // fluid table layout panel
			CellID cell = (CellID) arg;
			int x = cell.getRowIndex();
			int y = cell.getColumnIndex();
			cmd = new NewComponentToFluidTableLayoutPanelCmd(parent, componentType, key, caption, x, y, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
		}
			break;
		// The sub detail command takes no binding grid key, so bindingGridKey is not passed for
		// this parent type.
		case 247: { // sub detail
			cmd = new SubDetailNewComponentCmd((DesignSubDetail2) parent, componentType, key, caption, newTableKey,
					newTableCaption, newDataTable);
		}
			break;
		case 13: // linear layout panel
			cmd = new NewComponentToLinearLayoutCmd(parent, componentType, key, caption, newTableKey, newTableCaption,
					bindingGridKey, newDataTable);
			break;
		case 14: // sliding layout panel
			cmd = new NewComponentToSlidingLayoutPanelCmd(parent, componentType, key, caption, (int) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			break;
		case 12: // wizard panel
			cmd = new NewComponentToWizardPanelCmd(parent, componentType, key, caption, (int) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			break;
		case 264: // table view
			cmd = new NewComponentToTableViewCmd(parent, componentType, key, caption, (Integer) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			break;
		case 266: // pop view
			cmd = new NewComponentToPopViewCmd(parent, componentType, key, caption, newTableKey,
					newTableCaption, newDataTable, bindingGridKey);
			break;
		case 268: // refresh control
			cmd = new NewComponentToRefreshControlCmd(parent, componentType, key, caption, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			break; 
		case 280: // shrink view
			cmd = new NewComponentToShrinkViewCmd(parent, componentType, key, caption, (int) arg, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			break;					
		// arg must be an Integer here, as in the table view case. The navigation bar command
		// receives no table data and no binding grid key.
		case 40000: // navigation bar
			cmd = new NewComponentToNavigationBarCmd(parent, componentType, key, caption, (Integer) arg);
			break;
		}
		this.doCmd(cmd);
	}

	/**
	 * All four values pass to the command unchanged; this method does not check them.
	 */
	@Override
	public void fireGridLayoutPanelResizeComponent(BaseDesignComponent2 component, int x, int y, int z, int w) {
		ICmd cmd = new GridLayoutPanelResizeComponentCmd(component, x, y, z, w);
		this.doCmd(cmd);
	}

	/**
	 * newWidth keeps its double value here, unlike the grid layout callbacks, which truncate to
	 * int.
	 */
	@Override
	public void fireColumLayoutPanelNewRow(BaseDesignComponent2 component, int index, double newWidth) {
		ICmd cmd = new ColumnLayoutNewRowCmd(component, index, newWidth);
		this.doCmd(cmd);
	}

	@Override
	public void fireColumnLayoutPanelDeleteRow(BaseDesignComponent2 component, int index) {
		ICmd cmd = new ColumnLayoutDeleteRowCmd(component, index);
		this.doCmd(cmd);
	}

	/**
	 * left and right pass through unchanged. component is not cast, so the command receives the
	 * base type.
	 */
	@Override
	public void fireColumnLayoutPanelResizeComponent(BaseDesignComponent2 component, int left, int right) {
		ICmd cmd = new ColumnLayoutResizeComponentCmd(component, left, right);
		this.doCmd(cmd);
	}

	/**
	 * The fluid table new-row callback takes no size, while the new-column callback below
	 * truncates its width with an int cast.
	 */
	@Override
	public void fireFluidTableLayoutPanelNewRow(BaseDesignComponent2 component, int index) {
		ICmd cmd = new FluidTableLayoutPanelNewRowCmd((DesignFluidTableLayoutPanel2) component, index);
		this.doCmd(cmd);
	}

	@Override
	public void fireFluidTableLayoutPanelNewColumn(BaseDesignComponent2 component, int index, double width) {
		ICmd cmd = new FluidTableLayoutPanelNewColumnCmd((DesignFluidTableLayoutPanel2) component, index, (int) width);
		this.doCmd(cmd);
	}

	@Override
	public void fireFluidTableLayoutPanelDeleteRow(BaseDesignComponent2 component, int index) {
		ICmd cmd = new FluidTableLayoutPanelDeleteRowCmd((DesignFluidTableLayoutPanel2) component, index);
		this.doCmd(cmd);
	}

	@Override
	public void fireFluidTableLayoutPanelDeleteColumn(BaseDesignComponent2 component, int index) {
		ICmd cmd = new FluidTableLayoutPanelDeleteColumnCmd((DesignFluidTableLayoutPanel2) component, index);
		this.doCmd(cmd);
	}

	/**
	 * Grid column and row swaps both require a DesignGrid2 and pass the source and destination
	 * indices unchanged.
	 */
	@Override
	public void fireGridColumnDragDrop(BaseDesignComponent2 component, int srcIndex, int destIndex) {
		ICmd cmd = new SwapGridColumnCmd((DesignGrid2) component, srcIndex, destIndex);
		this.doCmd(cmd);
	}

	@Override
	public void fireGridRowDragDrop(BaseDesignComponent2 component, int srcIndex, int destIndex) {
		ICmd cmd = new SwapGridRowCmd((DesignGrid2) component, srcIndex, destIndex);
		this.doCmd(cmd);
	}

	/**
	 * component must be a BaseDesignList for column swaps and width changes alike.
	 */
	@Override
	public void fireListViewColumnDragDrop(BaseDesignComponent2 component, int index, int destIndex) {
		ICmd cmd = new SwapListViewColumnCmd((BaseDesignList) component, index, destIndex);
		this.doCmd(cmd);
	}

	/**
	 * Caption edits on any component type go through ChangeComponentCaptionCmd and doCmd, like the
	 * other edits here.
	 */
	@Override
	public void fireComponentEndEdit(BaseDesignComponent2 component, String caption) {
		ICmd cmd = new ChangeComponentCaptionCmd(component, caption);
		this.doCmd(cmd);
	}

	@Override
	public void fireListViewColumnEndEdit(BaseDesignComponent2 component, int index, String caption) {

	}

	/**
	 * The row and column are passed in that order, together with the new caption text.
	 */
	@Override
	public void fireGridCellEndEdit(BaseDesignComponent2 component, int row, int column, String caption) {
		ICmd cmd = new ChangeGridCellCaptionCmd((DesignGrid2) component, row, column, caption);
		this.doCmd(cmd);
	}

	/**
	 * Delegates to the aspect; this handler has no state of its own to reset.
	 */
	@Override
	public void resetState() {
		this.aspect.resetState();
	}

	@Override
	public void fireGridLayoutPanelModifyLayout(BaseDesignComponent2 component, LayoutInfo layoutInfo) {
		ICmd cmd = new GridLayoutPanelModifyLayoutCmd(component, layoutInfo);
		this.doCmd(cmd);
	}

	/**
	 * The command receives both the old and the new height, as given by the caller.
	 */
	@Override
	public void fireGridRowHeightChanged(BaseDesignComponent2 component, int index, int oldHeight, int newHeight) {
		ICmd cmd = new ChangeGridRowHeightCmd((DesignGrid2) component, index, oldHeight, newHeight);
		this.doCmd(cmd);
	}

	/**
	 * The command receives both the old and the new width, unchanged.
	 */
	@Override
	public void fireGridColumnWidthChanged(BaseDesignComponent2 component, int index, int oldWidth, int newWidth) {
		ICmd cmd = new ChangeGridColumnWidthCmd((DesignGrid2) component, index, oldWidth, newWidth);
		this.doCmd(cmd);
	}

	@Override
	public void fireListViewColumnWidthChanged(BaseDesignComponent2 component, int index, int oldWidth, int newWidth) {
		ICmd cmd = new ChangeListViewColumnWidthCmd((BaseDesignList) component, index, oldWidth, newWidth);
		this.doCmd(cmd);
	}

	@Override
	public void fireReplaceParent(BaseDesignComponent2 component) {
		ICmd cmd = new ReplaceParentCmd(component);
		this.doCmd(cmd);
	}

	@Override
	public void fireSubDetailNewComponent(BaseDesignComponent2 target) {
		int componentType = this.getComponentType();
		this.doSubDetailNewComponent(target, componentType);
	}

	/**
	 * Only the listed type codes reach creation. Any other type shows a prompt text from the
	 * string table, creates nothing, and does not release the toolbox focus. For accepted types
	 * only the table-key dialog may appear, owned by the form's site, and no binding grid key is
	 * asked for.
	 */
	private void doSubDetailNewComponent(BaseDesignComponent2 target, int componentType) {
		// only panel types may be added directly to a sub detail
		switch (componentType) {
		case 1:
		case 2:
		case 3:
		case 5:
		case 11:
		case 7:
		case 9:
		case 8:
		case 13:
		case 217: {
			String newTableKey = null;
			String newTableCaption = null;
			boolean newDataTable = false;
			boolean news = true;
			if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
				TableKeySetDialog tkDialog = new TableKeySetDialog(getForm().getSite(), componentType);
				tkDialog.showAndWait();
				newTableKey = tkDialog.getTableKey();
				newTableCaption = tkDialog.getTableCaption();
				newDataTable = tkDialog.isNewDataTable();
				if (tkDialog.getResult() == ButtonType.CANCEL) {
					news = false;
				}
			}
			if (news) {
				// target is cast to DesignSubDetail2 only here, after the table-key dialog has
				// closed.
				DesignSubDetail2 subDetail = (DesignSubDetail2) target;
				ICmd cmd = new SubDetailNewComponentCmd(subDetail, componentType, null, null, newTableKey,
						newTableCaption, newDataTable);
				this.doCmd(cmd);
				this.aspect.getToolbox().releaseFocus();
			}
		}
			break;
		default:
			DialogUtil.showPromptDialog(
					StringTable.getString("PromptMessage", "NewComponentBeforeAddPanel"));
			break;
		}
	}
	
	/**
	 * Each To*Panel callback wraps target in its matching conversion command and runs it through
	 * doCmd. None of them check target's current type before doing so.
	 */
	@Override
	public void fireToSplitPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToSplitPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToTabPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToTabPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToWizardPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToWizardPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToFlexFlowLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToFlexFlowLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToLinearLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToLinearLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToFlowLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToFlowLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToBorderLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToBorderLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToFluidTableLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToFluidTableLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToGridLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToGridLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireToColumnLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ToColumnLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	/**
	 * The three Change*LayoutPanel callbacks follow the same one-step pattern, each with its own
	 * command class.
	 */
	@Override
	public void fireChangeGridLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ChangeGridLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireChangeColumnLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ChangeColumnLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	@Override
	public void fireChangeFluidTableLayoutPanel(BaseDesignComponent2 target) {
		ICmd cmd = new ChangeFluidTableLayoutPanelCmd(target);
		this.doCmd(cmd);
	}

	/**
	 * Inserts an existing component instance, target, into parent, using the command constructors
	 * that take a component instead of a type code; no dialog appears. arg has the same per-type
	 * meaning as in fireComponentNew, and the fluid table case again reads the row into x. Only
	 * the parent types listed build a command. Sliding layout, table view, pop view, refresh
	 * control, shrink view and navigation bar parents have no case here.
	 */
	@Override
	public void fireComponentAdd(BaseDesignComponent2 parent, BaseDesignComponent2 target, Object arg) {
		ICmd stdCmd = null;
		switch (parent.getComponentType()) {
		case -1: // form
			stdCmd = new FormNewComponentCmd((DesignForm2) parent, target);
			break;
		case 2: { // grid layout panel
			CellID cell = (CellID) arg;
			int x = cell.getColumnIndex();
			int y = cell.getRowIndex();
			stdCmd = new NewComponentToGridLayoutCmd(parent, target, x, y);
		}
			break;
		case 1: { // column layout panel
			CellID cell = (CellID) arg;
			int x = cell.getColumnIndex();
			int y = cell.getRowIndex();
			stdCmd = new NewComponentToColumnLayoutCmd(parent, target, x, y);
		}
			break;
		case 3: // split panel
			stdCmd = new NewComponentToSplitPanelCmd(parent, target, (int) arg);
			break;
		case 5: // tab panel
			stdCmd = new NewComponentToTabPanelCmd(parent, target, (int) arg);
			break;
		case 8: // border layout panel
			stdCmd = new NewComponentToBorderLayoutCmd(parent, target, (int) arg);
			break;
		case 7: // flow layout panel
			stdCmd = new NewComponentToFlowLayoutCmd(parent, target);
			break;
		case 9: // flex flow layout panel
			stdCmd = new NewComponentToFlexFlowLayoutCmd(parent, target);
			break;
		case 11: { // fluid table layout panel
			CellID cell = (CellID) arg;
			int x = cell.getRowIndex();
			int y = cell.getColumnIndex();
			stdCmd = new NewComponentToFluidTableLayoutPanelCmd(parent, target, x, y);
		}
			break;
		case 247: // sub detail
			stdCmd = new SubDetailNewComponentCmd(parent, target);
			break;
		case 13: // linear layout panel
			stdCmd = new NewComponentToLinearLayoutCmd(parent, target);
			break;
		case 12: // wizard panel
			stdCmd = new NewComponentToWizardPanelCmd(parent, target, (int) arg);
			break;
		}
		this.doCmd(stdCmd);
	}

	/**
	 * Adds key to the aspect's query-key list when preKeyExist differs from the flag stored for
	 * key in the query map, and only if the list does not hold it yet, so repeats are ignored. For
	 * a key registered by fireAddInitQuery (flag false), preKeyExist true adds it and false does
	 * not. The key must already be in the map, because the cast unboxes the stored value.
	 */
	@Override
	public void fireAddQueryKey(boolean preKeyExist, String key) {
		if (preKeyExist != (boolean) aspect.getQueryMap().get(key)) {
			if (!aspect.getQueryKeys().contains(key)) {
				aspect.getQueryKeys().add(key);
			}
		}
	}

	/**
	 * Registers key with the flag false, overwriting any flag already stored for that key.
	 */
	@Override
	public void fireAddInitQuery(String key) {
		aspect.getQueryMap().put(key, false);
	}

	/**
	 * Moves the stored flag from oldKey to key. oldKey must be present, because its value is
	 * unboxed first. If key equals oldKey, the remove and put leave the entry as it was; an
	 * existing entry under a different key is overwritten.
	 */
	@Override
	public void fireModifyKeyInintQuery(String oldKey, String key) {
		boolean value = (boolean) aspect.getQueryMap().get(oldKey);
		aspect.getQueryMap().remove(oldKey);
		aspect.getQueryMap().put(key, value);
	}

	/**
	 * Removes only the map entry. The key stays in the query-key list if fireAddQueryKey put it
	 * there.
	 */
	@Override
	public void fireRemoveQuery(String key) {
		aspect.getQueryMap().remove(key);
	}

	/**
	 * component must be a DesignContainer2, both here and when a tab group is deleted.
	 */
	@Override
	public void fireAddContainerTabGroup(BaseDesignComponent2 component) {
		ICmd cmd = new AddContainerTabGroupCmd((DesignContainer2) component);
		this.doCmd(cmd);
	}

	@Override
	public void fireDeleteContainerTabGroup(BaseDesignComponent2 component) {
		ICmd cmd = new DeleteContainerTabGroupCmd((DesignContainer2) component);
		this.doCmd(cmd);
	}

	@Override
	public void fireTableViewNewComponent(BaseDesignComponent2 component, int index) {
		int componentType = this.getComponentType();
		this.doTableViewNewComponent(componentType, component, index);
	}

	/**
	 * Same dialog flow as the panel helpers; index goes to NewComponentToTableViewCmd unchanged.
	 */
	private void doTableViewNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToTableViewCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	/**
	 * Row delete and insert both require a DesignTableView2 and pass index unchanged.
	 */
	@Override
	public void fireDeleteTableViewRow(BaseDesignComponent2 component, int index) {
		ICmd cmd = new TableViewDeleteRowCmd((DesignTableView2) component, index);
		this.doCmd(cmd);
	}

	@Override
	public void fireInsertTableViewRow(BaseDesignComponent2 component, int index) {
		ICmd cmd = new TableViewInsertRowCmd((DesignTableView2) component, index);
		this.doCmd(cmd);
	}

	@Override
	public void fireNavigationBarNewComponent(BaseDesignComponent2 component, int index) {
		int componentType = this.getComponentType();
		this.doNavigationBarNewComponent(componentType, component, index);
	}

	/**
	 * Opens no dialogs. The navigation bar command takes only the type, a null key and caption,
	 * and the index, after which the toolbox focus is released.
	 */
	private void doNavigationBarNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		ICmd cmd = new NewComponentToNavigationBarCmd(parent, componentType, null, null, index);
		this.doCmd(cmd);
		this.aspect.getToolbox().releaseFocus();
	}

	/**
	 * component must be the DesignForm2 itself. The command is built from the form alone, not from
	 * the toolbox selection.
	 */
	@Override
	public void fireAddPopViewToForm(BaseDesignComponent2 component) {
		ICmd cmd = new NewPopViewToFormCmd((DesignForm2) component);
		this.doCmd(cmd);
	}

	@Override
	public void firePopViewNewComponent(BaseDesignComponent2 parent) {
		int componentType = this.getComponentType();
		this.doPopViewNewComponent(componentType, parent);
	}

	/**
	 * NewComponentToPopViewCmd takes newDataTable before bindingGridKey, like FormNewComponentCmd
	 * and unlike the panel commands.
	 */
	private void doPopViewNewComponent(int componentType, BaseDesignComponent2 parent) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToPopViewCmd(parent, componentType, null, null, newTableKey, newTableCaption, newDataTable, bindingGridKey);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}
 
	@Override
	public void fireRemoveRefreshControl(BaseDesignComponent2 parent) { 
        // The parent is passed without a cast, so the command receives the base component type.
        ICmd cmd = new RemoveRefreshControlCmd(parent);
        this.doCmd(cmd);
	}
	
	@Override
	public void fireRefreshControlNewComponent(BaseDesignComponent2 parent) {
		int componentType = this.getComponentType();
		this.doRefreshControlNewComponent(componentType, parent);
	}

	/**
	 * Same dialog flow as the panel helpers, ending in NewComponentToRefreshControlCmd with no
	 * position.
	 */
	private void doRefreshControlNewComponent(int componentType, BaseDesignComponent2 parent) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToRefreshControlCmd(parent, componentType, null, null, newTableKey, newTableCaption,
					bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}

	/**
	 * component is passed without a cast, unlike the table view row insert and delete callbacks.
	 */
	@Override
	public void fireTableViewRowDragDrop(BaseDesignComponent2 component, int srcIndex, int destIndex) {
		ICmd cmd = new SwapTableViewRowCmd(component, srcIndex, destIndex);
		this.doCmd(cmd);
	}

	/**
	 * Sets visibility directly on the aspect's resolution selector, without building a command.
	 */
	@Override
	public void fireSelectResolution(boolean visible) {
		this.aspect.getSelectResolution().setVisible(visible);
	}

	/**
	 * Places vestComponent into component, whose type selects the command. target is used only by
	 * the grid, column and fluid table cases, where arg is a CellID; the fluid table case reads
	 * the row into x and the column into y. Form and sub detail parents reuse the
	 * component-instance constructors of FormNewComponentCmd and SubDetailNewComponentCmd. Split,
	 * tab, border and wizard panels take arg cast to Integer.
	 */
	@Override
	public void fireVestComponentAdd(BaseDesignComponent2 component, BaseDesignComponent2 vestComponent,
			BaseDesignComponent2 target, Object arg) {
		ICmd stdCmd = null;
		switch (component.getComponentType()) {
		case -1: // form
			stdCmd = new FormNewComponentCmd((DesignForm2) component, vestComponent);
			break;
		case 2: { // grid layout panel
			CellID cell = (CellID) arg;
			int x = cell.getColumnIndex();
			int y = cell.getRowIndex();
			stdCmd = new AddVestComponentToGridLayoutCmd(component, vestComponent, target, x, y);
		}
			break;
		case 1: { // column layout panel
			CellID cell = (CellID) arg;
			int x = cell.getColumnIndex();
			int y = cell.getRowIndex();
			stdCmd = new AddVestComponentToColumnLayoutCmd(component, vestComponent, target, x, y);
		}
			break;
		case 3: // split panel
			stdCmd = new AddVestComponentToSplitPanelCmd(component, vestComponent, (Integer) arg);
			break;
		case 5: // tab panel
			stdCmd = new AddVestComponentToTabPanelCmd(component, vestComponent, (Integer) arg);
			break;
		case 8: // border layout panel
			stdCmd = new AddVestComponentToBorderLayoutCmd(component, vestComponent, (Integer) arg);
			break;
		case 7: // flow layout panel
			stdCmd = new AddVestComponentToFlowLayoutCmd(component, vestComponent);
			break;
		case 9: // flex flow layout panel
			stdCmd = new AddVestComponentToFlexFlowLayoutCmd(component, vestComponent);
			break;
		case 11: { // fluid table layout panel
			CellID cell = (CellID) arg;
			int x = cell.getRowIndex();
			int y = cell.getColumnIndex();
			stdCmd = new AddVestComponentToFluidTableLayoutPanelCmd(component, vestComponent, target, x, y);
		}
			break;
		case 247: // sub detail
			stdCmd = new SubDetailNewComponentCmd(component, vestComponent);
			break;
		case 13: // linear layout panel
			stdCmd = new AddVestComponentToLinearLayoutCmd(component, vestComponent);
			break;
		case 12: // wizard panel
			stdCmd = new AddVestComponentToWizardPanelCmd(component, vestComponent, (Integer) arg);
			break;
		}
		this.doCmd(stdCmd);

	}

	@Override
	public void fireSlidingLayoutPanelNewComponent(BaseDesignComponent2 target, int index) {
		int componentType = this.getComponentType();
		this.doSlidingLayoutPanelNewComponent(componentType, target, index);
	}
	
    /**
     * index is an Integer object and is unboxed when passed to the int parameter of
     * doShrinkViewNewComponent, so it must not be null.
     */
    @Override
    public void fireShrinkViewNewComponent(BaseDesignComponent2 target, Integer index) {  
        int componentType = this.getComponentType();
        this.doShrinkViewNewComponent(componentType, target, index);
    }


	/**
	 * Same dialog flow as the panel helpers, ending in NewComponentToSlidingLayoutPanelCmd with
	 * index unchanged.
	 */
	private void doSlidingLayoutPanelNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
		String newTableKey = null;
		String newTableCaption = null;
		boolean newDataTable = false;
		boolean news = true;
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
			TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
			tkDialog.showAndWait();
			newTableKey = tkDialog.getTableKey();
			newTableCaption = tkDialog.getTableCaption();
			newDataTable = tkDialog.isNewDataTable();
			if (tkDialog.getResult() == ButtonType.CANCEL) {
				news = false;
			}
		}
		String bindingGridKey = "";
		if (componentType == 247) {
			BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
			if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
				return;
			} else {
				bindingGridKey = bgkDialog.getGridKey();
			}
		}
		if (news) {
			ICmd cmd = new NewComponentToSlidingLayoutPanelCmd(parent, componentType, null, null, index, newTableKey,
					newTableCaption, bindingGridKey, newDataTable);
			this.doCmd(cmd);
		}
		this.aspect.getToolbox().releaseFocus();
	}
	
    /**
     * Same dialog flow, ending in NewComponentToShrinkViewCmd with index unchanged.
     */
    private void doShrinkViewNewComponent(int componentType, BaseDesignComponent2 parent, int index) {
        String newTableKey = null;
        String newTableCaption = null;
        boolean newDataTable = false;
        boolean news = true;
        if (Arrays.asList(NewComponentFactory.IsListControl).contains(componentType)) {
            TableKeySetDialog tkDialog = new TableKeySetDialog(parent.getSite(), componentType);
            tkDialog.showAndWait();
            newTableKey = tkDialog.getTableKey();
            newTableCaption = tkDialog.getTableCaption();
            newDataTable = tkDialog.isNewDataTable();
            if (tkDialog.getResult() == ButtonType.CANCEL) {
                news = false;
            }
        }
        String bindingGridKey = "";
        if (componentType == 247) {
            BindingGridKeySetDialog bgkDialog = new BindingGridKeySetDialog(parent.getSite());
            if (bgkDialog.showAndWait().get() == ButtonType.CANCEL) {
                return;
            } else {
                bindingGridKey = bgkDialog.getGridKey();
            }
        }
        if (news) {
            ICmd cmd = new NewComponentToShrinkViewCmd(parent, componentType, null, null, index, newTableKey,
                    newTableCaption, bindingGridKey, newDataTable);
            this.doCmd(cmd);
        }
        this.aspect.getToolbox().releaseFocus();
    }	


	/**
	 * Layout edits go through the layout's own command queue, apart from the form's.
	 */
	private void doLayoutCmd(DesignLayout2 layout, ICmd cmd) {
		layout.getCmdQueue().doCmd(cmd);
	}

	/**
	 * Shows the selected items in the layout's own right pane, still passing this handler's aspect
	 * as the first argument.
	 */
	@Override
	public void fireLayoutItemSelected(DesignLayout2 layout, ObservableList<IPropertyObject> objects) {
		layout.getRightPane().showProperty(this.aspect, objects);
	}

	@Override
	public void fireDeleteComponentView(ComponentTreePane treePane, ComponentTreeItem treeItem, DesignLayout2 layout) {
		// The tree pane, tree item and layout are all handed to the delete command together.
		this.doLayoutCmd(layout, new DeleteComponentViewCmd(treePane, treeItem, layout));
	}

	@Override
	public void fireAddComponentOverries(ComponentTreePane treePane, ComponentTreeItem treeItem, DesignLayout2 layout) {
		this.doLayoutCmd(layout, new AddComponentOverriesCmd(treePane, treeItem, layout));
	}

	@Override
	public void fireItemImport(BaseDesignComponent2 parent, int controlType, String key, String caption, Object context) {
		// The layout is found by casting the base component of parent's site, so parent must sit
		// on a site whose base component is a DesignLayout2.
		DesignLayout2 layout = (DesignLayout2) parent.getSite().getBaseComponent();
		this.doLayoutCmd(layout, new ImportItemComponentCmd(this.aspect, parent, controlType, key, caption, context));
	}

	@Override
	public void fireLayoutNew(BaseDesignComponent2 component, int controlType, String key, String caption) {
		// component must itself be the DesignLayout2. Its own tree pane is passed along with the
		// type, key and caption.
		DesignLayout2 layout = (DesignLayout2) component;
		this.doLayoutCmd(layout, new AddComponentViewCmd(layout, controlType, key, caption, layout.getTreePane()));
	}
}
