/*
 * Measures and splits text laid out with AWT line breaking. The text is cut at newlines into
 * paragraphs, each carrying the given font, and a LineBreakMeasurer breaks each paragraph into
 * lines no wider than the given width. measureHeight sums the line heights. splitText also sums
 * them, draws each line that fits, and returns where the first line that does not fit begins.
 */
package com.vellelia.yes.report.measure;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

public class TextMeasure {

	/**
	 * Applies the font over the whole string; the iterator's begin index is 0 and its end index is
	 * the string length.
	 */
	public static AttributedCharacterIterator getAttributedText(String text, Font textFont) {
		AttributedString as = new AttributedString(text);
		as.addAttribute(TextAttribute.FONT, textFont);

		return as.getIterator();
	}

	/**
	 * Measures the height of the text wrapped to the given width, paragraph by paragraph.
	 */
	public static int measureHeight(Graphics g, int width, String text, Font textFont) {
		StringTokenizerEx temp_tkzer = new StringTokenizerEx(text, "\n", false);

		Graphics2D g2 = (Graphics2D) g;

		float totalHeight = 0;

		float formatWidth = width;
		String tempText = null;
		while (temp_tkzer.hasMoreTokens()) {
			tempText = temp_tkzer.nextToken();

			AttributedCharacterIterator paragraph = getAttributedText(tempText, textFont);

			FontRenderContext frc = g2.getFontRenderContext();
			int paragraphStart = paragraph.getBeginIndex();
			int paragraphEnd = paragraph.getEndIndex();
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);
			lineMeasurer.setPosition(paragraphStart);
			// Each pass takes as many characters as fit in formatWidth and adds that line's
			// ascent, descent and leading.
			while (lineMeasurer.getPosition() < paragraphEnd) {
				TextLayout layout = lineMeasurer.nextLayout(formatWidth);
				totalHeight += (layout.getDescent() + layout.getLeading() + layout.getAscent());
			}
		}

		// Rounds up the summed float heights; three lines of 16.3 give 48.9, so the result is 49.
		int iHeight = (int) Math.ceil(totalHeight);
		return iHeight;
	}

	/**
	 * Finds the position where the wrapped text exceeds the given height, drawing the lines that fit.
	 */
	public static int splitText(Graphics g, String text, Font textFont, int width, int height) {
		int splitPos = -1;
		StringTokenizerEx temp_tkzer = new StringTokenizerEx(text, "\n", false);

		Graphics2D g2 = (Graphics2D) g;

		float totalHeight = 0;

		float formatWidth = width;
		String tempText = null;
		boolean found = false;
		int tokenPos = -1;
		float drawPosY = 0;

		while (temp_tkzer.hasMoreTokens()) {
			tempText = temp_tkzer.nextToken();
			tokenPos = temp_tkzer.getPos();

			AttributedCharacterIterator paragraph = getAttributedText(tempText, textFont);

			FontRenderContext frc = g2.getFontRenderContext();
			int paragraphStart = paragraph.getBeginIndex();
			int paragraphEnd = paragraph.getEndIndex();
			int index = -1;
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);
			lineMeasurer.setPosition(paragraphStart);
			index = lineMeasurer.getPosition();

			while (index < paragraphEnd) {
				TextLayout layout = lineMeasurer.nextLayout(formatWidth);
				totalHeight += (layout.getDescent() + layout.getLeading() + layout.getAscent());
				// Stops at the first line whose bottom passes the limit; that line is not drawn.
				if (totalHeight > height) {
					found = true;
					// Here index is where the failing line starts inside the paragraph and
					// paragraphEnd is the paragraph length. The result is tokenPos minus that
					// length plus index; for tokenPos 40, length 18 and index 9 it is 31.
					splitPos = tokenPos - paragraphEnd + index;
					break;
				}

				// Moves down by the ascent to the baseline before drawing, then by the descent and
				// leading to the top of the next line.
				drawPosY += layout.getAscent();

				layout.draw(g2, 0, drawPosY);

				drawPosY += layout.getDescent() + layout.getLeading();

				Color oldColor = g2.getColor();
				g2.setColor(Color.green);
				g2.drawLine(0, (int) drawPosY, 100, (int) drawPosY);
				g2.setColor(Color.yellow);
				g2.drawLine(120, (int) totalHeight, 180, (int) totalHeight);
				g2.setColor(oldColor);

				index = lineMeasurer.getPosition();
			}

			if (found) {
				return splitPos;
			}
		}

		// Stays -1 when every line fits.
		return splitPos;
	}

	public final static void main(String[] args) {
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics g = image.getGraphics();

		int width = 100;
		int height = 56;
		String text = "1:This is a string.\n2:This is a string.\n3.This is a string.";
		Font font = new Font("\u5b8b\u4f53", Font.PLAIN, 14);
		splitText(g, text, font, width, height);
	}
}
