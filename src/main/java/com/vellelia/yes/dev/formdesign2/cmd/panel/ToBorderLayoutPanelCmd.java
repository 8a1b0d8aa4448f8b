/*
 * Wraps a component in a new panel that NewComponentFactory creates with type 8, as an undoable
 * command. The first doCmd records the source's parent, location and size, and builds the panel
 * with a unique key and the source's location and size; a redo reuses that panel. The panel takes
 * the source's place, either as the root of a parent of type -1 or 247 or at the source's index in
 * a panel parent. The source becomes a child of the panel with automatic size. undoCmd restores
 * the source's location and size, puts it back, and drops the panel key.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;

/**  
 * 转面板容器
 * 
 */
public class ToBorderLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;

	public ToBorderLayoutPanelCmd(BaseDesignComponent2 source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		// The panel is built only once, so a redo reinserts the same object under the same key.
		if (newComponent == null) {
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize(); // 记录原来的大小
			String tag = ControlType.toString(8);
			// UniqueKeyUtil picks a key not yet in the site keys, using ControlType.toString(8) as
			// the tag. The key is added to the site keys on every run.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(), tag);
			newComponent = NewComponentFactory.newComponent(8, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key); // 转自定义面板的时候，Caption默认值设置成和key一样
			newComponent.setLocation(location); // 保存父容器的位置(左上角的位置)
			newComponent.setSize(sourceSize);
		}

		source.getSite().getKeys().add(newComponent.getKey());
		source.setSize(null); // 设置大小为自动

		DesignBorderLayoutPanel2 panel = (DesignBorderLayoutPanel2) newComponent;

		// 如果父容器是form，则设置form的根组件为自定义面板
		if (parent.getComponentType() == -1) {
			DesignForm2 form = (DesignForm2) parent;
			form.setRoot(panel);
			// In every branch the source's location is set to 4 before it is added to the new
			// panel.
			source.setLocation(4);
			panel.addComponent(-1, source);
		} else if (parent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) parent;
			subDetail.setRoot(newComponent);
			source.setLocation(4);
			panel.addComponent(-1, source);
		} else { // 其他情况的父容器
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) parent;
			// The source's index is read before the source is removed, so the panel is inserted at
			// exactly the slot the source held.
			index = parentPanel.indexOf(source);
			parentPanel.removeComponent(source);
			// 设置源控件的位置
			source.setLocation(4);
			panel.addComponent(-1, source);
			parentPanel.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignBorderLayoutPanel2 panel = (DesignBorderLayoutPanel2) newComponent;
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
			// The panel is removed first, so the saved index again refers to the slot the source
			// originally held.
			panel_parent.removeComponent(newComponent);
			panel_parent.addComponent(index, source);

		}
		source.getSite().getKeys().remove(newComponent.getKey());
		// If the discarded panel was selected, the selection is cleared, because the panel is no
		// longer in the tree.
		if (newComponent.isSelected()) {
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
