package com.vellelia.yes.design.basis.struct;

/**
 * One entry of a combo box in the designer: the stored value, the text shown for it and,
 * optionally, the meta object the entry stands for. Equality compares only the value, so an item
 * also equals a bare value matching it.
 */
public class BaseComboItem<T> {

	private T value = null;

	private String text = "";

	private Object metaObject = null;

	public BaseComboItem(T value, String text) {
		this.value = value;
		this.text = text;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getMetaObject() {
		return metaObject;
	}

	public void setMetaObject(Object metaObject) {
		this.metaObject = metaObject;
	}

	@Override
	public String toString() {
		// Combo boxes show the text, not the value.
		return text;
	}

	@Override
	public boolean equals(Object obj) {
		// A bare value is compared directly, so item.equals("A") is true for value "A" but
		// "A".equals(item) is false; keep the item on the left.
		Object other = obj instanceof BaseComboItem ? ((BaseComboItem<?>) obj).getValue() : obj;
		return value == null ? other == null : value.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes the value alone, as equals needs; text and metaObject play no part.
		return value == null ? 0 : value.hashCode();
	}
}
