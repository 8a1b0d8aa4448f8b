/*
 * Callback fired with a window event that runs loadData on the stored dictionary query pane and
 * always answers TRUE; the event argument plays no part.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.fxapp.form.control.dict.IDictQueryPane;

import javafx.stage.WindowEvent;

final class FxDictQueryLoadCallback implements Callback<WindowEvent, Boolean>  {
	private FxDictHandler handler;
	private IDictQueryPane pane;
	
	FxDictQueryLoadCallback(FxDictHandler handler,IDictQueryPane pane) {
		this.handler = handler;
		this.pane = pane;
	}

	@Override
	public final Boolean call(WindowEvent event) throws Throwable
	{
		pane.loadData();
		return Boolean.TRUE;
	}

}
