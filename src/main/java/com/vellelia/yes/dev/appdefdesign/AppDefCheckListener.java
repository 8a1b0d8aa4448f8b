/*
 * Relays a checkbox change on a tree item to the aspect and then records it by running an empty
 * command through DoCmd, unless the aspect is loading check states.
 */
package com.vellelia.yes.dev.appdefdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class AppDefCheckListener implements ChangeListener<Boolean>{

	private PathCheckItem item;
	private AppDefDesignAspect aspect;

	AppDefCheckListener(AppDefDesignAspect aspect, PathCheckItem item) {
		this.aspect = aspect;
		this.item = item;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		// Returns early while loadingCheckStatue is set, so check changes made during loading are
		// not treated as edits.
		if (aspect.loadingCheckStatue) return;

		try {
			aspect.changeItemSelectStatus(this.item, newValue);
			DoCmd.doCmd(aspect.editor, aspect, new EmptyCmd());
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
	}
	
}
