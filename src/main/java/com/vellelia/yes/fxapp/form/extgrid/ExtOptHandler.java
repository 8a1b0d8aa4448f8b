/*
 * Runs the expression configured on an extension toolbar button against the grid's form each time
 * the button fires. An evaluation context is built per click from that form.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 扩展按钮处理器
 */
final class ExtOptHandler implements EventHandler<ActionEvent> {

	private GridImpl impl;
	/**
	 * 扩展按钮
	 */
	private MetaExtOpt opt = null;

	/**
	 * 构造函数
	 * 
	 * @param impl
	 * @param opt
	 */
	ExtOptHandler(GridImpl impl, MetaExtOpt opt) {
		super();
		this.impl = impl;
		this.opt = opt;
	}

	@Override
	public final void handle(ActionEvent event) {
		// 表达式
		String expr = this.opt.getContent();
		// Buttons with null or empty content do nothing.
		if (expr == null || expr.isEmpty()) {
			return;
		}

		IImplForm form = this.impl.grid.getForm();
		ViewEvalContext context = new ViewEvalContext(form);
		try {
			// Errors from evaluation are printed, so a failing expression does not escape into
			// event dispatch.
			this.impl.grid.getForm().eval(0, expr, context, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
