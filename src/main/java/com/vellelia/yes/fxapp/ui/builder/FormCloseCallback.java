/*
 * Decides whether a window may close: if the builder's form says it can close, its close handling
 * fires and true is returned, otherwise false.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.common.util.Callback;

import javafx.stage.WindowEvent;

/***
 * 窗口关闭前的处理
 * 
 */
final class FormCloseCallback implements Callback<WindowEvent, Boolean>{

	private AppUIBuilderImpl appBuilder;
	
	FormCloseCallback(AppUIBuilderImpl builder){
		super();
		this.appBuilder = builder;
	}
	
	/**
	 * 表单可关闭时触发关闭并返回true，否则返回false
	 */
	@Override
	public final Boolean call(WindowEvent e) throws Throwable {
		if (this.appBuilder.form.isClose()) {
			this.appBuilder.form.fireClose();
			return true;
		} else {
			return false;
		}
	}
}
