/*
 * A one-shot wait for a non-null value. Each invalidation reads the value, which also revalidates
 * it so that later changes fire again. Null values are ignored. The listener removes itself before
 * calling the consumer, so the consumer runs at most once, even if the consumer changes the value.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ObservableValue;

final class OnValueChangeListener implements InvalidationListener{
	private ObservableValue value;
	private Consumer consumer;
	
	OnValueChangeListener(ObservableValue value,Consumer consumer){
		this.value = value;
		this.consumer = consumer;
	}
	
	@Override
	public final void invalidated(Observable observable) {
		Object newValue = this.value.getValue();
		if(newValue != null){
			this.value.removeListener(this);
			this.consumer.accept(newValue);
		}
	}
}
