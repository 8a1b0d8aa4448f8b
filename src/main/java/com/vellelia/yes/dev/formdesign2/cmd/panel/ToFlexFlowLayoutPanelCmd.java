/*
 * Wraps a component in a new panel that NewComponentFactory creates with type 9, as an undoable
 * command. The first doCmd records the source's parent, location and size, and builds the panel
 * with a unique key and the source's location and size; a redo reuses it. The panel takes the
 * source's place, either as the root of a parent of type -1 or 247 or at the source's index in a
 * panel parent. The source is added to the panel with a new size whose first part is null. undoCmd
 * restores the saved location and size and puts the source back where it was.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

/**  
 * 转面板容器
 * 
 */
public class ToFlexFlowLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private Size size = null;
	private int index = 0;

	public ToFlexFlowLayoutPanelCmd(BaseDesignComponent2 source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		// The panel is created only once, so a redo reinserts the same panel with the same key.
		if (newComponent == null) {
			parent = source.getParent();
			location = source.getLocation();
			size = source.getSize();
			String tag = ControlType.toString(9);
			// UniqueKeyUtil picks a key not yet in the site keys, using ControlType.toString(9) as
			// the tag.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(), tag);
			newComponent = NewComponentFactory.newComponent(9, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key); // 转自定义面板的时候，Caption默认值设置成和key一样
			newComponent.setLocation(location); // 保存父容器的位置(左上角的位置)
			newComponent.setSize(size);
		}

		source.getSite().getKeys().add(newComponent.getKey());
		// Unlike the other wrapping commands, the source's location is left unchanged here; only
		// its size is replaced, with a null first part and DefSize(2, 0) as the second.
		source.setSize(new Size(null, new DefSize(2, 0)));

		DesignFlexFlowLayoutPanel2 panel = (DesignFlexFlowLayoutPanel2) newComponent;

		// 如果父容器是form，则设置form的根组件为自定义面板
		if (parent.getComponentType() == -1) {
			DesignForm2 form = (DesignForm2) parent;
			form.setRoot(panel);
			panel.addComponent(-1, source);
		} else if (parent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) parent;
			subDetail.setRoot(newComponent);
			panel.addComponent(-1, source);
		} else { // 其他情况的父容器
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) parent;
			// The source's index is recorded before the source is removed, so the panel is
			// inserted at the same position.
			index = parentPanel.indexOf(source);
			parentPanel.removeComponent(source);
			panel.addComponent(-1, source);
			parentPanel.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignFlexFlowLayoutPanel2 panel = (DesignFlexFlowLayoutPanel2) newComponent;
		panel.removeComponent(source);
		// 设置源控件的位置
		source.setLocation(location);
		source.setSize(size);
		if (parent.getComponentType() == -1) {
			DesignForm2 form = (DesignForm2) parent;
			form.setRoot(source);
		} else if (parent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) parent;
			subDetail.setRoot(source);
		} else {
			// 其他情况的父容器
			BaseDesignPanel2 panel_parent = (BaseDesignPanel2) parent;
			// Removing the panel first frees the slot, so the source goes back at its original
			// index.
			panel_parent.removeComponent(newComponent);
			panel_parent.addComponent(index, source);

		}
		source.getSite().getKeys().remove(newComponent.getKey());
		if (newComponent.isSelected()) {
			// If the removed panel was selected, the selection is cleared so it does not refer to
			// a panel that is gone.
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}
}
