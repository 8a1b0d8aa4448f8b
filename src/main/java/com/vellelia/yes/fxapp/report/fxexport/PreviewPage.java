/*
 * Builds a print-preview page as absolutely positioned child nodes. build walks the output grid
 * section by section, starting at the page's top and left margins and stacking each section below
 * the previous one. Each cell becomes an image, a barcode image or a PreviewText node sized from
 * its row height and column width. Positions are stored in each node's properties and read back in
 * layoutChildren. setOutputPage must come before build, and build appends without clearing, so
 * clear should precede a rebuild.
 */
package com.vellelia.yes.fxapp.report.fxexport;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColumn;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputGrid;
import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.print.g2dexport.MatrixToImageUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;

import javafx.collections.ObservableMap;
import javafx.embed.swing.SwingFXUtils;
import javafx.print.Paper;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class PreviewPage extends Region {
    private static final String X = "x";
    private static final String Y = "y";
    private static final String W = "w";
    private static final String H = "h";

    private OutputPage outputPage = null;
    private Paper paper = null;

    public PreviewPage() {
        this.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
    }

    /**
     * Positions are kept as boxed Doubles so layoutChildren can cast them back directly.
     */
    private static final void setPos(Node node, int x, int y, int w, int h) {
        ObservableMap<Object, Object> props = node.getProperties();
        props.put(X, Double.valueOf(x));
        props.put(Y, Double.valueOf(y));
        props.put(W, Double.valueOf(w));
        props.put(H, Double.valueOf(h));
    }

    public void add(Node node, int x, int y, int w, int h) {
        setPos(node, x, y, w, h);
        this.getChildren().add(node);
    }

    public void setOutputPage(OutputPage outputPage) {
        this.outputPage = outputPage;
    }

    public void build() {
        OutputGrid grid = this.outputPage.getGrid();
        int sectionCount = grid.size();

        int sy = 0;
        int sx = 0;

        sy = trans(outputPage.getTopMargin());
        sx = trans(outputPage.getLeftMargin());

        for (int s = 0; s < sectionCount; s++) {
            OutputSection section = grid.get(s);

            // buildSection returns its total height, which moves the next section's top edge down.
            sy += buildSection(section, sy, sx);
        }
    }

    // --- private ---
    // 0.01 英寸单位换算为像素，四舍五入
    private int trans(int value) {
        // value * 48 is integer arithmetic before the double division; adding 0.5 and truncating
        // rounds half up for non-negative input, e.g. 254 gives 96.0 + 0.5, truncated to 96, and
        // 100 gives 37.8 + 0.5, truncated to 38.
        return (int) ((value * 48 / 127.0) + 0.5);
    }

    private int buildSection(OutputSection section, int sy, int sx) {
        int rowCount = section.getRowCount();
        int colCount = section.getColumnCount();

        int y = 0;
        for (int r = 0; r < rowCount; r++) {
            OutputRow row = section.getRow(r);
            int h = trans(row.getHeight());

            int x = sx;
            for (int c = 0; c < colCount; c++) {
                OutputColumn col = section.getColumn(c);
                // Assumes every row holds at least colCount cells.
                OutputCell cell = row.get(c);
                int w = trans(col.getWidth());

                Node node = getPreviewNode(cell, h, w);
                // The extra pixel in width and height makes neighbouring cells overlap by one
                // pixel, since x advances by w alone, so adjacent borders share a line.
                add(node, x, sy + y, w + 1, h + 1);

                x += w;
            }
            y += h;
        }

        // The sum of row heights only, excluding sy, which is what build needs to advance.
        return y;
    }

	/**
	 * An image path takes precedence, then a barcode show type, then plain text. A barcode failure
	 * returns an empty image node.
	 */
	private Node getPreviewNode(OutputCell cell, int h, int w) {
		if (cell.getImageURL() != null && !cell.getImageURL().isEmpty()) {
			PreviewImage imageNode = new PreviewImage();
			try {
				// If the file is missing, the node is returned without an image but still occupies
				// its cell.
				imageNode.setImage(new Image(new FileInputStream(cell.getImageURL())));
				imageNode.setFitHeight(h);
				imageNode.setFitWidth(w);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return imageNode;
		} else if (!StringUtil.isBlankOrNull(cell.getShowType())) {
			PreviewImage imageNode = new PreviewImage();
			try {
				// The barcode is rendered at the cell's pixel size and then converted from an AWT
				// image to a JavaFX image.
				imageNode.setImage(SwingFXUtils.toFXImage(
						MatrixToImageUtil.text2Barcode(cell.getText(), w, h, cell.getShowType(), cell.getEncodingType(),
								cell.getErrorCorrectionLevel(), cell.getMargin()),
						null));
				imageNode.setFitHeight(h);
				imageNode.setFitWidth(w);
			} catch (Exception e) {
				// A failed barcode leaves the image empty so the cell keeps its place on the page.
				e.printStackTrace();
			}
			return imageNode;
		} else {
			PreviewText textNode = new PreviewText(cell.getText());

			textNode.setBackColor(PreviewUtil.getColor(cell.getBackColor()));
			textNode.setForeColor(PreviewUtil.getColor(cell.getForeColor()));

			OutputDisplay display = cell.getDisplay();
			// The numeric alignment codes from the display are mapped by PreviewUtil, where
			// unknown codes become CENTER.
			textNode.setFont(PreviewUtil.getFont(display.getFont()));
			textNode.setVerticalAlignment(PreviewUtil.getVerticalAlignment(display.getVerticalAlignment()));
			textNode.setHorizontalAlignment(PreviewUtil.getHorizontalAlignment(display.getHorizontalAlignment()));

			return textNode;
		}
	}

    protected void layoutChildren() {
        for (Iterator<Node> it = this.getChildren().iterator(); it.hasNext();) {
            Node node = it.next();
            
            // Every child must have been placed through add; a missing key leaves null, and
            // unboxing it for resizeRelocate throws.
            Double x = (Double)node.getProperties().get("x");
            Double y = (Double)node.getProperties().get("y");
            Double w = (Double)node.getProperties().get("w");
            Double h = (Double)node.getProperties().get("h");
            
            node.resizeRelocate(x, y, w, h);
        }
    }

    public void clear() {
        this.getChildren().clear();
    }
}
