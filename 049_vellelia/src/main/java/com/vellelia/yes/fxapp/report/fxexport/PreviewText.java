/*
 * Draws one report cell as wrapped text over a bordered, filled rectangle, with a 2-pixel inset on
 * every side. The setters only store colours, font and alignment. Each layout pass recomputes the
 * text height from the current width and places the text vertically from the stored alignment. The
 * rectangle is added first so it paints beneath the text.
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
	private VPos verticalAlignment = VPos.TOP;

	public PreviewText(String text) {
		textNode = new Text(text);
		rectNode = new Rectangle();

		textNode.setTextAlignment(TextAlignment.LEFT);
		rectNode.setFill(Color.TRANSPARENT);
		// The INSIDE stroke keeps the border within the rectangle's bounds, so it is never clipped
		// or pushed past the cell.
		rectNode.setStrokeType(StrokeType.INSIDE);
		rectNode.setStroke(Color.BLACK);

		getChildren().addAll(rectNode, textNode);
	}

	public void setVerticalAlignment(VPos verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setHorizontalAlignment(TextAlignment alignment) {
		textNode.setTextAlignment(alignment);
	}

	public void setFont(Font font) {
		textNode.setFont(font);
	}

	public void setBackColor(Color c) {
		rectNode.setFill(c);
	}

	public void setForeColor(Color c) {
		textNode.setFill(c);
	}

	public void setBorderColor(Color c) {
		rectNode.setStroke(c);
	}

	protected void layoutChildren() {
		double w = getWidth();
		double h = getHeight();

		// Wrapping at w - 4 leaves the 2-pixel margin on the left and right.
		textNode.setWrappingWidth(w - 4);

		double temp = textNode.prefHeight(w - 4);
		double y = 2;

		switch (verticalAlignment) {
		case TOP:
		// BASELINE has no separate handling and is placed like TOP.
		case BASELINE:
			y = 2;
			break;
		case CENTER:
			// Centres the text within the inset area: with h = 40 and a text height of 16, y = 2 +
			// (40 - 16 - 4) / 2 = 12.
			y = 2 + (h - temp - 4) / 2;
			break;
		case BOTTOM:
			y = h - 2 - temp;
		}

		textNode.resizeRelocate(2, y, w - 4, temp);

		rectNode.setX(0);
		rectNode.setY(0);
		rectNode.setWidth(w);
		rectNode.setHeight(h);
	}
}
