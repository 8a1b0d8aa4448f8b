/*
 * Wraps a design component in a newly built DesignFlowLayoutPanel2 that takes the component's
 * place as form root, sub-detail root or panel child, and undoes that wrap. The first doCmd
 * records the component's parent, location and size and builds the panel. A redo after undoCmd
 * reuses that panel and its key. undoCmd needs an earlier doCmd, because it casts and dereferences
 * newComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

public class ToFlowLayoutPanelCmd implements ICmd{
	
	private BaseDesignComponent2 source = null;
	/**
	 * parent, location, size and index are filled by the first doCmd, and undoCmd reads them back
	 * to return source to where it was.
	 */
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private Size size = null;
	private int index = 0;
	
	public ToFlowLayoutPanelCmd(BaseDesignComponent2 source){
		this.source = source;
	}
	
	public boolean doCmd(){
		// Only the first call records state and builds the panel. Later calls reuse both, so the
		// key stays the same across undo and redo.
		if(newComponent == null){
			parent = source.getParent();
			location = source.getLocation();
			size = source.getSize();
			
			String caption = ControlType.toString(7);
			// Picks a key based on the control caption that is not yet in the site's key set. The
			// same key also becomes the panel's caption.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(),caption);
			
			// The result is cast to DesignFlowLayoutPanel2 below, so this type code must produce
			// that class or the cast throws.
			newComponent = NewComponentFactory.newComponent(7, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key);
			newComponent.setLocation(location);
			newComponent.setSize(size);
		}
		
		// This runs on every doCmd because undoCmd removes the key, so a redo has to register it
		// again.
		source.getSite().getKeys().add(newComponent.getKey());
		
		// Source gets a new size while it sits in the panel. The panel took the original size, and
		// undoCmd restores it from size.
		source.setSize(new Size(null,new DefSize(2,0)));
		
		DesignFlowLayoutPanel2 panel = (DesignFlowLayoutPanel2)newComponent;
		// -1: form root, 247: sub detail root
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(panel);
			panel.addComponent(-1, source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(panel);
			panel.addComponent(-1, source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// index is set only in this branch. undoCmd reads it only for parents that are not a
			// root.
			index = _parent.indexOf(source);
			
			// Source leaves the parent before the panel is inserted at the recorded index, so the
			// panel takes the slot source had.
			_parent.removeComponent(source);
			panel.addComponent(-1, source);
			_parent.addComponent(index, panel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
		
	}

	@Override
	public void undoCmd() {
		// Source is detached from the panel before it is given back to its old parent or root.
		DesignFlowLayoutPanel2 panel = (DesignFlowLayoutPanel2)newComponent;
		panel.removeComponent(source);
		
		source.setLocation(location);
		source.setSize(size);
		
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// The panel is removed before source is reinserted, so index points to the same slot
			// it pointed to when it was recorded.
			_parent.removeComponent(newComponent);
			_parent.addComponent(index, source);
		}
		source.getSite().getKeys().remove(newComponent.getKey());
		// A panel removed from the tree could stay selected, so the selection is cleared when it
		// is.
		if(newComponent.isSelected()){
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
