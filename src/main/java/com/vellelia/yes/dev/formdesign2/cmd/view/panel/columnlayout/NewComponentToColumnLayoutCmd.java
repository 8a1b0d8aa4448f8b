/*
 * Undoable command that adds a component to a column layout at a given row and column span,
 * building it from a type, key and caption unless a ready-made item is given, and then selects it.
 * doCmd remembers whether the layout had to create a row for it. This lets undoCmd take the
 * component out of that row, drop the row only if it was created, select the layout again, and
 * unregister the key it registered.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;

public class NewComponentToColumnLayoutCmd implements ICmd {
	
	private BaseLayoutComponent source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private BaseLayoutComponent newComponent = null;
	private boolean isNewRow = false;// 是否新生成了行，用于撤销使用
	
	private BaseLayoutComponent newItem = null;
	
	public NewComponentToColumnLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption,
			int left, int top, int right) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
		this.left = left;
		this.top = top;
		this.right = right;
	}

	public NewComponentToColumnLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem, int left, int top) {
		this.source = source;
		this.left = left;
		this.top = top;
		// A ready-made item spans a single column, since right equals left.
		this.right = left;
		this.newItem = newItem;
	}

	@Override
	public boolean doCmd() {
		if (newItem != null) {
			newComponent = newItem;
		}
		if (newComponent == null) {
			newComponent = NewComponentFactory.newLayoutComponent(componentType, this.source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(caption);
			newComponent.setComponentViewKey(this.source.getComponentViewKey());
		}
		if (newItem == null) {
			UniqueKeyUtil.addKey(source.getSite().getListener().getKeys(), newComponent.getKey());
		}
		newComponent.setModified(true);
		DesignColumnLayout layout = (DesignColumnLayout)this.source;

		// Columns are inclusive at both ends: left 1 and right 3 give width 3.
		int width = right - left + 1;
		isNewRow = layout.addComponent(newComponent, top, left, width);
		this.source.getSite().getSelectionModel().add(newComponent, true);
		layout.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignColumnLayout layout = (DesignColumnLayout) this.source;
		layout.removeComponent(top, newComponent);
		if (isNewRow) {
			layout.removeRow(top);
		}
		// Clearing first takes the removed component out of the selection before the layout is
		// selected.
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(layout, true);// 选中panel控件
		if (newItem == null) {
			UniqueKeyUtil.removeKey(source.getSite().getListener().getKeys(), newComponent.getKey());
		}
	}
}
