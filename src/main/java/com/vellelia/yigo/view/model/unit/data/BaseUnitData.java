package com.vellelia.yigo.view.model.unit.data;

import com.vellelia.yigo.view.model.unit.IUnitData;

/**
 * The common part of the unit data: a value and the caption it is shown with. setValue takes the
 * value as the kind keeps it (convert) and tells whether it changed; units of different kinds
 * compare by caption.
 */
public abstract class BaseUnitData implements IUnitData {

	protected Object value = null;

	protected Object oldValue = null;

	/**
	 * Empty by default, but the two-argument constructor and setCaption keep null as given, so
	 * getCaption can return null.
	 */
	protected String caption = "";

	protected BaseUnitData() {
	}

	protected BaseUnitData(Object value, String caption) {
		// convert runs from the constructor, before a subclass's own fields are set.
		this.value = convert(value);
		this.caption = caption;
	}

	/** The value in the type this kind keeps. */
	protected abstract Object convert(Object value);

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public boolean setValue(Object value) {
		Object newValue = convert(value);
		// Replaced on every call, even without a change: after setting 5 and then 5 again,
		// getOldValue is 5.
		oldValue = this.value;
		// Compared after convert; BigDecimal.equals counts scale, so 1.0 after 1.00 counts as a
		// change.
		boolean changed = this.value == null ? newValue != null : !this.value.equals(newValue);
		this.value = newValue;
		return changed;
	}

	@Override
	public Object getOldValue() {
		return oldValue;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	@Override
	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	public boolean isNullValue() {
		return value == null;
	}

	/** Null values first; values of the same kind by their order, others by caption. */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compareTo(IUnitData other) {
		Object a = getValue();
		Object b = other == null ? null : other.getValue();
		if (a == null || b == null) {
			// Null sorts first and two nulls are equal: null against 3 gives -1, 3 against null
			// gives 1.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		// The natural order only within one class; values of different classes fall back to the
		// captions, a null caption reading as "".
		if (a.getClass() == b.getClass() && a instanceof Comparable) {
			return ((Comparable) a).compareTo(b);
		}
		String c1 = getCaption() == null ? "" : getCaption();
		String c2 = other.getCaption() == null ? "" : other.getCaption();
		return c1.compareTo(c2);
	}

	@Override
	public String toString() {
		// Can be null, as the caption can.
		return caption;
	}
}
