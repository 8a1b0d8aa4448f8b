/*
 * Listens for changes to a Boolean selected state and, when the new value is true, adds the layout
 * component to its site's selection model, passing true as the second argument.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RightMenuButtonSelectListener implements ChangeListener<Boolean> {
	private BaseLayoutComponent component;
	private impl_RightMenuButton button;

	RightMenuButtonSelectListener(impl_RightMenuButton button, BaseLayoutComponent component) {
		this.button = button;
		this.component = component;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> ov, Boolean oldObject, Boolean newObject) {
		Boolean isSeleted = newObject;
		
		// Only a change to selected adds the component to the selection; deselecting leaves the
		// selection as it is.
		if (isSeleted) {
			// The site is looked up on every change rather than stored, so whatever site the
			// component has at that moment is used.
			ILayoutComponentSite site = this.component.getSite();
			site.getSelectionModel().add(this.component, true);
		}
	}

}
