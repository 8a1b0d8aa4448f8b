/*
 * Puts a design component inside a new DesignLinearLayoutPanel2 and gives that panel the
 * component's former position, whether that was a form root, a sub-detail root or a slot in a
 * parent panel. undoCmd takes the component out again and restores its recorded location, size and
 * slot. The panel, its key and the recorded state come from the first doCmd and are shared by
 * later redo and undo calls. Calling undoCmd before any doCmd fails on the null newComponent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

public class ToLinearLayoutPanelCmd implements ICmd{
	
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private int index = 0;
	private Object location = null;
	private Size sourceSize = null;
	
	public ToLinearLayoutPanelCmd(BaseDesignComponent2 source){
		this.source = source;
	}
	
	public boolean doCmd(){
		// Recording and building happen only once, so repeated undo and redo keep the same panel
		// and key.
		if(newComponent==null){
			parent = source.getParent();
			location = source.getLocation();
			sourceSize = source.getSize();
			
			String caption = ControlType.toString(13);
			// Finds a key based on the control caption that is unused in the site's key set. The
			// key also serves as the caption.
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(),caption);
			
			// The cast below needs this type code to produce a DesignLinearLayoutPanel2.
			newComponent = NewComponentFactory.newComponent(13, source.getSite());
			newComponent.setKey(key);
			newComponent.setCaption(key);
			newComponent.setLocation(location);
			newComponent.setSize(sourceSize);
		}
		
		// Added on each doCmd and removed on each undoCmd, so the key set stays balanced.
		source.getSite().getKeys().add(newComponent.getKey());
		// Source's size is replaced while it sits in the panel. The panel takes the original size,
		// which undoCmd restores from sourceSize.
		source.setSize(new Size(null,new DefSize(2,0)));
		DesignLinearLayoutPanel2 panel = (DesignLinearLayoutPanel2)newComponent;
		// -1: form root, 247: sub detail root
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(panel);
			panel.addComponent(-1, source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(panel);
			panel.addComponent(-1, source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// index is recorded only here, and undoCmd uses it only for non-root parents.
			index = _parent.indexOf(source);
			
			// Source is removed before the panel is inserted at the same index, so the panel takes
			// source's slot.
			_parent.removeComponent(source);
			panel.addComponent(-1, source);
			_parent.addComponent(index, panel);
		}
		// Listeners refresh the selection after the tree has been changed.
		source.getSite().getListener().fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignLinearLayoutPanel2 panel = (DesignLinearLayoutPanel2)newComponent;
		// Detaches source from the panel before handing it back.
		panel.removeComponent(source);
		
		// Location is never changed by doCmd in this command, but it is still reset to the
		// recorded value.
		source.setLocation(location);
		source.setSize(sourceSize);
		
		if(parent.getComponentType() == -1){
			((DesignForm2)parent).setRoot(source);
		}else if(parent.getComponentType() == 247){
			((DesignSubDetail2)parent).setRoot(source);
		}else{
			BaseDesignPanel2 _parent = (BaseDesignPanel2)parent;
			// The panel is removed before source is inserted, so index still refers to the
			// original slot.
			_parent.removeComponent(newComponent);
			_parent.addComponent(index, source);
		}
		source.getSite().getKeys().remove(newComponent.getKey());
		// A panel taken out of the tree could remain selected, so the selection is cleared.
		if(newComponent.isSelected()){
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
