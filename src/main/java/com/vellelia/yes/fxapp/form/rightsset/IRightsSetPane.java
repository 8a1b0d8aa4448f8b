/*
 * Contract each rights tab's content follows: edit mode, reload, save.
 */
package com.vellelia.yes.fxapp.form.rightsset;

public interface IRightsSetPane {
	public void setEnable(boolean b);
	
	public void reLoadData() throws Throwable;
	
	public void saveRights() throws Throwable;
}
