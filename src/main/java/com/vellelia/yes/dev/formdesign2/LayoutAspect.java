/*
 * Implements IAspect with no behaviour: getToolBar, toNode and getCmdQueue return null, and every
 * other method has an empty body.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import javafx.scene.Node;

public class LayoutAspect  implements IAspect {
	private MetaView metaView=null;
	
	
	/**
	 * Each instance creates its own new MetaView and keeps it in a private field.
	 */
	public LayoutAspect(){
		metaView= new MetaView();
	}
	
	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {

	}

	@Override
	public void copy() {

	}

	public void cut() {

	}

	@Override
	public void paste() {

	}

	@Override
	public void delete() {

	}

	@Override
	public void setMetaObject(Object obj) {

	}

	public void setDefaultContainer(IContainer container) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

}
