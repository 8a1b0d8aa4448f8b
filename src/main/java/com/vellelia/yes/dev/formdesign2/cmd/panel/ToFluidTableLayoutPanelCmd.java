/*
 * Moves a design component into a new DesignFluidTableLayoutPanel2, placed at a fixed cell, and
 * puts that panel where the component was under a form root, a sub-detail root or a parent panel.
 * undoCmd reverses the move. State recorded on the first doCmd (parent, location, size, index)
 * drives both directions. The panel and its key are built once and reused on redo. undoCmd must
 * follow a doCmd, since newComponent is null before the first one.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;

public class ToFluidTableLayoutPanelCmd implements ICmd{
	
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;
	
	public ToFluidTableLayoutPanelCmd(BaseDesignComponent2 source){
		this.source = source;
	}
	
	public boolean doCmd(){
		// Only the first run records the source's placement and builds the panel. A redo skips
		// this block and reuses the recorded values.
		if(newComponent == null){
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize();
			
			String caption = ControlType.toString(11);
			// Returns a key based on the control caption that does not clash with the site's
			// existing keys. The key is also used as the caption.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(),caption);
			// The cast below requires this type code to produce a DesignFluidTableLayoutPanel2.
			newComponent = NewComponentFactory.newComponent(11, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key);
			newComponent.setLocation(location);
			newComponent.setSize(sourceSize);
		}
		
		// The key goes back into the site set on each doCmd, pairing with its removal in undoCmd.
		source.getSite().getKeys().add(newComponent.getKey());
		// Source's size is cleared while it is inside the panel. The panel carries the original
		// size, kept in sourceSize for undo.
		source.setSize(null);
		
		DesignFluidTableLayoutPanel2 panel = (DesignFluidTableLayoutPanel2)newComponent;
		// -1: form root, 247: sub detail root
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(panel);
			// Source gets a fixed cell inside the new panel. Its earlier location is kept in
			// location for undoCmd.
			source.setLocation(new CellID(0,1));
			panel.addComponent(-1, source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(panel);
			source.setLocation(new CellID(0,1));
			panel.addComponent(-1, source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// index is recorded only for non-root parents, and only those parents use it in
			// undoCmd.
			index = _parent.indexOf(source);
			
			_parent.removeComponent(source);
			source.setLocation(new CellID(0,1));
			// Unlike the root branches, this call uses the addComponent overload without an index.
			panel.addComponent(source);
			// Inserting at the index source held before removal places the panel in source's
			// former slot.
			_parent.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
		
	}

	@Override
	public void undoCmd() {
		DesignFluidTableLayoutPanel2 panel = (DesignFluidTableLayoutPanel2)newComponent;
		
		panel.removeComponent(source);
		// Restores the placement and size that the first doCmd recorded.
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
		// Removing the key returns the site's key set to what it was before doCmd.
		source.getSite().getKeys().remove(newComponent.getKey());
		// The removed panel cannot stay selected, so the selection is cleared when it is.
		if(newComponent.isSelected()){
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
