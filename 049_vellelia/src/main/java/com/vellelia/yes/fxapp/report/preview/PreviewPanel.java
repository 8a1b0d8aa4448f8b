/*
 * JavaFX wrapper that hosts a ContentPreviewPane in a SwingNode and keeps its own preferred size
 * in step with the Swing panel, so an enclosing ScrollPane sees the scaled paper size.
 */
package com.vellelia.yes.fxapp.report.preview;

import com.vellelia.yes.report.print.paper.IPrintPaper;
import com.vellelia.yigo.report.delegate.IResourceResolver;

import java.awt.Color;

import javafx.embed.swing.SwingNode;
import javafx.scene.layout.StackPane;

public class PreviewPanel extends StackPane {

	private ContentPreviewPane contentPane = null;

	public PreviewPanel(IResourceResolver resolver) {
		SwingNode contentSwingNode = new SwingNode();
		contentPane = new ContentPreviewPane(resolver);
		contentPane.setBackground(Color.WHITE);
		contentSwingNode.setContent(contentPane);
		getChildren().add(contentSwingNode);
	}

	public void setOutputPaper(IPrintPaper printPaper) {
		int w = printPaper.getOrientation() == 0 ? printPaper
				.getWidth() : printPaper.getHeight();
		int h = printPaper.getOrientation() == 0 ? printPaper
				.getHeight() : printPaper.getWidth();
		// Same arithmetic as ContentPreviewPane.setOutputPaper, including the 6 border pixels,
		// with width and height swapped for a non-zero orientation.
		this.setPrefSize((int) (ContentPreviewPane.HARD_RATIO * w) + 6,
				(int) (ContentPreviewPane.HARD_RATIO * h) + 6);
		this.contentPane.setOutputPaper(printPaper);
	}
}
