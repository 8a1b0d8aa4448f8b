/*
 * On a mouse event, when the Dict is flagged for rebuild, it resolves the item key once from the
 * handler using an empty context. It then sets the secondary type from the handler's dict type for
 * that key, or to 3 when the key is null or empty.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.view.model.unit.context.UnitContext;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DictRebuildHandler implements EventHandler<MouseEvent> {

	private Dict dict;

	DictRebuildHandler(Dict dict) {
		this.dict = dict;
	}

	@Override
	public final void handle(final MouseEvent event) {
		try {
			if (this.dict.needRebuild) {
				if (this.dict.itemKey == null) {
					this.dict.itemKey = this.dict.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
				}
				if (this.dict.itemKey != null && !this.dict.itemKey.isEmpty()) {
					int type = this.dict.getHandler().getDictType(this.dict.itemKey);
					this.dict.setSecondaryType(type);
				} else {
					this.dict.setSecondaryType(3);
				}
			}
		} catch (final Throwable e) {
			// Failures are printed and rethrown unchecked, since EventHandler.handle cannot throw
			// checked exceptions; needRebuild is left as it was.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
