/*
 * Swaps a layout component for a new border layout and puts the old layout inside it, as an
 * undoable command. The first doCmd builds the border layout and gives it the source's key,
 * caption, size, location, view key and modified flag. The source then takes a newly generated
 * unique key and sits in slot 0 of the new container, which takes the source's old place in the
 * parent. undoCmd reverses these steps, so doCmd must run first, because it is what sets parent
 * and target.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignBorderLayout;
import com.vellelia.yigo.common.def.ControlType;

public class ChangeToBorderLayoutCmd implements ICmd {

	private BaseLayoutComponent source = null;
	private BaseLayoutComponent parent = null;
	/**
	 * Built on the first doCmd and reused on redo, so undo and redo always move the same border
	 * layout instance.
	 */
	private DesignBorderLayout target = null;

	public ChangeToBorderLayoutCmd(BaseLayoutComponent source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		this.parent = this.source.getParent();
		if (this.target == null) {
			this.target = new DesignBorderLayout(this.source.getSite());
			this.target.setKey(this.source.getKey());
			this.target.setCaption(this.source.getCaption());
			this.target.setSize(this.source.getSize());
			this.target.setLocation(this.source.getLocation());
			this.target.setComponentViewKey(this.source.getComponentViewKey());
			this.target.setModified(this.source.isModified());
		}

		if (this.source.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.target);
		}

		// The index is read before removal so the border layout can be put back at the same
		// position in the parent.
		int index = this.parent.indexOf(this.source);

		this.parent.removeComponent(index);

		// The target has taken over the source's key, so the source needs a new one that is unique
		// within the listener's key set and built from its control type name.
		String typeName = ControlType.toString(this.source.getComponentType());
		IDesignLayoutListener listener = this.source.getSite().getListener();
		String key = UniqueKeyUtil.getKey(listener.getKeys(), typeName);
		this.source.setKey(key);
		this.source.setCaption(key);
		this.source.setComponentViewKey(this.target.getComponentViewKey());
		// the former layout becomes the center region of the border layout
		this.source.setLocation(4);

		this.target.addComponent(0, this.source);
		// The generated key is registered so later generated keys skip it; undoCmd removes it
		// again.
		UniqueKeyUtil.addKey(listener.getKeys(), key);
		this.parent.addComponent(index, this.target);

		return true;
	}

	@Override
	public void undoCmd() {
		IDesignLayoutListener listener = this.source.getSite().getListener();
		// The generated key is released before the source takes back the target's original key.
		UniqueKeyUtil.removeKey(listener.getKeys(), this.source.getKey());

		this.target.removeComponent(this.source);
		this.source.setKey(this.target.getKey());
		this.source.setCaption(this.target.getCaption());
		this.source.setSize(this.target.getSize());
		this.source.setLocation(this.target.getLocation());
		this.source.setComponentViewKey(this.target.getComponentViewKey());
		// The target holds the source's old slot, so its index is where the source goes back.
		int index = this.parent.indexOf(this.target);
		this.parent.removeComponent(index);
		this.parent.addComponent(index, this.source);

		if (this.target.isModifySource()) {
			((DesignView) this.source.getSite()).setModifyComponentView(this.source);
		}
	}
}
