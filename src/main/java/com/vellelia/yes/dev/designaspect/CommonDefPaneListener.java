/*
 * Reacts to a change of the expanded TitledPane by logging the ids of the closed and the newly
 * expanded panes and calling showContainer on the new one. The field given at construction is not
 * used here; the local cast below shadows it.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.plugin.IAspect;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TitledPane;

final class CommonDefPaneListener implements ChangeListener<TitledPane>{
	private CommonDefDesignAspect aspect;
	
	CommonDefPaneListener(final CommonDefDesignAspect aspect) {
		this.aspect = aspect;
	}
	@Override
	public final void changed(ObservableValue<? extends TitledPane> obs, TitledPane old, TitledPane current) {
		TitledPane preTitledPane = old;
		TitledPane curTitledPane = current;
		if(preTitledPane!=null) {
			System.out.println("closed : " + preTitledPane.getId());
		}
		// A null current pane means every pane is collapsed, so nothing is shown.
		if(curTitledPane!=null) {
			System.out.println("expanded : " + curTitledPane.getId());
			// The expanded pane itself is cast to IAspect, so each pane in this group must
			// implement IAspect.
			IAspect aspect =(IAspect)curTitledPane;
			aspect.showContainer();
		}
		
	}
}
