/*
 * Holds the picker's on-showing handler as a property and keeps at most one matching ON_SHOWING
 * handler registered. Each invalidation first removes the handler added last time, then adds the
 * current value if it is not null.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.property.ObjectPropertyBase;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 字典列表触发显示事件属性
 *
 */
final class DictPickerOnShowingProperty extends ObjectPropertyBase<EventHandler<Event>> {

	private DictPicker picker;
	/**
	 * The handler this property last added to the picker, kept so it can be removed when the value
	 * changes.
	 */
	private EventHandler<Event> handler;
	
	 DictPickerOnShowingProperty(DictPicker picker){
		 this.picker = picker;
	 }
	
	@Override
	protected final void invalidated() {
		if (this.handler != null) {
			this.picker.removeEventHandler(DictPicker.ON_SHOWING, this.handler);
		}
		this.handler = this.get();
		if (this.handler != null) {
			this.picker.addEventHandler(DictPicker.ON_SHOWING, this.handler);
		}
	}

	@Override
	public Object getBean() {
		return picker;
	}

	@Override
	public String getName() {
		return "onShowing"; //$NON-NLS-1$
	}
}
