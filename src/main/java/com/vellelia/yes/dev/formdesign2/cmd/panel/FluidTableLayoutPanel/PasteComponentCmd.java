/*
 * Undoable paste of a list of components into one target panel. On the first doCmd it builds one
 * add command per component, chosen by the target's component type, then runs them; undoCmd undoes
 * each one in list order. The sub-commands are built once and kept, so a redo replays the same
 * instances and the keys their constructors assigned.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.BorderLayoutPanel.NewComponentToBorderLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel.NewComponentToColumnLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FlexFlowLayoutPanel.NewComponentToFlexFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.FlowLayoutPanel.NewComponentToFlowLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel.NewComponentToGridLayoutCmd;
import com.vellelia.yes.dev.formdesign2.cmd.panel.LinearLayoutPanel.NewComponentToLinearLayoutCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.List;

public class PasteComponentCmd implements ICmd{
	/**
	 * Stays null until the first doCmd with a non-empty list, and is never rebuilt afterwards.
	 */
	private ArrayList<ICmd> cmdList = null;
	private BaseDesignComponent2 source = null;
	private List<BaseDesignComponent2> componentList = null;
	/**
	 * Column and row of the target cell, or -1 each when no CellID was given; the fluid table
	 * command then rejects the paste.
	 */
	private int left = -1;
	private int top = -1;
	
	public PasteComponentCmd(BaseDesignComponent2 source,List<BaseDesignComponent2> componentList, CellID id){
		this.source = source;
		this.componentList = componentList;
		if(id != null){
			this.left = id.getColumnIndex();
			this.top = id.getRowIndex();
		} 
	}
	
	@Override
	public boolean doCmd() {
		// An empty list returns false before any sub-command exists, so no keys are registered.
		if(this.componentList.size() == 0){
			return false;
		} 
		// Built lazily because the sub-command constructors rename the items and add keys to the
		// site, which should happen once and only when the paste runs.
		if(this.cmdList == null){
			initCmd();
		}
		for (ICmd cmd : this.cmdList) {
			cmd.doCmd();
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Each sub-command's undo runs in the same order that doCmd used.
		for (ICmd cmd : this.cmdList) {
			cmd.undoCmd();
		} 
	}

	private void initCmd(){
		this.cmdList = new ArrayList<ICmd>();

		for (BaseDesignComponent2 item : this.componentList) {
			ICmd subCmd = null;
			MetaComponent mc = (MetaComponent) item.getMetaObject();
			// Colors from the metadata are copied onto the design component before a sub-command
			// places it.
			item.setBackColor(mc.getBackColor());
			item.setForeColor(mc.getForeColor());
			// Pick the sub-command by the target panel's layout type
			switch (source.getComponentType()) { 
			case 1:
				subCmd = new NewComponentToColumnLayoutCmd(this.source, item, this.left, this.top);
				break;
			case 2:
				 subCmd = new NewComponentToGridLayoutCmd(this.source, item, this.left, this.top);
				break;
			case 7:
				subCmd = new NewComponentToFlowLayoutCmd(this.source, item);
				break;
			case 9:
				// The flex-flow command adds with getSize().getHeight(), so the metadata height,
				// or DefSize(2, 0) when it is unset, is put into the item's Size first.
				DefSize height = mc.getHeight();
				if(height == null){
					height = new DefSize(2, 0);
				}
				item.setSize(new Size(null, height));
				subCmd = new NewComponentToFlexFlowLayoutCmd(this.source, item);
				break;
			case 11:
				// The fluid table command takes row then column, so top comes before left, while
				// the column and grid commands take left then top.
				subCmd = new NewComponentToFluidTableLayoutPanelCmd(this.source, item, this.top, this.left);
				break;
			case 8:
				subCmd = new NewComponentToBorderLayoutCmd(this.source,item, this.left);
				break;
			case 13:
				subCmd = new NewComponentToLinearLayoutCmd(this.source,item);
				break;
			}
			// A target type that no case matches leaves subCmd null, so that item is skipped
			// without an error.
			if(subCmd != null){
				this.cmdList.add(subCmd);
			}
		}
	}
}
