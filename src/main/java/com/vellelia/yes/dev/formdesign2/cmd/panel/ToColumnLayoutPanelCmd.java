/*
 * Wraps a component in a new panel that NewComponentFactory creates with type 1, as an undoable
 * command. The first doCmd records the source's parent, location and size, and builds the panel
 * with a unique key and the source's location and size; a redo reuses the same panel. The panel
 * replaces the source, either as the root of a parent of type -1 or 247 or at the source's index
 * in a panel parent. The source moves inside the panel at ColumnPos(0, 0, 1) with automatic size.
 * undoCmd reverses all of this and removes the panel key from the site.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;

/**
 * 转面板容器
 * 
 */
public class ToColumnLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;

	public ToColumnLayoutPanelCmd(BaseDesignComponent2 source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		// The panel and its key are created only on the first run, so undo and redo always refer
		// to the same object.
		if (newComponent == null) {
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize(); // 记录原来的大小
			String tag = ControlType.toString(1);
			// UniqueKeyUtil picks a key not yet in the site keys, using ControlType.toString(1) as
			// the tag.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(), tag);
			newComponent = NewComponentFactory.newComponent(1, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key); // 转自定义面板的时候，Caption默认值设置成和key一样
			newComponent.setLocation(location); // 保存父容器的位置(左上角的位置)
			newComponent.setSize(sourceSize);
		}

		source.getSite().getKeys().add(newComponent.getKey());
		// The new panel takes over the recorded size, and the source is set to automatic size;
		// undo restores the recorded size.
		source.setSize(null); // 设置大小为自动

		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) newComponent;

		// 如果父容器是form，则设置form的根组件为自定义面板
		if (parent.getComponentType() == -1) {
			DesignForm2 form = (DesignForm2) parent;
			form.setRoot(panel);
			source.setLocation(new ColumnPos(0, 0, 1));
			panel.addComponent(-1, source);
		} else if (parent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) parent;
			subDetail.setRoot(newComponent);
			source.setLocation(new ColumnPos(0, 0, 1));
			panel.addComponent(-1, source);
		} else { // 其他情况的父容器
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) parent;
			// The index is read before removal, so the panel goes exactly where the source was.
			index = parentPanel.indexOf(source);
			parentPanel.removeComponent(source);
			// 设置源控件的位置
			source.setLocation(new ColumnPos(0, 0, 1));
			// In this branch the source is inserted at position 0 of the new panel, while the root
			// branches above pass -1.
			panel.addComponent(0, source);
			parentPanel.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) newComponent;
		panel.removeComponent(source);
		// 设置源控件的位置
		source.setLocation(location);
		source.setSize(sourceSize);
		if (parent.getComponentType() == -1) {
			DesignForm2 form = (DesignForm2) parent;
			form.setRoot(source);
		} else if (parent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) parent;
			subDetail.setRoot(source);
		} else {
			// 其他情况的父容器
			BaseDesignPanel2 panel_parent = (BaseDesignPanel2) parent;
			// The panel is removed before the source is reinserted, so the saved index matches the
			// slot the source left.
			panel_parent.removeComponent(newComponent);
			panel_parent.addComponent(index, source);

		}
		source.getSite().getKeys().remove(newComponent.getKey());
		// A selected panel is about to leave the tree, so the selection is cleared before
		// listeners are notified.
		if (newComponent.isSelected()) {
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
