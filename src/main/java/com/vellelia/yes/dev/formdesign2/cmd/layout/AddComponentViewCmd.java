/*
 * Undoable command that makes one component the root of a DesignLayout2 and binds it to the tree
 * pane's selected item. The first constructor builds a new component from a type, key and caption
 * through NewComponentFactory; the second takes a component that already exists. doCmd sets the
 * root, selects the component, binds it to the selected tree item and records it in the layout
 * component map by key. undoCmd reverses each step and selects the layout itself.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class AddComponentViewCmd implements ICmd {
	
	private DesignLayout2    layout=null;
	private  int componentType =-1;
	private String key=null;
	private String caption=null;
	private BaseDesignComponent2 newComponent = null;
	private ComponentTreePane treePane =null;
	
	/**
	 * 添加新的控件 
	 */
	public AddComponentViewCmd(DesignLayout2 layout,int componentType,String key,String caption,ComponentTreePane treePane) {
		this.layout=layout;
		this.componentType=componentType;
		this.key=key;
		this.caption=caption;
		this.treePane=treePane;
	}
	/**
	 * When non-null, the second constructor was used, and this component takes precedence over
	 * type, key and caption.
	 */
	private BaseDesignComponent2 addComponent=null;
	public AddComponentViewCmd(DesignLayout2    layout,BaseDesignComponent2 component,ComponentTreePane treePane) {
		this.layout=layout;
		this.addComponent=component;
		this.treePane=treePane;
	}
	
	@Override
	public boolean doCmd() {
		IDesignComponentSite2 site = this.layout.getSite();
		if(this.addComponent==null){
			// The component is built only on the first doCmd, so redo reuses the same instance and
			// earlier edits to it survive undo and redo.
			if(this.newComponent==null){
				this.newComponent=NewComponentFactory.newComponent(componentType, site);
				this.newComponent.setKey(key);
				this.newComponent.setCaption(caption);
			}
			/*设置控件的KEY和Caption*/
			MetaComponent newComponentMeta=(MetaComponent)this.newComponent.getMetaObject();
			// Key and caption are written to the meta object on every run, including runs that
			// reuse the component.
			newComponentMeta.setKey(key);
			newComponentMeta.setCaption(caption);
		}else{
			this.newComponent=this.addComponent;
		}
		/*设置根节点*/
		this.layout.setRoot(newComponent);
		/*被选中的控件*/
		site.getSelectionModel().add(this.newComponent, true);
		/*绑定到树控件*/
		this.treePane.getSelectedItem().setComponent(newComponent);
		this.treePane.getLayoutComponentMap().put(this.newComponent.getKey(), this.newComponent);
		return true;
	}

	@Override
	public void undoCmd() {
		layout.setRoot(null);
		layout.getSelectionModel().add(layout, true);
		// Relies on the tree pane's selected item still being the item bound in doCmd.
		this.treePane.getSelectedItem().setComponent(null);
		// newComponent is assigned by doCmd, so undoCmd must only follow a doCmd.
		this.treePane.getLayoutComponentMap().remove(this.newComponent.getKey());
	}

}
