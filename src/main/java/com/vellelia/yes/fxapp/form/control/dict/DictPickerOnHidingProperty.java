package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.property.ObjectPropertyBase;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 字典列表触发隐藏事件属性
 *
 */
final class DictPickerOnHidingProperty extends ObjectPropertyBase<EventHandler<Event>> {

	private DictPicker picker;
	private EventHandler<Event> handler;
	
	 DictPickerOnHidingProperty(DictPicker picker){
		 this.picker = picker;
	 }
	
	/**
	 * Every change, null included, replaces the ON_HIDING handler this property registered on the
	 * picker with the current value.
	 */
	@Override
	protected final void invalidated() {
		if (this.handler != null) {
			this.picker.removeEventHandler(DictPicker.ON_HIDING, this.handler);
		}
		this.handler = this.get();
		if (this.handler != null) {
			this.picker.addEventHandler(DictPicker.ON_HIDING, this.handler);
		}
	}

	@Override
	public Object getBean() {
		return picker;
	}

	@Override
	public String getName() {
		return "onHiding";  //$NON-NLS-1$
	}

}
