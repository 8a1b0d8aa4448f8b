/*
 * Handles a mouse event on a Dict control: it looks up the dictionary filter for the control's
 * item key, clears the control's needAutoComplete flag, then asks the control's handler to
 * auto-complete with the empty unit context, empty text and that filter.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 字典自动完成点击监听器
 *
 */
final class DictAutoCompleteHandler  implements EventHandler<MouseEvent> {

	private Dict dict;
	
	DictAutoCompleteHandler(Dict dict){
		this.dict = dict;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		try {
			IDictFilter filterList = dict.getDictFilter(dict.itemKey);
			dict.needAutoComplete = false;
			dict.getHandler().autoComplete(dict,UnitContext.EMPTYCONTEXT, "", filterList, null, dict.stateMask);
		} catch (Throwable e) {
			// Any Throwable, errors included, is printed and swallowed, so the mouse event never
			// fails.
			e.printStackTrace();
		}
	}
}
