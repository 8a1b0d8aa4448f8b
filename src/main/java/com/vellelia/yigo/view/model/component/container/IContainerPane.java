/*
 * A pane with a key, full and short captions, four margins and a popup width and height as DefSize
 * values, a resize flag, a single-check flag, and toPane giving its client object.
 */
package com.vellelia.yigo.view.model.component.container;

import com.vellelia.yigo.common.def.DefSize;

/**
 * A pane a container shows (a form, a workspace).
 */
public interface IContainerPane {
	public boolean canResizable();
	public void clean();
	public String getAbbrCaption();
	public DefSize getBottomMargin();
	public String getCaption();
	public String getKey();
	public DefSize getLeftMargin();
	public DefSize getPopHeight();
	public DefSize getPopWidth();
	public DefSize getRightMargin();
	public DefSize getTopMargin();
	public boolean needCheckSingle();
	public Object toPane();
}
