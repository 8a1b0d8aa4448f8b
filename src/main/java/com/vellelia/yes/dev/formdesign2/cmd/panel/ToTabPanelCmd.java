/*
 * Puts a design component into a new DesignTabPanel2 as a tab titled with the component's caption,
 * and makes that panel take the component's place in the form root, sub-detail root or parent
 * panel. undoCmd reverses this. The first doCmd records the parent, location, size and index, and
 * builds the panel once. Redo and undo then share that state. undoCmd assumes doCmd has run, since
 * it casts newComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;

public class ToTabPanelCmd implements ICmd{
	
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;
	
	public ToTabPanelCmd(BaseDesignComponent2 source){
		this.source = source;
	}
	
	public boolean doCmd(){
		// Only the first run records state and builds the panel. That includes removing tab item 0
		// from the new panel, which redos do not repeat.
		if(newComponent == null){
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize();
			
			String caption = ControlType.toString(5);
			// Chooses a key based on the control caption that is not yet in the site's key set.
			// The key is also used as the panel caption.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(),caption);
			
			// The type code must produce a DesignTabPanel2, because the result is cast to that
			// class.
			newComponent = NewComponentFactory.newComponent(5, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key);
			newComponent.setLocation(location);
			newComponent.setSize(sourceSize);
			((DesignTabPanel2)newComponent).removeTabPaneItem(0);
		}
		
		// Added again on every doCmd, since undoCmd removes it.
		source.getSite().getKeys().add(newComponent.getKey());
		// Source's size is cleared while it is a tab. The panel took the original, which is kept
		// in sourceSize.
		source.setSize(null);
		
		DesignTabPanel2 panel = (DesignTabPanel2)newComponent;
		// -1: form root, 247: sub detail root
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(panel);
			// Source's caption is passed along when it is added to the tab panel.
			panel.addComponent(-1, source.getCaption(), source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(panel);
			panel.addComponent(-1, source.getCaption(), source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// index is recorded only here, and undoCmd uses it only for non-root parents.
			index = _parent.indexOf(source);
			
			// Removing source first lets the panel be inserted at source's former index.
			_parent.removeComponent(source);
			panel.addComponent(-1, source.getCaption(), source);
			_parent.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
		
	}

	@Override
	public void undoCmd() {
		DesignTabPanel2 panel = (DesignTabPanel2)newComponent;
		panel.removeComponent(source);
		// Tab item 0 is also removed after source, in the same way item 0 was removed when the
		// panel was built.
		panel.removeTabPaneItem(0);
		
		// Restores the location and size recorded by the first doCmd.
		source.setLocation(location);
		source.setSize(sourceSize);
		
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// The panel is removed before source goes back, so index refers to the original slot.
			_parent.removeComponent(newComponent);
			_parent.addComponent(index, source);
		}
		source.getSite().getKeys().remove(newComponent.getKey());
		// A detached panel would otherwise stay selected, so the selection is cleared.
		if(newComponent.isSelected()){
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
