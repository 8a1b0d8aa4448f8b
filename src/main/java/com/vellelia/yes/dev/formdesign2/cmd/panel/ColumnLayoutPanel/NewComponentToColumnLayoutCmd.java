/*
 * Adds a design component into a cell range of a column layout panel as an undoable command, with
 * a label buddy in the column to its left. One constructor describes a component for doCmd to
 * build. The other takes a ready component, derives its right and bottom edges from its spans and
 * registers its key at once. doCmd creates or reuses the component, registers keys, optionally
 * sets up a data table and sub detail binding, then adds the component and the buddy. undoCmd
 * removes the keys, column, components and any row the add created.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.Arrays;
import java.util.List;

public class NewComponentToColumnLayoutCmd implements ICmd {

	private BaseDesignComponent2 source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private String tableKey = null;
	private String tableCaption = null;
	private boolean isNewDataTable = false;
	private String bindingGridKey = "";

	private BaseDesignComponent2 newComponent = null;
	private BaseDesignComponent2 newBuddyComponent = null;
	/**
	 * Passed to newDataTable in doCmd and back to removeDataTable in undoCmd.
	 */
	private NewDataTableInfo info = new NewDataTableInfo();
	/**
	 * Result of panel.addComponent in doCmd; when it is true, undo also removes the row at top.
	 */
	private boolean isNewRow = false;

	public NewComponentToColumnLayoutCmd(BaseDesignComponent2 source, int componentType, String key, String caption,
			int leftColPos, int topRowPos, int rightColPos, int bottomRowPos, String tableKey, String tableCaption,
			String bindingGridKey, boolean isNewDataTable) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.left = leftColPos;
		this.top = topRowPos;
		this.right = rightColPos;
		this.bottom = bottomRowPos;

		this.tableKey = tableKey;
		this.tableCaption = tableCaption;
		this.isNewDataTable = isNewDataTable;
		this.bindingGridKey = bindingGridKey;
	}

	public NewComponentToColumnLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int leftColPos,
			int topRowPos) {
		this.source = source;
		this.left = leftColPos;
		this.top = topRowPos;
		this.right = leftColPos;
		this.bottom = topRowPos;
		this.newComponent = newComponent;
		this.componentType = newComponent.getComponentType();

		MetaComponent metaComponent = (MetaComponent) newComponent.getMetaObject();
		int xSpan = metaComponent.getXSpan();
		int ySpan = metaComponent.getYSpan();
		// Edges are inclusive. Left 2 with xSpan 3 gives right 4, which doCmd turns back into
		// colSpan 4 - 2 + 1 = 3.
		this.right = leftColPos + xSpan - 1;
		this.bottom = topRowPos + ySpan - 1;

		List<String> keys = source.getSite().getKeys();
		// Naming happens here rather than in doCmd, so the component carries its key and bound
		// column before the command runs.
		key = UniqueKeyUtil.getKey(keys, ControlType.toString(componentType));
		caption = key;
		keys.add(key);
		newComponent.setKey(key);
		newComponent.setCaption(caption);
		if (newComponent.supportDataBinding()) {
			metaComponent.ensureDataBinding().setColumnKey(key);
		}
	}

	@Override
	public boolean doCmd() {
		boolean isExisting = true;
		List<String> keys = this.source.getSite().getKeys();

		if (this.newComponent == null) {
			isExisting = false;
			String controlTypeName = ControlType.toString(componentType);
			if (key == null) {
				key = UniqueKeyUtil.getKey(keys, controlTypeName);
				caption = key;
			}
			this.newComponent = NewComponentFactory.newComponent(componentType, this.source.getSite());
			this.newComponent.setKey(key);
			this.newComponent.setCaption(caption);
		}

		// Added on every run, but for a supplied component only when missing (the constructor
		// already listed it), so that undo's single removal keeps redo balanced.
		if (!isExisting || !keys.contains(this.newComponent.getKey())) {
			keys.add(this.newComponent.getKey());
		}
		this.source.getSite().getListener().fireAddInitQuery(key);
		if (tableKey != null) {
			NewComponentFactory.newDataTable(this.source.getSite(), this.newComponent, tableKey, tableCaption,
					isNewDataTable, componentType, isExisting, info);
		}

		// 247: sub detail
		if (this.newComponent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) this.newComponent;
			MetaSubDetail meta = (MetaSubDetail) subDetail.getMetaObject();
			meta.setBindingGridKey(bindingGridKey);
		}

		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) this.source;
		int colSpan = this.right - this.left + 1;
		// Only top, left and the column span are passed. The result decides whether undo also
		// removes the row at top.
		isNewRow = panel.addComponent(this.newComponent, this.top, this.left, colSpan);

		DevUtil.setTableAndColumn(this.newComponent);

		// 非面板组件在左侧添加伙伴标签
		if (this.left > 0 && (!this.newComponent.isPanel())
				&& (!Arrays.asList(NewComponentFactory.NotNewBuddyTypes).contains(componentType))) {
			// The label is built only on the first run. A redo reuses it and registers its key
			// again, and undo removes that key along with the component's.
			if (newBuddyComponent == null) {
				// 209: label
				newBuddyComponent = NewComponentFactory.newComponent(209,
						this.source.getSite());
				// The label key is the component key with a Lab_ prefix; undo rebuilds the same
				// string to remove it.
				String buddyComponentKey = "Lab_" + key;
				this.newBuddyComponent.setKey(buddyComponentKey);
				this.newBuddyComponent.setCaption(caption);
				this.newComponent.setBuddy(this.newBuddyComponent);
				keys.add(buddyComponentKey);
				this.source.getSite().getListener().fireAddInitQuery(buddyComponentKey);
				((MetaComponent) this.newComponent.getMetaObject()).setBuddyKey(newBuddyComponent.getKey());
			} else {
				keys.add(newBuddyComponent.getKey());
			}
			// The label is always one column wide and sits in the component's top row.
			panel.addComponent(newBuddyComponent, this.top, this.left - 1, 1);
		}
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = this.source.getSite().getKeys();
		// The buddy key is removed even when no label was added; removing an absent element leaves
		// the list unchanged.
		keys.remove(key);
		String buddyComponentKey = "Lab_" + key;
		keys.remove(buddyComponentKey);
		DevUtil.removeColumn(newComponent);
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) this.source;
		// Both components are removed by the row stored in top before any row removal.
		panel.removeComponent(top, newComponent);
		if (newBuddyComponent != null) {
			panel.removeComponent(top, newBuddyComponent);
		}
		if (isNewRow) {
			panel.removeRow(top);
		}
		// The selection is cleared first so that only the panel remains selected.
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(panel, true);
		if (isNewDataTable) {
			NewComponentFactory.removeDataTable(this.source.getSite(), info);
		}
	}
}
