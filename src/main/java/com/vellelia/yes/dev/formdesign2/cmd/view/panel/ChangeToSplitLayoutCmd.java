/*
 * Wraps a component in a new split layout. The split layout takes over the source's key, caption,
 * size, location, view key and modified flag, and the source becomes its child under a freshly
 * generated key. doCmd takes the source out of its parent, renames it, adds it at index 0 of the
 * target, registers the new key and puts the target at the source's old index. undoCmd reverses
 * each step and gives the target's saved properties back to the source. The target is built once
 * and reused on later doCmd calls.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignSplitLayout;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

public class ChangeToSplitLayoutCmd implements ICmd{
	private BaseLayoutComponent source = null;
	private BaseLayoutComponent parent = null;
	private DesignSplitLayout target = null;
	
	public ChangeToSplitLayoutCmd(BaseLayoutComponent source){
		this.source = source;
	}
	
	@Override
	public boolean doCmd() {
		// The parent is read on each run because undo puts the source back under it.
		this.parent = this.source.getParent();		
		if(this.target == null){
			this.target = new DesignSplitLayout(this.source.getSite());
			this.target.setKey(this.source.getKey());
			this.target.setCaption(this.source.getCaption());
			this.target.setSize(this.source.getSize());
			this.target.setLocation(this.source.getLocation());
			this.target.setComponentViewKey(this.source.getComponentViewKey());
			this.target.setModified(this.source.isModified());
		}
		
		// The view pointer moves to the target only when the source held it.
		if(this.source.isModifySource()){
			((DesignView)this.source.getSite()).setModifyComponentView(this.target);
		}
		
		int idx = this.parent.indexOf(this.source);
		this.parent.removeComponent(idx);
		IDesignLayoutListener listener = this.source.getSite().getListener();
		String prefix = ControlType.toString(this.source.getComponentType());
		// The new key comes from the listener's key set and the type-name prefix, so the inner
		// component no longer carries the key that the target took over.
		String key = UniqueKeyUtil.getKey(listener.getKeys(), prefix);	
		this.source.setKey(key);
		this.source.setCaption(key);
		this.source.setComponentViewKey(this.target.getComponentViewKey());
		// The source's location is replaced. Undo restores it from the target, which kept the
		// original.
		this.source.setLocation(new DefSize(0,100));
		this.target.addComponent(0, this.source);
		// The new key is registered in the shared key set, and undo removes it again.
		UniqueKeyUtil.addKey(listener.getKeys(), key);
		this.parent.addComponent(idx, this.target);
		return true;
	}

	@Override
	public void undoCmd() {
		// The generated key is removed while the source still holds it, before the key is reset to
		// the target's.
		UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.source.getKey());
		int idx = this.parent.indexOf(this.target);
		this.parent.removeComponent(idx);
		this.target.removeComponent(this.source);
		this.source.setKey(this.target.getKey());
		this.source.setCaption(this.target.getCaption());
		// Size is restored as well, although doCmd left it unchanged.
		this.source.setSize(this.target.getSize());
		this.source.setLocation(this.target.getLocation());
		this.source.setComponentViewKey(this.target.getComponentViewKey());
		this.parent.addComponent(idx, this.source);
		if (this.target.isModifySource()) {
			((DesignView)this.source.getSite()).setModifyComponentView(this.source);
		}
	}

}
