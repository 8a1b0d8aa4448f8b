/*
 * Lays out one report OutputPage as absolutely positioned JavaFX nodes. After setOutputPage,
 * build() stacks the grid's sections top to bottom, starting at the page's top and left margins.
 * Each section places one node per cell: an image, a barcode or a styled text. add records each
 * node's box in its properties map, and layoutChildren reads those boxes back on every layout pass
 * to size and place the children. clear() empties the page before a rebuild.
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

	/**
	 * X, Y, W and H are the keys under which setPos stores a child's box. layoutChildren reads
	 * them back by the same keys.
	 */
	private static final String X = "x";

	private static final String Y = "y";

	private static final String W = "w";

	private static final String H = "h";

	private OutputPage outputPage = null;

	private Paper paper = null;

	public PreviewPage() {
		setBackground(new Background(new BackgroundFill[] { new BackgroundFill(Color.WHITE, null, null) }));
	}

	/**
	 * The values are boxed as Double because layoutChildren casts them back to Double.
	 */
	private static final void setPos(Node node, int x, int y, int w, int h) {
		ObservableMap<Object, Object> properties = node.getProperties();
		properties.put(X, (double) x);
		properties.put(Y, (double) y);
		properties.put(W, (double) w);
		properties.put(H, (double) h);
	}

	/**
	 * Every child must enter through here. A child added straight to getChildren() has no stored
	 * box, and layoutChildren would throw when unboxing it.
	 */
	public void add(Node node, int x, int y, int w, int h) {
		setPos(node, x, y, w, h);
		this.getChildren().add(node);
	}

	public void setOutputPage(OutputPage outputPage) {
		this.outputPage = outputPage;
	}

	/**
	 * setOutputPage must come first, otherwise outputPage is null. Existing children are not
	 * removed, so clear() must run before a rebuild.
	 */
	public void build() {
		OutputGrid outputGrid = this.outputPage.getGrid();
		int size = outputGrid.size();
		int yPos = trans(outputPage.getTopMargin());
		int xPos = trans(outputPage.getLeftMargin());
		for (int i = 0; i < size; i++) {
			OutputSection section = outputGrid.get(i);
			// buildSection returns the section's total height, so the next section starts directly
			// below it.
			yPos += buildSection(section, yPos, xPos);
		}
	}

	// Scales a report dimension to screen pixels, rounded to the nearest pixel.
	private int trans(int dim) {

		// For example, dim 254 gives 254*48/127.0 = 96.0, plus 0.5, truncated to 96. Dim 100 gives
		// 37.795, plus 0.5, truncated to 38.
		return (int) ((dim * 48 / 127.0) + 0.5);
	}

	/**
	 * Every row spans all of the section's columns. Cell width comes from the column, height from
	 * the row, and the method returns the summed row heights.
	 */
	private int buildSection(OutputSection section, int yPos, int xPos) {
		int rowCount = section.getRowCount();
		int colCount = section.getColumnCount();

		OutputRow row = null;
		OutputCell cell = null;
		OutputColumn column = null;
		Node node = null;

		int sectionYPos = 0;
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			int sectionXPos = xPos;
			row = section.getRow(rowIndex);
			int rowHeight = trans(row.getHeight());
			for (int colIndex = 0; colIndex < colCount; colIndex++) {
				column = section.getColumn(colIndex);
				cell = row.get(colIndex);
				int columnWidth = trans(column.getWidth());
				node = getPreviewNode(cell, rowHeight, columnWidth);
				// The box is one pixel larger than the step to the next cell, so adjacent cells
				// overlap by one pixel.
				add(node, sectionXPos, yPos + sectionYPos, columnWidth + 1, rowHeight + 1);
				sectionXPos += columnWidth;
			}
			sectionYPos += rowHeight;
		}
		return sectionYPos;
	}

	/**
	 * Cell types are checked in priority order: a non-empty image path first, then a non-blank
	 * barcode show type, and plain text otherwise.
	 */
	private Node getPreviewNode(OutputCell cell, int height, int width) {
		if (cell.getImageURL() != null && !cell.getImageURL().isEmpty()) {
			PreviewImage previewImage = new PreviewImage();
			try {
				// The image URL is opened as a local file path. A missing file prints a stack
				// trace and leaves the PreviewImage empty.
				Image image = new Image(new FileInputStream(cell.getImageURL()));
				previewImage.setImage(image);
				previewImage.setFitHeight(height);
				previewImage.setFitWidth(width);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return previewImage;
		} else if (!StringUtil.isBlankOrNull(cell.getShowType())) {
			PreviewImage newImage = new PreviewImage();
			try {
				Image img = SwingFXUtils.toFXImage(MatrixToImageUtil.text2Barcode(cell.getText(), width, height,
						cell.getShowType(), cell.getEncodingType(), cell.getErrorCorrectionLevel(), cell.getMargin()),
						null);
				newImage.setImage(img);
				newImage.setFitHeight(height);
				newImage.setFitWidth(width);
				return newImage;
			} catch (Exception e) {
				e.printStackTrace();
				// A failed barcode returns an empty image so the cell keeps its place on the page.
				return newImage;
			}
		} else {
			PreviewText text = new PreviewText(cell.getText());

			// getColor requires non-null back and fore colors, and cell.getDisplay() must also be
			// non-null.
			text.setBackColor(PreviewUtil.getColor(cell.getBackColor()));
			text.setForeColor(PreviewUtil.getColor(cell.getForeColor()));

			OutputDisplay display = cell.getDisplay();
			text.setFont(PreviewUtil.getFont(display.getFont()));
			text.setVerticalAlignment(PreviewUtil.getVerticalAlignment(display.getVerticalAlignment()));
			text.setHorizontalAlignment(PreviewUtil.getHorizontalAlignment(display.getHorizontalAlignment()));

			return text;
		}
	}

	/**
	 * Applies the box stored by setPos to every child on each layout pass.
	 */
	@Override
	protected void layoutChildren() {

		Iterator<Node> it = getChildren().iterator();

		Node child = null;
		while (it.hasNext()) {
			child = it.next();
			Double c_x = (Double) child.getProperties().get(X);
			Double c_y = (Double) child.getProperties().get(Y);
			Double c_w = (Double) child.getProperties().get(W);
			Double c_h = (Double) child.getProperties().get(H);
			child.resizeRelocate(c_x, c_y, c_w, c_h);
		}
	}

	public void clear() {
		this.getChildren().clear();
	}

}
