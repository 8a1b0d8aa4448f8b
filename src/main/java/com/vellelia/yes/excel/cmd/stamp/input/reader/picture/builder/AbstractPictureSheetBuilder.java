/*
 * Base for builders that file a sheet's pictures into a PictureSheet by anchor row and column.
 * Each builder owns one PictureSheet, created in its constructor, so repeated build calls add to
 * that same instance.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder;

import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item.IPictureDataItem;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct.PictureSheet;

public abstract class AbstractPictureSheetBuilder {
	protected PictureSheet pictureSheet = null;
	
	public AbstractPictureSheetBuilder() {
		pictureSheet = new PictureSheet();
	}
	
	protected void addPictureItem(int rowIndex, int colIndex, IPictureDataItem pictureItem) {
		pictureSheet.addPicture(rowIndex, colIndex, pictureItem);
	}
	
	/**
	 * 创建PictureSheet
	 */
	public abstract PictureSheet build(Object wbSheet);
}
