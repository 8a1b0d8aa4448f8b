/*
 * Collects the pictures from an .xls sheet's drawing patriarch into the builder's PictureSheet,
 * filing each one under the top-left cell of its anchor.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder;

import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item.NormalPictureItem;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct.PictureSheet;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class HSSFPictureSheetBuilder extends AbstractPictureSheetBuilder {
	@Override
	public PictureSheet build(Object wbSheet) {
		HSSFSheet hssfSheet = (HSSFSheet)wbSheet;
		HSSFPatriarch patriarch = hssfSheet.getDrawingPatriarch();
		// A sheet with no drawing, or a drawing with no shapes, returns the PictureSheet with
		// nothing added.
		if (patriarch == null || CollectionUtils.isEmpty(patriarch.getChildren())) {
			return pictureSheet;
		}
		
		List<?> shapes = patriarch.getChildren();
		for(int i = 0; i < shapes.size(); ++i) {
			Object shapeObj = shapes.get(i);
			// Only picture shapes are taken; any other child shapes of the patriarch are skipped.
			if (shapeObj instanceof HSSFPicture){
				HSSFPicture picture=(HSSFPicture)shapeObj;   
				HSSFClientAnchor clientAnchor = (HSSFClientAnchor) picture.getAnchor();
				HSSFPictureData data = picture.getPictureData();
				// The anchor's first column and row name the cell where the picture starts. A
				// picture spanning B2:D4 is filed under row 1, column 1, since both indexes are
				// zero-based.
				short colIndex = clientAnchor.getCol1();
				int rowIndex = clientAnchor.getRow1();
				addPictureItem(rowIndex, colIndex, new NormalPictureItem(data));
			}
		}
		
		return pictureSheet;
	}
}
