/*
 * Context-menu action that adds a new component of a fixed control type to a layout, with a key
 * generated from the site listener's existing keys.
 */
package com.vellelia.yes.dev.formdesign2.ui.view;

import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yigo.common.def.ControlType;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewLayoutComponentHandler implements EventHandler<ActionEvent> {
	
	private BaseLayoutComponent component;
	
	private int controlType;
	
	private Object extra;
	
	private ViewContextMenuBuilder builder;
	
	NewLayoutComponentHandler(ViewContextMenuBuilder _builder, BaseLayoutComponent _component, int _controlType, Object _extra) {
		this.builder = _builder;
		this.component = _component;
		this.controlType = _controlType;
		this.extra = _extra;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		IDesignLayoutListener listener = this.component.getSite().getListener();
		// The control type's name is the base for the generated key. The result is passed twice,
		// with no ready-built component.
		String key = UniqueKeyUtil.getKey(listener.getKeys(), ControlType.toString(this.controlType));
		listener.fireLayoutComponentNew(this.component, this.controlType, key, key, null, this.extra);
	}
}
