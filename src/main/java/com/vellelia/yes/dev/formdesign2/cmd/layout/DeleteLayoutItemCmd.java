/*
 * Undoable deletion of the components selected in the site's selection model. The first doCmd
 * gathers the selected objects of type 0. For each one under a panel parent, it saves the index by
 * key and adds the keys of that component and all its descendants to deleteKeys. Each gathered
 * component is then removed: a DesignLayout2 parent (type -2) has its root cleared, and any other
 * parent is treated as a panel and removeComponent is called on it. undoCmd puts each one back at
 * its saved index, limited to the current child count, and selects it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DeleteLayoutItemCmd implements ICmd{
	
	private BaseDesignComponent2 component = null;
	private ArrayList<BaseDesignComponent2> components = new ArrayList<BaseDesignComponent2>();
	private HashMap<String,Integer> indexMap = new HashMap<String,Integer>();

	private ComponentTreePane treePane=null;
	public DeleteLayoutItemCmd(ComponentTreePane treePane,BaseDesignComponent2 component) {
		this.treePane=treePane;
		this.component = component;
	}

	@Override
	public boolean doCmd() {
		
		DesignFormSelectionModel2 selectionModel = this.component.getSite().getSelectionModel();
		ArrayList<ISelectionObject> selectedObjects = selectionModel.getSelectedComponents();
		
		// Components are gathered only once, so a redo deletes the same components even if the
		// selection has changed since.
		if(components.size()==0) {
			for(ISelectionObject selectObj : selectedObjects) {
				BaseDesignComponent2 component = null;
				if(selectObj.getObjectType() == 0) {
					component = (BaseDesignComponent2)selectObj;
					// A selected component with no parent makes doCmd return false before anything
					// is removed.
					if(component.getParent()==null) {
						return false;
					}
					components.add(component);

					int parentType = component.getParent().getComponentType();
					/*-2 为布局根节点(DesignLayout2)，只有普通面板才记录位置*/
					if(parentType != -1 && parentType != -2 && parentType != 247 ) {
						BaseDesignPanel2 parent = (BaseDesignPanel2)component.getParent();
						indexMap.put(component.getKey(),parent.indexOf(component));
						this.removeChildKey(component);
					}
				}	
			}
		}
		
		// Also reached when nothing selected had object type 0.
		if(components.size()==0) {
			return false;
		}

		
		for(BaseDesignComponent2 remove : components) {
			if(remove!=null) {
				BaseDesignComponent2 parent = remove.getParent();
				
				int parentType = remove.getParent().getComponentType();
				if(parentType == -2) {
					DesignLayout2 layout = (DesignLayout2)parent;
					layout.setRoot(null);
				}else{
					BaseDesignPanel2 parentPanel = (BaseDesignPanel2)parent;
					parentPanel.removeComponent(remove);	
				}
				
				
				// The parent type is read again after removal, and undoCmd likewise depends on
				// getParent still returning the former parent.
				if(remove.getParent().getComponentType()==-2) {
					/*移除key*/
					this.treePane.getLayoutComponentMap().remove(remove.getKey());
				}
			}
		}
		
		return true;
	}
	/**
	 * Keys of each removed panel child and all its descendants, gathered in preorder by
	 * removeChildKey.
	 */
	private ArrayList<String> deleteKeys = new ArrayList<String>();
	/**
	 * Recurses through panels in preorder and skips null children, so a nested panel adds its own
	 * key before its children's keys.
	 */
	public void removeChildKey(BaseDesignComponent2 component){
		this.deleteKeys.add(component.getKey());
		if(component.isPanel()){
			BaseDesignPanel2 panel=(BaseDesignPanel2)component;
			Iterator<BaseDesignComponent2> it =panel.getComponents().iterator();
			BaseDesignComponent2 child=null;
			while(it.hasNext()){
				child=it.next();
				if(child==null){
					continue;
				}
				this.removeChildKey(child);
			}
		}
	}
	/**
	 * Walks the subtree in postorder, so children are recorded before their panel. Each component
	 * found by key in componentMap is appended with its index in its parent panel, followed by its
	 * buddy if it has one. Parents of type -1, -2 or 247 get index -1.
	 */
	public void removeChilds(BaseDesignComponent2 component,HashMap<String, BaseDesignComponent2> componentMap,ArrayList<DeleteInfo>  deleteLayoutComponents) {
		
		if(component.isPanel()) {
			BaseDesignPanel2 panel = (BaseDesignPanel2)component;
			for(int j = 0 ; j < panel.getComponents().size();j++) {
				BaseDesignComponent2 child=panel.getComponents().get(j);
				removeChilds(child,componentMap,deleteLayoutComponents);
			}
		}
		
		String key = component.getKey();
		BaseDesignComponent2 remove = componentMap.get(key);
		if(remove != null) {
			BaseDesignComponent2 parent = remove.getParent();
			int parentType = remove.getParent().getComponentType();
			if(parentType != -1 && parentType != -2 && parentType != 247 ) {
				BaseDesignPanel2 parentPanel = (BaseDesignPanel2)parent;
				BaseDesignComponent2 buddy = remove.getBuddy();
				
				deleteLayoutComponents.add(new DeleteInfo(parentPanel.indexOf(remove), remove));
				if(buddy != null) {
					deleteLayoutComponents.add(new DeleteInfo(parentPanel.indexOf(buddy), buddy));
				}

			}else {
				deleteLayoutComponents.add(new DeleteInfo(-1, remove));
			}
		}
	}
	
	@Override
	public void undoCmd() {
		for(BaseDesignComponent2 component : components) {
			//添加的时候直接选中
			int parentType = component.getParent().getComponentType();
			if(parentType == -2) {
				DesignLayout2 layout = (DesignLayout2)component.getParent();
				layout.setRoot(component);
			}else {
				BaseDesignPanel2 parent = (BaseDesignPanel2)component.getParent();

				Integer savedIndex = indexMap.get(component.getKey());
				// Example: a saved index of 3 while the parent now holds 2 children becomes 2.
				// With no saved index, the component is appended.
				int curretIndex = savedIndex != null ? savedIndex : parent.getComponents().size();
				if(curretIndex > parent.getComponents().size()) {
					curretIndex = parent.getComponents().size();
				}
				parent.addComponent(curretIndex, component);
			}
			// Each restored component is added to the selection in turn, as in doCmd's selection
			// handling.
			component.getSite().getSelectionModel().add(component, true);
			if(component.getParent().getComponentType()==-2) {
				/*重新添加key*/
				this.treePane.getLayoutComponentMap().put(component.getKey(), component);
			}
			
		}
	}

}
