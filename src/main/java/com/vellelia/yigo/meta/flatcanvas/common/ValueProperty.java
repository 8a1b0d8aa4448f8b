package com.vellelia.yigo.meta.flatcanvas.common;

/**
 * A value that tells its listener when it is set to a different value.
 */
public class ValueProperty<T> {

	private T value = null;

	private IChangeListener changeListener = null;

	public T get() {
		return value;
	}

	/**
	 * Setting an equal value (or null again) does not notify.
	 */
	public void set(T value) {
		// Compared with equals, so an equal but distinct object counts as unchanged. The new
		// object is still stored.
		boolean changed = this.value == null ? value != null : !this.value.equals(value);
		this.value = value;
		if (changed && changeListener != null) {
			changeListener.fireChanged();
		}
	}

	public void setChangeListener(IChangeListener changeListener) {
		this.changeListener = changeListener;
	}
}
