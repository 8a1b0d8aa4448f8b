/*
 * Lays out a section's title labels and editor nodes in two columns, one row per visible editor,
 * and returns the vertical position below the last row.
 */
package com.vellelia.yes.dev.prop2.util;

import com.vellelia.yes.dev.prop2.base.PropertyCluster;
import com.vellelia.yes.dev.prop2.base.SectionContainer;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.control.Label;

public class LayoutChildrenUtil {
	
	/**
	 * Titles and editor nodes are fetched by the same index, so both lists need at least
	 * properties.size() entries; properties is read only for its size.
	 */
	public static double normalSectionLayout(ArrayList<PropertyCluster> properties, SectionContainer section, double insideWidth,double maxFirst,
			double secondWidth
			, double left
			, double vPos
			, double VGap
			, double HGap
			, double MinHeight
			
			){
		Label title;
		Node editorNode;
		ArrayList<Label> titles = section.getTitles();
		ArrayList<Node> editorNodes = section.getEditorNodes();
		
		double secondHPos = left + maxFirst + HGap;
		int size = properties.size();
		for (int j = 0; j < size; j++) {
			title = titles.get(j);
			editorNode = editorNodes.get(j);

			// Rows with a hidden editor are skipped entirely, so their title is not moved and
			// takes no space.
			if (editorNode.isVisible()) {
				double titleHeight = Math.max(title.prefHeight(maxFirst), MinHeight);
				double editorHeight = Math.max(editorNode.prefHeight(-1),
						MinHeight);
				
				title.resizeRelocate(left, vPos, maxFirst, titleHeight);
				editorNode.resizeRelocate(secondHPos, vPos, secondWidth,
						editorHeight);
				// The row advances by the taller cell plus VGap; e.g. title 18 and editor 30 with
				// MinHeight 24 and VGap 4 add 34.
				vPos += Math.max(titleHeight, editorHeight) + VGap;
			}
		}
		return vPos;
	}
}
