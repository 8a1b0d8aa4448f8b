package com.vellelia.yigo.view.model.unit;

/**
 * The value of a unit (an editor or a cell) with its shown caption. setValue tells whether the
 * value changed.
 */
public interface IUnitData extends Comparable<IUnitData> {
	/**
	 * The kinds shown return 0 any, 1 boolean, 2 date, 3 dict, 4 number, 6 string.
	 */
	public int getType();
	public Object getValue();
	/** The value before the last setValue. */
	public Object getOldValue();
	/**
	 * Declares Throwable here, though the BaseUnitData override throws nothing.
	 */
	public boolean setValue(Object value) throws Throwable;
	public String getCaption();
	public void setCaption(String caption);
	public boolean isNullValue();
}
