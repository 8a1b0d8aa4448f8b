package com.vellelia.yigo.view.model.unit;


/**
 * How a unit (an editor or a cell) turns values between the data and its display, and checks them.
 */
public interface IUnitBehavior {
	/**
	 * The result tells whether the value was taken into DestData.
	 */
	public boolean checkAndSet(String Key, int Row, int Col, IUnitData DestData, Object Value) throws Throwable;
	public String checkValid(String StrValue);
	/**
	 * Each cell can hold its own copy and change it alone.
	 */
	public IUnitBehavior cloneBehavior();
	public String getTypeDefKey();
	public Object newEditor(String Key, int Row, int Col, IUnitData Data);
	public IUnitData newUnitData();
	public void setTypeDefKey(String TypeDefKey);
}
