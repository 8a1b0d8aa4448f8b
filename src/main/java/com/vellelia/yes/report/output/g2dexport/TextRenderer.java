package com.vellelia.yes.report.output.g2dexport;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.StringTokenizer;

/**
 * Static text drawing helpers. Vertical and horizontal constants share the values 1 to 3, so
 * callers must pass each to the matching parameter; any other value falls into the centred branch.
 */
public class TextRenderer {
	public final static int DT_TOP = 1;
	public final static int DT_BOTTOM = 2;
	public final static int DT_VCENTER = 3;

	public final static int DT_LEFT = 1;
	public final static int DT_RIGHT = 2;
	public final static int DT_CENTER = 3;

	/**
	 * Draws one unwrapped line. The text may overflow the box, and it is not clipped.
	 */
	public static void drawSimpleLineText(Graphics g, Font font, String text, int x, int y, int width, int height,
			int align, int valign) {

		if (text == null || text.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		FontRenderContext frc = g2.getFontRenderContext();
		TextLayout tl = new TextLayout(text, font, frc);
		float drawX = x, drawY = y;
		switch (valign) {
		case TextRenderer.DT_TOP:
			drawY += tl.getAscent();
			break;
		case TextRenderer.DT_BOTTOM:
			drawY = y + height - tl.getDescent();
			break;
		default: {
			// The baseline is placed at the middle of the box plus half the ascent, e.g. y=0,
			// height=20, ascent=10 gives a baseline of 15. Descent is ignored, so centring is
			// approximate.
			drawY = y + (height + tl.getAscent()) / 2.0f;
		}
			break;
		}
		switch (align) {
		case TextRenderer.DT_LEFT:
			drawX = x;
			break;
		case TextRenderer.DT_RIGHT:
			drawX = x + width - tl.getAdvance();
			break;
		default: {
			drawX = x + (width - tl.getAdvance()) / 2.0f;
		}
			break;
		}
		tl.draw(g2, drawX, drawY);
		return;
	}

	/**
	 * Draws a single line. If the text is wider than the box, it is cut at character boundaries
	 * and "..." is added. Zero width returns early, but a negative width is not guarded.
	 */
	public static void drawLimitedText(Graphics g, Font font, String text, int x, int y, int width, int height,
			int align, int valign) {

		if (text == null || text.isEmpty() || width == 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		AttributedCharacterIterator paragraph = getAttributedText(text, font);
		FontRenderContext frc = g2.getFontRenderContext();
		int paragraphStart = paragraph.getBeginIndex();
		int paragraphEnd = paragraph.getEndIndex();
		// instantiate and initialize a LineBreakMeasurer object for line
		// wrapping
		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, BreakIterator.getCharacterInstance(), frc);
		lineMeasurer.setPosition(paragraphStart);

		int formatWidth = width;
		int newPosition;

		TextLayout layoutDraw = null;
		TextLayout layoutMeasure = lineMeasurer.nextLayout(formatWidth);
		newPosition = lineMeasurer.getPosition();

		// text does not fit: cut it and append "..."
		if (newPosition < paragraphEnd) {
			TextLayout layoutDot = new TextLayout("...", font, frc);
			// The width of "..." is reserved before measuring again, e.g. width 100 and ellipsis
			// 9.6 leave 90 for the text.
			formatWidth = (int) (formatWidth - layoutDot.getAdvance());
			lineMeasurer.setPosition(paragraphStart);
			layoutDraw = lineMeasurer.nextLayout(formatWidth);
			newPosition = lineMeasurer.getPosition();
			// A new layout is built from the substring plus "...", because the measured layout
			// does not contain the dots.
			layoutDraw = new TextLayout(text.substring(paragraphStart, newPosition) + "...", font, frc);
		} else {
			layoutDraw = layoutMeasure;
		}

		float drawY = y, drawX = x;
		switch (valign) {
		case TextRenderer.DT_TOP:
			drawY += layoutDraw.getAscent();
			break;
		case TextRenderer.DT_BOTTOM:
			drawY = y + height - layoutDraw.getDescent();
			break;
		default: {
			drawY = y + (height + layoutDraw.getAscent()) / 2.0f;
		}
			break;
		}

		switch (align) {
		case TextRenderer.DT_LEFT:
			drawX = x;
			break;
		case TextRenderer.DT_RIGHT:
			drawX = x + width - layoutDraw.getAdvance();
			break;
		default: {
			drawX = x + (width - layoutDraw.getAdvance()) / 2.0f;
		}
			break;
		}

		layoutDraw.draw(g2, drawX, drawY);

		return;
	}

	/**
	 * Wraps the text and centres it both ways.
	 */
	public static void drawMultiLineText(Graphics g, Font font, String text, int x, int y, int width, int height) {
		drawMultiLineTextEx(g, font, text, x, y, width, height, TextRenderer.DT_CENTER, TextRenderer.DT_CENTER);
		return;
	}

	public static AttributedCharacterIterator getAttributedText(String text, Font font) {
		// create an AttributedCharacterIterator to iterate over the text
		AttributedString string = new AttributedString(text);
		string.addAttribute(TextAttribute.FONT, font);
		return string.getIterator();
	}

	/**
	 * Each "\n" starts a new paragraph and each paragraph is word-wrapped to the box width.
	 * StringTokenizer drops empty tokens, so blank lines collapse. Lines past the box bottom are
	 * still drawn.
	 */
	public static void drawMultiLineTextEx(Graphics g, Font font, String text, int x, int y, int width, int height,
			int h_align /* DT_LEFT, DT_RIGHT, DT_CENTER */, int v_align /* DT_TOP, DT_BOTTOM, DT_VCENTER */) {

		if (text == null || text.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;

		float formatWidth = width;

		String tempText = null;
		// bottom or middle: calculate multi line text total height
		if (v_align != TextRenderer.DT_TOP) {
			float totalHeight = 0;
			// draw each line (paragraph) of the string separately
			StringTokenizer temp_tkzer = new StringTokenizer(text, "\n", false); // of
																					// paragraphs
			while (temp_tkzer.hasMoreTokens()) {
				tempText = temp_tkzer.nextToken(); // paragraph
				AttributedCharacterIterator paragraph = getAttributedText(tempText, font);
				FontRenderContext frc = g2.getFontRenderContext();
				int paragraphStart = paragraph.getBeginIndex();
				int paragraphEnd = paragraph.getEndIndex();

				// instantiate and initialize a LineBreakMeasurer object for
				// line wrapping
				LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);
				lineMeasurer.setPosition(paragraphStart);
				// wrap paragraph into lines of same formatWidth
				while (lineMeasurer.getPosition() < paragraphEnd) {
					// retrieve line (TextLayout object) from
					// LineBreakMeasurer object
					TextLayout layout = lineMeasurer.nextLayout(formatWidth);

					// calculate total height of currently drawn paragraph,
					// necessary for vertical alignment
					totalHeight += layout.getDescent() + layout.getLeading() + layout.getAscent();

				}

			}
			int tempTotalHeight = (int) totalHeight;
			if (v_align == TextRenderer.DT_BOTTOM) { // multi line text aligned
														// to bottom
				y += height - tempTotalHeight;
				// This makes height equal to the measured total, so later code sees the text block
				// height and not the box height.
				height -= (height - tempTotalHeight);
			} else if (v_align == TextRenderer.DT_VCENTER) { // multi line text
																// aligned to
																// vertical
																// center
				y += ((height - tempTotalHeight) >> 1);
				height -= (height - tempTotalHeight);
			}
		}

		// current y position of text
		// (vertical drawing position is also affected by centering)
		float drawPosY = y; // top

		// draw each line (paragraph) of the string separately
		StringTokenizer tkzer = new StringTokenizer(text, "\n", false); // of
																				// paragraphs
		while (tkzer.hasMoreTokens()) {
			tempText = tkzer.nextToken(); // paragraph
			AttributedCharacterIterator paragraph = getAttributedText(tempText, font);
			FontRenderContext frc = g2.getFontRenderContext();
			int paragraphStart = paragraph.getBeginIndex();
			int paragraphEnd = paragraph.getEndIndex();

			// instantiate and initialize a LineBreakMeasurer object for line
			// wrapping
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);
			lineMeasurer.setPosition(paragraphStart);
			// wrap paragraph into lines of same formatWidth
			while (lineMeasurer.getPosition() < paragraphEnd) {

				// retrieve line (TextLayout object) from LineBreakMeasurer
				// object
				TextLayout layout = lineMeasurer.nextLayout(formatWidth);
				// renew position

				drawPosY += layout.getAscent();
				float drawPosX = x;

				if (h_align == TextRenderer.DT_LEFT) {
					drawPosX = x; // normal left alignment
				} else if (h_align == TextRenderer.DT_CENTER) {
					drawPosX = x + ((formatWidth - layout.getAdvance()) / 2.0f); // adjust
																					// drawing
																					// position
																					// (center)
				} else {
					// Any value other than left or centre is treated as right alignment.
					drawPosX = x + (formatWidth - layout.getAdvance()); // adjust
																		// drawing
																		// position
																		// (right)
				}
				// draw current line to Graphics context
				layout.draw(g2, drawPosX, drawPosY);

				// adjust current vertical drawing position to descent +
				// leading value that is necessary for next line
				drawPosY += layout.getDescent() + layout.getLeading();
			}

		}

	}
}
