/*
 * Reacts to a tab panel switching tabs. It first runs the panel's item-changed script, then the
 * new tab's activate script. It then marks the controls inside the new tab active and those inside
 * the old tab inactive. Panels nested in a tab are walked recursively, so only non-panel
 * components receive setActive. A failure in the item-changed script is only printed, while a
 * failure in the activate script is shown to the user in an exception dialog.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yes.fxapp.form.panel.ITabPanelHandler;
import com.vellelia.yes.fxapp.form.panel.TabPanel;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.view.model.base.IComponent;

public class TabPanelHandler implements ITabPanelHandler{
	
	private TabPanel tabPanel = null;
	private Form form = null;
	
	public TabPanelHandler(Form form, TabPanel tabPanel) {
		this.form = form;
		this.tabPanel = tabPanel;
	}
	
	@Override
	public void itemChanged(IComponent oldItem, IComponent newItem) {
		
		// The item-changed script runs only for a switch between two real tabs, so the first
		// selection, with no previous tab, skips it.
		if(oldItem!= null && newItem != null) {
		
			MetaTabPanel metaTabPanel = (MetaTabPanel)tabPanel.getMetaObject();
			MetaBaseScript itemChanged = metaTabPanel.getItemChanged();
			
			if(itemChanged != null) {
				try {
					form.eval(itemChanged.getType(), itemChanged.getContent());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		
		if(newItem != null) {
			MetaComponent metaComponent = (MetaComponent)newItem.getMetaObject();
			MetaBaseScript activate = metaComponent.getActivate();
			
			if(activate != null && !activate.isEmpty()) {
				try {
					form.eval(activate.getType(), activate.getContent());
				} catch (Throwable e) {
					ExceptionDialog.showException(form, e);
				}
				
			} 
			
			// The new tab's contents are activated before the old tab's contents are deactivated.
			dealChildrenActive((BaseComponent)newItem, true);
		}
		
		if(oldItem != null) {
			dealChildrenActive((BaseComponent)oldItem, false);
		}
	}
	
	/**
	 * A non-panel component passed in directly is set active or inactive itself, with no walk.
	 */
	private void dealChildrenActive(BaseComponent parent, boolean active) {
		MetaComponent meta = (MetaComponent)parent.getMetaObject();
		if(meta.isPanel()) {
			BasePanel panel = (BasePanel)parent;
			
			BaseComponent child = null;
			
			for(int i = 0; i < panel.size(); i++) {
				child = panel.getComponent(i);
				meta = (MetaComponent)child.getMetaObject();
				
				if(meta.isPanel()) { //recursion
					dealChildrenActive(child, active);
					
				} else {
					child.setActive(active);
				}
			}
		} else {
			parent.setActive(active);
		}
	}
}
