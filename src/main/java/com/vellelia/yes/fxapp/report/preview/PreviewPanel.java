/*
 * Hosts the Swing ContentPreviewPane inside JavaFX through a SwingNode, so a report page drawn
 * with Java2D appears in a JavaFX layout. setOutputPage sizes this StackPane the same way the
 * Swing pane sizes itself, then passes the page on.
 */
package com.vellelia.yes.fxapp.report.preview;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.print.g2dexport.G2DUnitTrans;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.awt.Color;

import javafx.embed.swing.SwingNode;
import javafx.scene.layout.StackPane;

public class PreviewPanel extends StackPane {
	
	private ContentPreviewPane contentPane = null;
	private G2DUnitTrans unitTrans = new G2DUnitTrans();
	
	public PreviewPanel(IResourceResolver resourceResolver) {
		SwingNode swingNode = new SwingNode();
		contentPane = new ContentPreviewPane(resourceResolver);
		contentPane.setBackground(Color.WHITE);
		swingNode.setContent(contentPane);
		
		getChildren().add(swingNode);
	}
	
	public void setOutputPage(OutputPage outputPage) {
		int pageWidth = 0;
		int pageHeight = 0;
		// Orientation 0 keeps the page's width and height; any other value swaps them. For
		// example, a 100 by 200 page at orientation 0 scales to 134 by 269 and gets a preferred
		// size of 140 by 275, which leaves room for the pane's 3-pixel border on each side.
		pageWidth = (outputPage.getPaperOrientation() == 0) ? outputPage.getPageWidth() : outputPage.getPageHeight();
		pageHeight = (outputPage.getPaperOrientation() == 0) ? outputPage.getPageHeight() : outputPage.getPageWidth();
				
		int width = (int)(ContentPreviewPane.HARD_RATIO * pageWidth);
		int height = (int)(ContentPreviewPane.HARD_RATIO * pageHeight);
		setPrefSize(width + 6, height + 6);
		
		contentPane.setOutputPage(outputPage);
	}
}
