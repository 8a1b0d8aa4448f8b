/*
 * Callback receiving a changed grid selection's row and column bounds.
 */
package com.vellelia.yes.dev.report.impl;

public abstract interface IGridSelectRangeListener {
	public void fireSelectRangeChanged(int rowStart,int rowEnd,int colStart,int colEnd,int type);
}
