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
	
	 DictPickerOnHidingProperty(DictPicker picker){
		 this.picker = picker;
	 }
	
	/**
	 * Every change, null included, replaces the picker's ON_HIDING handler with the current value.
	 */
	@Override
	protected final void invalidated() {
		picker.setOnHiding(get());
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
