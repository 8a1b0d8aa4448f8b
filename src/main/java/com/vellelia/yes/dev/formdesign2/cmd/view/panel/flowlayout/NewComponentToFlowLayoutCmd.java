/*
 * Undoable command that appends a layout component to the end of a flow layout, either a new one
 * built from a type, key and caption or an existing one passed in. doCmd builds the component only
 * once and keeps it in newComponent. It registers the key in the site's key set unless the
 * component was passed in, appends the component at the current component count and selects it.
 * undoCmd removes it by the index that doCmd recorded, selects the layout and releases the key.
 * The source must be a DesignFlowLayout, because both methods cast it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.flowlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlowLayout;
import com.vellelia.yigo.common.def.DefSize;

public class NewComponentToFlowLayoutCmd implements ICmd {
	
	/**
	 * Target layout; both doCmd and undoCmd cast it to DesignFlowLayout, so any other type fails
	 * with a ClassCastException.
	 */
	private BaseLayoutComponent source = null;
	/**
	 * Type code handed to NewComponentFactory; only the first constructor sets it.
	 */
	private int componentType = 0;
	private String key = null;
	private String caption = null;
	/**
	 * Component added by doCmd; it is kept across undo so a redo re-adds this same instance
	 * instead of building another.
	 */
	private BaseLayoutComponent newComponent = null;
	private BaseLayoutComponent newItem = null; // 已有的组件，不需要新建
	/**
	 * Position the component was appended at; doCmd sets it and undoCmd removes by it, and it
	 * stays -1 until doCmd runs.
	 */
	private int index = -1;

	/**
	 * Builds a command that creates the component itself; newItem stays null, so the key is added
	 * on do and removed on undo.
	 */
	public NewComponentToFlowLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption) {
		super();
		this.source = source;
		this.componentType = componentType;
		this.key = key;
		this.caption = caption;		
	}
	
	/**
	 * Builds a command that places an existing component; the key set is left alone in both
	 * directions.
	 */
	public NewComponentToFlowLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem) {
		super();
		this.source = source;
		this.newItem = newItem;
	}

	@Override
	public boolean doCmd() {	
		if(this.newItem != null) {
			this.newComponent = this.newItem;
		}
		
		// On a redo newComponent is already set, so the same instance is appended again and its
		// key, released by undo, is registered again.
		if(this.newComponent == null) {
			this.newComponent = NewComponentFactory.newLayoutComponent(this.componentType, this.source.getSite());

			this.newComponent.setKey(this.key);
			this.newComponent.setCaption(this.caption);
			this.newComponent.setComponentViewKey(this.source.getComponentViewKey());
			
			// Initial size is given only to components this command creates, not to a passed-in
			// newItem.
			DefSize defSize = new DefSize(2, 0);
			this.newComponent.setSize(new Size(null, defSize));
		}
		if(this.newItem == null) {
			UniqueKeyUtil.addKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
		}
		this.newComponent.setModified(true);
		
		DesignFlowLayout flowLayout = (DesignFlowLayout)this.source;
		// Appending at the current count puts the component last; a layout holding 3 components
		// receives it at index 3, which undo later removes.
		this.index = flowLayout.componentsSize();
		DefSize defSize = new DefSize(2, 0);
		flowLayout.addComponent(this.index, this.newComponent, defSize);
		
		this.source.getSite().getSelectionModel().add(this.newComponent, true);
		return true;
	}
	
	@Override
	public void undoCmd() {
		DesignFlowLayout flowLayout = (DesignFlowLayout)this.source;
		// Removal is by stored index, so it relies on the layout's component order being unchanged
		// since doCmd.
		flowLayout.removeComponent(this.index);
		
		// Selection is reset to the layout itself so it no longer refers to the removed component.
		this.source.getSite().getSelectionModel().clear();
		this.source.getSite().getSelectionModel().add(flowLayout, true);
		
		if(this.newItem == null) { // 组件由本命令新建，撤销时移除其key
			UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
		}
	}
}
