/*
 * Replaces a design component in its container with a new DesignGridLayoutPanel2 that holds the
 * component at a fixed cell location, and restores the original arrangement on undo. doCmd records
 * the parent, location, size and sibling index once, builds the panel, then reparents source.
 * undoCmd uses those recorded values to reverse the steps. It assumes doCmd has already run,
 * because it casts and uses newComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;

public class ToGridLayoutPanelCmd implements ICmd{
	
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;
	
	public ToGridLayoutPanelCmd(BaseDesignComponent2 source){
		this.source = source;
	}
	
	public boolean doCmd(){
		// State is recorded and the panel created only on the first call. A redo must reuse both
		// so that undoCmd restores the same placement.
		if(newComponent == null){
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize();
			
			String caption = ControlType.toString(2);
			// Builds a key based on the control caption that is absent from the site's key set.
			// The key is then reused as the caption.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(),caption);
			// This type code must yield a DesignGridLayoutPanel2, since the result is cast to that
			// class below.
			newComponent = NewComponentFactory.newComponent(2, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key);
			newComponent.setLocation(location);
			newComponent.setSize(sourceSize);
		}
		
		// Registered again on every doCmd because undoCmd unregisters it.
		source.getSite().getKeys().add(newComponent.getKey());
		// Source's size is cleared inside the grid. The panel holds the original size, and undoCmd
		// restores it from sourceSize.
		source.setSize(null);
		
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2)newComponent;
		// -1: form root, 247: sub detail root
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(panel);
			// The same fixed CellLocation is set in each branch before source is added to the
			// panel. The prior location is kept for undo.
			source.setLocation(new CellLocation(0,0,2,1));
			panel.addComponent(-1, source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(panel);
			source.setLocation(new CellLocation(0,0,2,1));
			panel.addComponent(-1, source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// index is recorded only in this branch, and undoCmd reads it only for the matching
			// non-root case.
			index = _parent.indexOf(source);
			
			_parent.removeComponent(source);
			source.setLocation(new CellLocation(0,0,2,1));
			// The addComponent overload used here has no index argument, unlike the root branches.
			panel.addComponent(source);
			// Removing source first and then inserting at its old index puts the panel in exactly
			// source's former slot.
			_parent.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
		
	}

	@Override
	public void undoCmd() {
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2)newComponent;
		
		// Source is taken out of the grid before its old location and size are restored.
		panel.removeComponent(source);
		source.setLocation(location);
		source.setSize(sourceSize);
		
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			_parent.removeComponent(newComponent);
			_parent.addComponent(index, source);
		}
		// Drops the panel's key so the key set matches its state before doCmd.
		source.getSite().getKeys().remove(newComponent.getKey());
		// The panel is no longer in the tree, so a selection that points at it is cleared.
		if(newComponent.isSelected()){
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
