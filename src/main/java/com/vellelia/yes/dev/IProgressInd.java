/*
 * Lets a component switch a busy indicator on and off.
 */
package com.vellelia.yes.dev;

public interface IProgressInd {

	public void show();

	public void hide();

}
