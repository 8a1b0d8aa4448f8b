/*
 * Callbacks that grid parts use to report scroll, size and corner changes and to query content
 * widths.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

public interface IExtGridSkinlListener {
	void   fireXScrollPosChanged();
	
	void   fireYScrollPosChanged();
	
	void   fireRowHeightChanged(int index);
	
	void   fireColumnWidthChanged();
	
	void   fireCornerWidthChanged();
	
	int    getContentBestWidth(int index);
}
