/*
 * Collects the pictures from an .xlsx sheet by scanning its related document parts for drawings.
 * Each picture is filed in the builder's PictureSheet under the top-left cell of its anchor.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader.picture.builder;

import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.item.NormalPictureItem;
import com.vellelia.yes.excel.cmd.stamp.input.reader.picture.struct.PictureSheet;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class XSSFPictureSheetBuilder extends AbstractPictureSheetBuilder {
	@Override
	public PictureSheet build(Object wbSheet) {
		XSSFSheet xssfSheet = (XSSFSheet)wbSheet;
		List<POIXMLDocumentPart> documents = xssfSheet.getRelations();
		// A sheet with no related parts has no drawings, so the PictureSheet is returned without
		// additions.
		if (CollectionUtils.isEmpty(documents)) {
			return pictureSheet;
		}
		
		for(int i = 0; i < documents.size(); ++i) {
			POIXMLDocumentPart document = documents.get(i);
			// Sheet relations can include parts other than drawings, such as comments or tables;
			// only XSSFDrawing parts hold the shapes read here.
			if (document instanceof XSSFDrawing) {
				XSSFDrawing xssfDrawing = (XSSFDrawing)document;
				List<XSSFShape> shapes = xssfDrawing.getShapes();
				if (CollectionUtils.isEmpty(shapes)) {
					continue;
				}
				
				for(int j = 0; j < shapes.size(); ++j) {
					// drawings may also hold non-picture shapes such as text boxes
					if (!(shapes.get(j) instanceof XSSFPicture)) {
						continue;
					}
					XSSFPicture picture = (XSSFPicture) shapes.get(j);
				    XSSFPictureData data = picture.getPictureData();
				    // The anchor from getPreferredSize keeps the picture's starting cell, and only
				    // its first row and column are read. A picture starting at C5 is filed under
				    // row 4, column 2.
				    XSSFClientAnchor anchor = picture.getPreferredSize();
					short colIndex = anchor.getCol1();
					int rowIndex = anchor.getRow1();
					addPictureItem(rowIndex, colIndex, new NormalPictureItem(data));
				}
			}
		}
		
		return pictureSheet;
	}
}
