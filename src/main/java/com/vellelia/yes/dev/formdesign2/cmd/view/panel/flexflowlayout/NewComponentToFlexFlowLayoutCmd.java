/*
 * Undoable command that appends a component to the end of a flex flow layout, either one built
 * from a type, key and caption or a ready-made item, and then selects it. doCmd records the
 * position it used. undoCmd removes the component at that position, selects the layout again, and
 * unregisters the key if this command registered it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.flexflowlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlexFlowLayout;
import com.vellelia.yigo.common.def.DefSize;

public class NewComponentToFlexFlowLayoutCmd implements ICmd {
	
	private BaseLayoutComponent source = null;
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	private BaseLayoutComponent newComponent = null;
	private int index = -1;// 撤销引用
	
	private BaseLayoutComponent newItem = null;
	
	public NewComponentToFlexFlowLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption) {
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;
	}
	
	public NewComponentToFlexFlowLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem) {
		this.source = source;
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
			// Only factory-built components get this default size; a passed-in item keeps its own.
			DefSize defSize = new DefSize(2, 0);
			newComponent.setSize(new Size(null, defSize));
		}
		if (newItem == null) {
			UniqueKeyUtil.addKey(source.getSite().getListener().getKeys(), newComponent.getKey());
		}
		newComponent.setModified(true);
		DesignFlexFlowLayout layout = (DesignFlexFlowLayout)this.source;
		// 追加到末尾
		index = layout.componentsSize();
		layout.addComponent(index, newComponent, newComponent.getSize().getHeight());
		this.source.getSite().getSelectionModel().add(newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		DesignFlexFlowLayout layout = (DesignFlexFlowLayout) this.source;
		// Removal goes by position, so later commands on this layout must be undone first for
		// index to still point at this component.
		layout.removeComponent(index);
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(layout, true);// 选中panel控件
		if (newItem == null) {
			UniqueKeyUtil.removeKey(source.getSite().getListener().getKeys(), newComponent.getKey());
		}
	}
}
