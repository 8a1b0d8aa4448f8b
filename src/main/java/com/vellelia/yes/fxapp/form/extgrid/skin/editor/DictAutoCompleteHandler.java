/*
 * Starts an auto-complete lookup for a dictionary cell when a mouse event arrives. It builds a
 * dictionary filter from the editor for this dict key and the behavior's type-def key, then asks
 * the dict handler to auto-complete with empty text against the editor's grid and a fresh unit
 * context. Any throwable is printed and swallowed.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.behavior.DictBehavior;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DictAutoCompleteHandler implements EventHandler<MouseEvent> {
	private IDictHandler handler;

	private String dictKey;

	private DictBehavior behavior;

	private InplaceDictEditor editor;

	DictAutoCompleteHandler(InplaceDictEditor editor, IDictHandler handler, String dictKey, DictBehavior behavior) {
		this.editor = editor;
		this.handler = handler;
		this.dictKey = dictKey;
		this.behavior = behavior;
	}

	@Override
	public final void handle(MouseEvent event) {
		try {
			IDictFilter filter = this.editor.getDictFilter(this.handler, this.dictKey, this.behavior.getTypeDefKey());
			// The behavior keeps the same filter instance that is passed to autoComplete below.
			this.behavior.setDictFilter(filter);
			this.handler.autoComplete(this.editor.context.getGrid(), this.editor.context.newUnitContext(), "", filter,
					null, this.editor.stateMask);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
