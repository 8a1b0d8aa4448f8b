/*
 * Draws a bordered text cell: a Rectangle behind a wrapping Text node. The setters only pass
 * colors, font and horizontal alignment to the two nodes, or store the vertical alignment. On each
 * layout pass, the rectangle fills the region and the text is wrapped inside a 2-pixel inset. The
 * text's vertical position is then computed from its wrapped height.
 */
package com.vellelia.yes.fxapp.report.fxexport;

import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class PreviewText extends Region {
	private Text textNode = null;

	private Rectangle rectNode = null;

	/**
	 * Read only in layoutChildren, where BASELINE is placed the same as TOP.
	 */
	private VPos verticalAlignment = VPos.TOP;

	public PreviewText(String text) {
		this.textNode = new Text(text);
		this.rectNode = new Rectangle();

		this.textNode.setTextAlignment(TextAlignment.LEFT);

		this.rectNode.setFill(Color.TRANSPARENT);
		this.rectNode.setStrokeType(StrokeType.INSIDE);
		this.rectNode.setStroke(Color.BLACK);

		// The rectangle is added first so its fill is drawn beneath the text.
		getChildren().addAll(new Node[] { this.rectNode, this.textNode });
	}

	public void setVerticalAlignment(VPos verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setHorizontalAlignment(TextAlignment horizontalAlignment) {
		this.textNode.setTextAlignment(horizontalAlignment);
	}

	public void setFont(Font font) {
		this.textNode.setFont(font);
	}

	public void setBackColor(Color color) {
		this.rectNode.setFill(color);
	}

	public void setForeColor(Color color) {
		this.textNode.setFill(color);
	}

	public void setBorderColor(Color color) {
		this.rectNode.setStroke(color);
	}

	@Override
	protected void layoutChildren() {

		double width = getWidth();
		double height = getHeight();

		// Subtracting 4 leaves a 2-pixel margin on the left and right.
		this.textNode.setWrappingWidth(width - 4);
		

		double textHeight = this.textNode.prefHeight(width - 4);
		
		double yPos = 2;

		switch (this.verticalAlignment) {
		case TOP:
		case BASELINE:
			yPos = 2;
			break;
		case CENTER:
			// Example: height 30 and text height 14 give 2 + (30 - 14 - 4) / 2 = 8. Text taller
			// than height minus 4 gives a value below 2, so the text spills past the top and
			// bottom.
			yPos = 2 + (height - textHeight - 4) / 2.0;
			break;
		case BOTTOM:
			// Keeps a 2-pixel gap between the text's bottom and the cell's bottom edge.
			yPos = height - 2 - textHeight;
			break;
		default:
			break;
		}
		this.textNode.resizeRelocate(2, yPos, width - 4, textHeight);

		this.rectNode.setX(0);
		this.rectNode.setY(0);
		this.rectNode.setWidth(width);
		this.rectNode.setHeight(height);

	}

}
