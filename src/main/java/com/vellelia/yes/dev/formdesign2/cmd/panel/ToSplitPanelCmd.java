/*
 * Wraps a design component in a newly created DesignSplitPanel2, which replaces the component as
 * form root, sub-detail root or child of its parent panel. undoCmd restores the earlier layout.
 * The first doCmd records the component's parent, location, size and index, and builds the panel
 * with a unique key. Later redo and undo calls work from that recorded state. undoCmd depends on a
 * prior doCmd, because newComponent starts as null.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

public class ToSplitPanelCmd implements ICmd{
	
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;
	
	public ToSplitPanelCmd(BaseDesignComponent2 source){
		this.source = source;
	}
	
	public boolean doCmd(){
		// Only the first call records placement and creates the panel. Redos reuse them, so the
		// key and panel stay stable.
		if(newComponent == null){
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize();
			
			String caption = ControlType.toString(3);
			// Derives a key from the control caption that is unused in the site's key set. The key
			// is also given to the panel as its caption.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(),caption);
			
			// The cast below requires this type code to produce a DesignSplitPanel2.
			newComponent = NewComponentFactory.newComponent(3, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key);
			newComponent.setLocation(location);
			newComponent.setSize(sourceSize);
		}
		
		// Re-registered on each doCmd because undoCmd removes the key.
		source.getSite().getKeys().add(newComponent.getKey());
		// Source's size is cleared inside the split panel. The panel keeps the original size, and
		// sourceSize holds it for undo.
		source.setSize(null);
		
		DesignSplitPanel2 panel = (DesignSplitPanel2)newComponent;
		// -1: form root, 247: sub detail root
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(panel);
			// Inside the split panel, source's location is set to a DefSize rather than its
			// previous location object. The earlier value is restored by undoCmd.
			source.setLocation(new DefSize(0,100));
			panel.addComponent(-1, source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(panel);
			source.setLocation(new DefSize(0,100));
			panel.addComponent(-1, source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// index is recorded only for non-root parents, the only case where undoCmd reads it.
			index = _parent.indexOf(source);
			
			// Source is removed first, then the panel is inserted at source's old index so it
			// takes that slot.
			_parent.removeComponent(source);
			source.setLocation(new DefSize(0,100));
			panel.addComponent(-1, source);
			_parent.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
		
	}

	@Override
	public void undoCmd() {
		DesignSplitPanel2 panel = (DesignSplitPanel2)newComponent;
		// Source is taken out of the panel before its recorded location and size are put back.
		panel.removeComponent(source);
		
		source.setLocation(location);
		source.setSize(sourceSize);
		
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// Removing the panel before reinserting source keeps index aligned with the original
			// slot.
			_parent.removeComponent(newComponent);
			_parent.addComponent(index, source);
		}
		// Removing the panel's key restores the site's key set to its state before doCmd.
		source.getSite().getKeys().remove(newComponent.getKey());
		// The detached panel cannot stay selected, so the selection is cleared when it is.
		if(newComponent.isSelected()){
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
