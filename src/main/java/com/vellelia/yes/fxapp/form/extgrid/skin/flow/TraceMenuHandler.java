/*
 * Runs one trace's content expression against the form when its context-menu item is chosen, using
 * the context built with the menu.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TraceMenuHandler implements EventHandler<ActionEvent> {
	
	private IForm form;
	private MetaTrace trace;
	
	private ViewEvalContext context;
	
	private GridFlowDelegate delegate;
	
	TraceMenuHandler(GridFlowDelegate delegate, final IForm form, final MetaTrace trace, final ViewEvalContext context) {
		this.delegate = delegate;
		this.form = form;
		this.trace = trace;
		this.context = context;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Errors are printed and shown in a dialog owned by the delegate's flow instead of
		// escaping the action handler.
		try{
			form.eval(0, trace.getContent(), context, null);
		}catch(Throwable t){
			t.printStackTrace();
			ExceptionDialog.showException(delegate.flow, t);
		}
	}
}
