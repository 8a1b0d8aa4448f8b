/*
 * Connects the form designer's layout canvas to editing operations by implementing the layout
 * listener callbacks. Most callbacks build a command object for the event (new component,
 * drag-drop, layout change, grid, column, tab or wizard edits) and run it through DoCmd.doCmd with
 * the aspect's editor and the aspect. The component-view and overrides callbacks instead edit the
 * selected item's MetaView directly and then save the editor. One ContextMenu is reused for every
 * popup, and its builder is created on first use. All of this work goes through the FormViewAspect
 * given to the constructor.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.FormViewAspect;
import com.vellelia.yes.dev.formdesign2.cmd.view.DragDropLayoutComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.ModifyComponentViewCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToBorderLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToColumnLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToFlexFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToFluidlayoutLayoutCmd2;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToGridLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToLinearLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToSplitLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToTabLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.ChangeToWizardLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.DeleteLayoutComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.borderlayout.NewComponentToBorderLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout.ColumnLayoutDeleteRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout.ColumnLayoutNewRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout.ColumnLayoutResizeComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout.NewComponentToColumnLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.flexflowlayout.NewComponentToFlexFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.flowlayout.NewComponentToFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.fluidtablelayout.NewComponentToFluidTableLayoutPanelCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutDeleteColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutDeleteRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutNewColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutNewRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutResizeColumnCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutResizeComponentCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.GridLayoutResizeRowCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout.NewComponentToGridLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.linearlayout.NewComponentToLinearLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.splitlayout.NewComponentToSplitLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout.NewComponentToTabLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout.RemoveTabLayoutItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout.SwapTabLayoutItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout.TabLayoutNewItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout.NewComponentToWizardLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout.RemoveWizardLayoutItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout.SwapWizardLayoutItemCmd;
import com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout.WizardLayoutNewItemCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.persist.DesignViewLoad;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.AddComponentOverridesDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;

public class DesignLayoutHandler implements IDesignLayoutListener {

	/**
	 * Source of the editor, the selected item, the design view and the meta form that every
	 * callback works on; set once by the constructor.
	 */
	private FormViewAspect aspect = null;

	/**
	 * Shared by every fireContextMenu call; its items are replaced on each call, so entries from
	 * an earlier popup do not pile up.
	 */
	private ContextMenu menu = new ContextMenu();

	/**
	 * Created lazily on the first context-menu request and kept afterwards; it receives this
	 * handler.
	 */
	private ViewContextMenuBuilder menuBuilder = null;

	public DesignLayoutHandler(FormViewAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public ArrayList<String> getKeys() {
		// Keys come straight from the editor, so this handler holds no key list of its own.
		return this.aspect.getEditor().getKeys();
	}

	@Override
	public void hideContextMenu() {
		// Hides the menu only when it exists and is currently visible.
		if (this.menu != null && this.menu.isShowing()) {
			this.menu.hide();
		}
	}

	@Override
	public void fireContextMenu(BaseLayoutComponent layout, Object componentType, double x, double y) {
		// The builder is built once and then reused for every later popup.
		if (menuBuilder == null) {
			menuBuilder = new ViewContextMenuBuilder(DesignLayoutHandler.this);
		}
		ObservableList items = menuBuilder.createContextMenu(layout, componentType);
		// setAll replaces any items left from the previous popup instead of adding to them.
		this.menu.getItems().setAll(items);
		Node component = layout.toNode();
		// The menu is anchored to the layout's node; with this JavaFX overload, x and y are screen
		// coordinates.
		this.menu.show(component, x, y);
	}

	@Override
	public void resetState() {

	}

	@Override
	public void fireComponentViewModify(BaseLayoutComponent component) {
		// The change goes through the command path like the other canvas edits, rather than
		// touching the meta directly.
		ModifyComponentViewCmd cmd = new ModifyComponentViewCmd(component);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireComponentViewSave(BaseLayoutComponent component) {
		// The selected item's current state is written into its meta before the editor saves, so
		// the saved file includes the latest edits. A save failure is only printed, and the method
		// still returns normally.
		this.aspect.saveToMeta(this.aspect.getSelectedItem());
		try {
			this.aspect.getEditor().save();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fireComponentViewDelete(BaseLayoutComponent component) {
		// Removes the component's entry from the view, saves, and then rebuilds the component from
		// the form's plain definition and puts it back in the same slot.
		MetaView oldView = this.aspect.getSelectedItem().getMetaView();
		// 删除旧的视图设置
		oldView.remove(component.getKey());

		try {
			this.aspect.getEditor().save();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// 重新加载并显示组件
		DesignView formView = this.aspect.getView();

		// The component's definition is looked up by key among all UI components of the form and
		// is cast to MetaComponent for loading.
		AbstractMetaObject metaObject = this.aspect.getMetaForm().getAllUIComponents().get(component.getKey());
		DesignViewLoad load = new DesignViewLoad(oldView, formView);
		BaseLayoutComponent parent = component.getParent();
		BaseLayoutComponent newComponent = load.loadComponentBase((MetaComponent) metaObject, parent);
		// Location, size and weight are copied from the old component so the rebuilt one takes up
		// the same place in its parent.
		newComponent.setLocation(component.getLocation());
		newComponent.setSize(component.getSize());
		newComponent.setWeight(component.getWeight());

		// The index is read before removal so the new component goes back in the same position;
		// for example, the third of four children (index 2) is removed and the rebuilt one is
		// inserted at index 2 of the remaining three.
		int index = parent.indexOf(component);
		parent.removeComponent(component);
		parent.addComponent(index, newComponent);
		// Asks the parent to lay out again so the swapped child is shown at once.
		parent.requestLayout();
	}

	@Override
	public void fireComponentOverridesEditor(BaseLayoutComponent component) {
		MetaView metaView = this.aspect.getSelectedItem().getMetaView();
		// Null when the view has no entry for this key yet; the dialog is loaded with that value.
		MetaComponentView componentView = metaView.get(component.getKey());

		AddComponentOverridesDialog dialog = new AddComponentOverridesDialog();
		dialog.load(componentView);
		dialog.showAndWait();
		ButtonType buttonType = dialog.getResult();
		// Changes are applied only on OK. The view entry is created only in that case, so
		// cancelling never adds an empty entry.
		if (buttonType.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
			if (componentView == null) {
				componentView = new MetaComponentView();
				componentView.setKey(component.getKey());
				metaView.add(componentView);
			}
			MetaBaseComponentOverrides overrides = dialog.save();
			componentView.setOverrides(overrides);
		}
		// The editor is saved whichever button closed the dialog.
		try {
			this.aspect.getEditor().save();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fireComponentOverridesDelete(BaseLayoutComponent component) {
		MetaView metaView = this.aspect.getSelectedItem().getMetaView();
		MetaComponentView componentView = metaView.get(component.getKey());
		// When the view entry still holds other content, only its overrides are cleared; when it
		// is empty, the whole entry is removed from the view.
		if (componentView.size() > 0) {
			componentView.setOverrides(null);
		} else {
			metaView.remove(component.getKey());
		}
		try {
			this.aspect.getEditor().save();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fireSelectionChanged() {

	}

	@Override
	public void fireComponentDelete(BaseLayoutComponent baseLayout) {
		// Deletion is done by a command rather than by removing the node here.
		DeleteLayoutComponentCmd cmd = new DeleteLayoutComponentCmd(baseLayout);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireComponentDragDrop(BaseLayoutComponent dragComponent, BaseLayoutComponent dropComponent,
			Object layoutType) {
		// 判断组件是否可以拖动
		BaseLayoutComponent source = dragComponent.getParent();

		// True when the drop target and the source container carry the same non-null
		// component-view key.
		boolean isInternalApartComponentVew = false;
		if (dropComponent.getComponentViewKey() != null && source.getComponentViewKey() != null
				&& source.getComponentViewKey().equals(dropComponent.getComponentViewKey())) {
			isInternalApartComponentVew = true;
		}

		// True when the drop target is the component view that the source container belongs to,
		// that is, its key equals the source's component-view key.
		boolean isInternalView = false;
		if (source.getComponentViewKey() != null && dropComponent.getKey().equals(source.getComponentViewKey())) {
			isInternalView = true;
		}

		// A move is allowed within the same container (same key) or when either flag above is set.
		// Otherwise a prompt is shown and no command runs. For example, source key "A" and drop
		// key "B" with no view keys on either side is refused.
		if (!source.getKey().equals(dropComponent.getKey())
				&& (isInternalApartComponentVew == false && isInternalView == false)) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "NoSupportTheMove"));
			return;
		}

		DragDropLayoutComponentCmd cmd = new DragDropLayoutComponentCmd(dragComponent, dropComponent, layoutType);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireLayoutObjectChange(BaseLayoutComponent drop, int layoutType) {
		ICmd cmd = null;
		// Maps the numeric layout code to the command that converts the drop component into that
		// layout. The codes match the component-type codes switched on in fireLayoutComponentNew.
		switch (layoutType) {
		case 1:
			cmd = new ChangeToColumnLayoutCmd(drop);
			break;
		case 2:
			cmd = new ChangeToGridLayoutCmd(drop);
			break;
		case 3:
			cmd = new ChangeToSplitLayoutCmd(drop);
			break;
		case 5:
			cmd = new ChangeToTabLayoutCmd(drop);
			break;
		case 7:
			cmd = new ChangeToFlowLayoutCmd(drop);
			break;
		case 8:
			cmd = new ChangeToBorderLayoutCmd(drop);
			break;
		case 9:
			cmd = new ChangeToFlexFlowLayoutCmd(drop);
			break;
		case 11:
			cmd = new ChangeToFluidlayoutLayoutCmd2(drop);
			break;
		case 12:
			cmd = new ChangeToWizardLayoutCmd(drop);
			break;
		case 13:
			cmd = new ChangeToLinearLayoutCmd(drop);
			break;
		}
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireLayoutComponentNew(BaseLayoutComponent newLayoutComponent, int layoutType, String caption,
			String description, BaseLayoutComponent drop, Object layoutObject) {
		ICmd cmd = null;
		// The type code selects the target layout's command. layoutObject is a CellID for codes 1,
		// 2 and 11, an Integer position for 3, 5, 8 and 12, and is not read for 7, 9 and 13. With
		// a null drop, the constructor taking layoutType, caption and description is used;
		// otherwise the existing drop component is passed.
		switch (newLayoutComponent.getComponentType()) {
		case 1:
			// Column index, row index and the column index again are passed; a CellID at column 3,
			// row 1 becomes (3, 1, 3).
			CellID columnLayoutLocation = (CellID) layoutObject;
			int columnX = columnLayoutLocation.getColumnIndex();
			int columnY = columnLayoutLocation.getRowIndex();
			if (drop == null) {
				cmd = new NewComponentToColumnLayoutCmd(newLayoutComponent, layoutType, caption, description, columnX,
						columnY, columnX);
			} else {
				cmd = new NewComponentToColumnLayoutCmd(newLayoutComponent, drop, columnX, columnY);
			}
			break;
		case 2:
			CellID gridLayoutLocation = (CellID) layoutObject;
			int x = gridLayoutLocation.getColumnIndex();
			int y = gridLayoutLocation.getRowIndex();
			if (drop == null) {
				// The same column and row are passed as both coordinate pairs; a CellID at column
				// 2, row 4 becomes (2, 4, 2, 4).
				cmd = new NewComponentToGridLayoutCmd(newLayoutComponent, layoutType, caption, description, x, y, x, y);
			} else {
				cmd = new NewComponentToGridLayoutCmd(newLayoutComponent, drop, x, y, x, y);
			}
			break;
		case 3:
			int splitLayoutLocation = (Integer) layoutObject;
			if (drop == null) {
				cmd = new NewComponentToSplitLayoutCmd(newLayoutComponent, layoutType, caption, description,
						splitLayoutLocation);
			} else {
				cmd = new NewComponentToSplitLayoutCmd(newLayoutComponent, drop, splitLayoutLocation);
			}
			break;
		case 5:
			int tabLayoutLocation = (Integer) layoutObject;
			if (drop == null) {
				cmd = new NewComponentToTabLayoutCmd(newLayoutComponent, layoutType, caption, description,
						tabLayoutLocation);
			} else {
				cmd = new NewComponentToTabLayoutCmd(newLayoutComponent, drop, tabLayoutLocation);
			}
			break;
		case 7:
			if (drop == null) {
				cmd = new NewComponentToFlowLayoutCmd(newLayoutComponent, layoutType, caption, description);
			} else {
				cmd = new NewComponentToFlowLayoutCmd(newLayoutComponent, drop);
			}
			break;
		case 8:
			int borderLayoutLocation = (Integer) layoutObject;
			if (drop == null) {
				cmd = new NewComponentToBorderLayoutCmd(newLayoutComponent, layoutType, caption, description,
						borderLayoutLocation);
			} else {
				cmd = new NewComponentToBorderLayoutCmd(newLayoutComponent, drop, borderLayoutLocation);
			}
			break;
		case 9:
			if (drop == null) {
				cmd = new NewComponentToFlexFlowLayoutCmd(newLayoutComponent, layoutType, caption, description);
			} else {
				cmd = new NewComponentToFlexFlowLayoutCmd(newLayoutComponent, drop);
			}
			break;
		case 11:
			CellID fluidLayoutLocation = (CellID) layoutObject;
			// The fluid table command takes the row first and then the cell, the reverse of the
			// grid order above.
			int row = fluidLayoutLocation.getRowIndex();
			int cell = fluidLayoutLocation.getColumnIndex();
			if (drop == null) {
				cmd = new NewComponentToFluidTableLayoutPanelCmd(newLayoutComponent, layoutType, caption, description,
						row, cell);
			} else {
				cmd = new NewComponentToFluidTableLayoutPanelCmd(newLayoutComponent, drop, row, cell);
			}
			break;
		case 12:
			int wizardLayoutLocation = (Integer) layoutObject;
			if (drop == null) {
				cmd = new NewComponentToWizardLayoutCmd(newLayoutComponent, layoutType, caption, description,
						wizardLayoutLocation);
			} else {
				cmd = new NewComponentToWizardLayoutCmd(newLayoutComponent, drop, wizardLayoutLocation);
			}
			break;
		case 13:
			if (drop == null) {
				cmd = new NewComponentToLinearLayoutCmd(newLayoutComponent, layoutType, caption, description);
			} else {
				cmd = new NewComponentToLinearLayoutCmd(newLayoutComponent, drop);
			}
			break;
		default:
			break;
		}
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutResizeComponent(BaseLayoutComponent resizeComponent, int x, int y, int columnSpan,
			int rowSpan) {
		// The new position and the spans are handed to the command unchanged.
		GridLayoutResizeComponentCmd cmd = new GridLayoutResizeComponentCmd(resizeComponent, x, y, columnSpan, rowSpan);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutNewComponent(BaseLayoutComponent newComponent, int x, int y, int columnSpan,
			int rowSpan) {
	}

	@Override
	public void fireGridLayoutNewColumn(BaseLayoutComponent gridLayout, int columnIndex, double width) {
		// The width is cut to an int by the cast, so 120.7 becomes 120; the same cast is used for
		// the resize and row handlers below.
		GridLayoutNewColumnCmd cmd = new GridLayoutNewColumnCmd((DesignGridLayout)gridLayout, columnIndex, (int) width);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutResizeColumn(BaseLayoutComponent gridLayout, int columnIndex, double width) {
		GridLayoutResizeColumnCmd cmd = new GridLayoutResizeColumnCmd((DesignGridLayout)gridLayout, columnIndex, (int) width);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutNewRow(BaseLayoutComponent gridLayout, int rowIndex, double height) {
		GridLayoutNewRowCmd cmd = new GridLayoutNewRowCmd((DesignGridLayout)gridLayout, rowIndex, (int) height);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutResizeRow(BaseLayoutComponent gridLayout, int rowIndex, double height) {
		GridLayoutResizeRowCmd cmd = new GridLayoutResizeRowCmd((DesignGridLayout)gridLayout, rowIndex, (int) height);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutDeleteRow(BaseLayoutComponent gridLayout, int startRow) {
		GridLayoutDeleteRowCmd cmd = new GridLayoutDeleteRowCmd((DesignGridLayout) gridLayout, startRow);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireGridLayoutDeleteColumn(BaseLayoutComponent gridLayout, int startColumn) {
		GridLayoutDeleteColumnCmd cmd = new GridLayoutDeleteColumnCmd((DesignGridLayout) gridLayout, startColumn);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	public FormViewAspect getAspect() {
		return this.aspect;
	}

	@Override
	public void fireTabLayoutRemoveComponent(BaseLayoutComponent tabLayout, int index) {
		ICmd cmd = null;
		// Code 5 selects the tab-layout command and code 12 the wizard-layout command; both use
		// the same index.
		if (tabLayout.getComponentType() == 5) {
			cmd = new RemoveTabLayoutItemCmd((DesignTabLayout) tabLayout, index);
		} else if (tabLayout.getComponentType() == 12) {
			cmd = new RemoveWizardLayoutItemCmd((DesignWizardLayout) tabLayout, index);
		}
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireTabLayoutNewItem(BaseLayoutComponent layout) {
		ICmd cmd = null;
		if (layout.getComponentType() == 5) {
			DesignTabLayout tabLayout = (DesignTabLayout) layout;
			// The new item's index is the current number of items, so it is added at the end; a
			// layout with 3 tabs gets index 3. "NewTab" is the text passed for the new tab.
			int index = tabLayout.getComponentSize();
			cmd = new TabLayoutNewItemCmd(tabLayout, index, "NewTab");
		} else if (layout.getComponentType() == 12) {
			DesignWizardLayout wizardLayout = (DesignWizardLayout) layout;
			int index = wizardLayout.getComponentSize();
			// Same end position as for tabs, with "NewPage" as the text for the new wizard page.
			cmd = new WizardLayoutNewItemCmd(wizardLayout, index, "NewPage");
		}
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireTabLayoutSwapItem(BaseLayoutComponent layout, int first, int second) {
		ICmd cmd = null;
		if (layout.getComponentType() == 5) {
			// The two positions are passed to the command unchanged; which item ends up where is
			// decided by the tab or wizard command.
			cmd = new SwapTabLayoutItemCmd((DesignTabLayout) layout, first, second);
		} else if (layout.getComponentType() == 12) {
			cmd = new SwapWizardLayoutItemCmd((DesignWizardLayout) layout, first, second);
		}
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireColumnLayoutResizeComponent(BaseLayoutComponent layout, int type, int index) {
		// The type and index are passed on unchanged to the column-layout resize command.
		ColumnLayoutResizeComponentCmd cmd = new ColumnLayoutResizeComponentCmd(layout, type, index);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireColumLayoutNewRow(BaseLayoutComponent layout, int size, double offset) {
		// The size and offset from the canvas go straight into the new-row command.
		ColumnLayoutNewRowCmd cmd = new ColumnLayoutNewRowCmd(layout, size, offset);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireColumnLayoutDeleteRow(BaseLayoutComponent layout, int index) {
		ColumnLayoutDeleteRowCmd cmd = new ColumnLayoutDeleteRowCmd(layout, index);
		DoCmd.doCmd(this.aspect.getEditor(), this.aspect, cmd);
	}

	@Override
	public void fireSelectResolution(boolean value) {
		// Shows or hides the aspect's resolution selector according to the flag.
		this.aspect.getSelectResolution().setVisible(value);
	}

}
