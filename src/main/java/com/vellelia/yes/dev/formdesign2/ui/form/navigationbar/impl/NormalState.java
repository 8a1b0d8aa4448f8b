/*
 * Design state for the navigation bar that hides the design site's context menu on each mouse
 * press and then branches on whether the site is in new-component mode; release and drag do
 * nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState2;
import com.vellelia.yes.dev.formdesign2.ui.form.model.DesignFormSelectionModel2;

import javafx.scene.input.MouseEvent;

public class NormalState implements IDesignState2 {

	private impl_NavigationBar2 navigationBar = null;

	public NormalState(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public void mousePressed(MouseEvent me, Object target) {
		IDesignComponentSite2 site = this.navigationBar.getComponent().getSite();
		site.getListener().hideContextMenu();
		// isNewMode chooses between the new-component branch and the ordinary branch; both read
		// the press point truncated to int, for example 12.7 becomes 12.
		if (site.isNewMode()) {
			// 新建组件模式
			int x = (int)me.getX();
			int y = (int)me.getY();
		} else {
			// 常用模式
			int x = (int)me.getX();
			int y = (int)me.getY();
			DesignFormSelectionModel2 selectModel = this.navigationBar.getComponent().getSite().getSelectionModel();
		}
	}

	@Override
	public void mouseReleased(MouseEvent me, Object target) {

	}

	@Override
	public void mouseDragged(MouseEvent me, Object target) {

	}
}
