/*
 * Static helpers that draw text into a box on a Graphics2D using TextLayout: one line as given,
 * one line cut to fit with "..." appended, or paragraphs wrapped to the box width. The DT_
 * constants pick vertical and horizontal alignment, and any value other than top or bottom, or
 * left or right, centres the text. None of the methods set a clip, so text beyond the box's height
 * still draws, as does text beyond its width in drawSimpleLineText.
 */
package com.vellelia.yes.report.print.g2dexport;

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

public class TextRenderer {
	public static final int DT_TOP = 1;
	public static final int DT_BOTTOM = 2;
	public static final int DT_VCENTER = 3;

	public static final int DT_LEFT = 1;
	public static final int DT_RIGHT = 2;
	public static final int DT_CENTER = 3;

	public static void drawSimpleLineText(Graphics g, Font font, String text, int x, int y, int width, int height, int horizontalAlign,
			int verticalAlign) {
		if (text == null || text.isEmpty()) {
			return;
		}
		
		Graphics2D g2d = (Graphics2D) g;
		FontRenderContext frc = g2d.getFontRenderContext();

		// Get the text to render
		TextLayout layout = new TextLayout(text, font, frc);

		// See which vAlign
		float dx = x, dy = y;
		switch (verticalAlign) {
		case DT_TOP:
			// Top puts the ascent just below y, bottom lifts the descent off the box's bottom
			// edge, and centre uses (height + ascent) / 2, ignoring descent. For example, height
			// 20 and ascent 12 give y + 16.
			dy += layout.getAscent();
			break;
		case DT_BOTTOM:
			dy += height - layout.getDescent();
			break;
		default:
			dy += (height + layout.getAscent()) / 2f;
			break;
		}

		// See which hAlign
		switch (horizontalAlign) {
		case DT_LEFT:
			break;
		case DT_RIGHT:
			dx += width - layout.getAdvance();
			break;
		default:
			// The int width minus the float advance is a float, so halving keeps fractions.
			dx += (width - layout.getAdvance()) / 2;
			break;
		}

		layout.draw(g2d, dx, dy);
	}

	public static void drawLimitedText(Graphics g, Font font, String text, int x, int y, int width, int height, int horizontalAlign, int verticalAlign)
	{
		if (text == null || text.isEmpty() || width == 0) {
			return;
		}
		
		Graphics2D g2d = (Graphics2D) g;
		AttributedCharacterIterator attrText = getAttributedText(text, font);
		FontRenderContext frc = g2d.getFontRenderContext();		
		int paragraphStart = attrText.getBeginIndex();
		int paragraphEnd = attrText.getEndIndex();		
		
		// A character break iterator lets the cut fall between any two characters rather than at a
		// word boundary.
		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(attrText, BreakIterator.getCharacterInstance(), frc);

		lineMeasurer.setPosition(paragraphStart);
		TextLayout layout = lineMeasurer.nextLayout(width);
		// Now we see if we need to do the hard truncate.
		if (lineMeasurer.getPosition() < paragraphEnd) {
			// The text does not fit on one line, cut it and append "..."
			TextLayout suffix = new TextLayout("...", font, g2d.getFontRenderContext());
			// Example: width 100 and a "..." advance of 12 leave 88 for the kept prefix, which is
			// measured again from the start at that narrower width.
			int actualWidth = (int)(width - suffix.getAdvance());

			lineMeasurer.setPosition(paragraphStart);
			lineMeasurer.nextLayout(actualWidth);

			int charCount = lineMeasurer.getPosition();
			
			// The measurer's position is an index into text itself, because the iterator from
			// getAttributedText begins at 0.
			layout = new TextLayout(text.substring(paragraphStart, charCount) + "...", font, g2d.getFontRenderContext() );
		}
		
		// See which vAlign
		float dx = x, dy = y;
		switch (verticalAlign) {
		case DT_TOP:
			dy += layout.getAscent();
			break;
		case DT_BOTTOM:
			dy += height - layout.getDescent();
			break;
		default:
			dy += (height + layout.getAscent()) / 2f;
			break;
		}

		// See which hAlign
		switch (horizontalAlign) {
		case DT_LEFT:
			break;
		case DT_RIGHT:
			dx += width - layout.getAdvance();
			break;
		default:
			dx += (width - layout.getAdvance()) / 2;
			break;
		}

		layout.draw(g2d, dx, dy);
	}
	
	public static void drawMultiLineText(Graphics g, Font font, String text, int x, int y, int width, int height) {
		drawMultiLineTextEx(g, font, text, x, y, width, height, DT_CENTER, DT_CENTER);
	}

	public static AttributedCharacterIterator getAttributedText(String txtTrans, Font font) {
		AttributedString attrText = new AttributedString(txtTrans);
		// The font covers the whole string so LineBreakMeasurer measures with it.
		// AttributedString.addAttribute rejects an empty string, but callers never pass one: they
		// return early on empty text, and StringTokenizer yields no empty tokens.
		attrText.addAttribute(TextAttribute.FONT, font);

		return attrText.getIterator();
	}

	public static void drawMultiLineTextEx(Graphics g, Font font, String text, int x, int y, int width,
			int height, int horizontalAlign, int verticalAlign) 
	{
		if (text == null || text.isEmpty()) {
			return;
		}
		
		Graphics2D g2d = (Graphics2D) g;
		
		float renderedFieldHeight = 0;
		float wrappingWidth = width;

		if (verticalAlign != DT_TOP) { // top alignment needs no height measuring pass
			// Each newline comes back as its own token. A newline right after text is the
			// separator and is skipped, while a newline after another newline is laid out as a
			// line of its own, so "a", newline, newline, "b" gives three lines.
			StringTokenizer lines = new StringTokenizer(text, "\n", true);
			boolean isPrevChjrNewLn = false;
			while (lines.hasMoreTokens()) {
				String textLine = lines.nextToken();
				boolean isChrNewLine = (textLine.length() == 1) && (textLine.charAt(0) == '\n');
				if (isChrNewLine && !isPrevChjrNewLn) {
					isPrevChjrNewLn = isChrNewLine;
					continue;
				}
				isPrevChjrNewLn = isChrNewLine;
				
				AttributedCharacterIterator attrText = getAttributedText(textLine, font);

				FontRenderContext frc = g2d.getFontRenderContext();
				
				int paragraphStart = attrText.getBeginIndex();
				int paragraphEnd = attrText.getEndIndex();
				
				// The two-argument LineBreakMeasurer breaks at line boundaries, so wrapping here
				// falls between words, unlike drawLimitedText.
				LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(attrText, frc);
				
				lineMeasurer.setPosition(paragraphStart);
				while (lineMeasurer.getPosition() < paragraphEnd) {
					TextLayout layout = lineMeasurer.nextLayout(wrappingWidth);
					// Each wrapped line adds ascent + descent + leading, the same step the drawing
					// pass advances by, so the measured height matches what is drawn.
					renderedFieldHeight += layout.getDescent() + layout.getLeading() + layout.getAscent();
				}
			}
			int initialOffsY = (int) renderedFieldHeight;
			if (verticalAlign == DT_BOTTOM) {
				y = y + (height - initialOffsY);
			} else if (verticalAlign == DT_CENTER) {
				// Example: box height 100 and measured height 61 shift y down by 39 >> 1 = 19.
				// Text taller than the box gives a negative shift, which starts it above y.
				y = y + ((height - initialOffsY) >> 1);
			}
				
		}
		
		StringTokenizer lines = new StringTokenizer(text, "\n", true);
		float drawPosY = y;
		boolean isPrevChjrNewLn = false;
		while (lines.hasMoreTokens()) {
			String textLine = lines.nextToken();
			boolean isChrNewLine = (textLine.length() == 1) && (textLine.charAt(0) == '\n');
			if (isChrNewLine && !isPrevChjrNewLn) {
				isPrevChjrNewLn = isChrNewLine;
				continue;
			}
			isPrevChjrNewLn = isChrNewLine;
			
			AttributedCharacterIterator attrText = getAttributedText(textLine, font);
			
			FontRenderContext frc = g2d.getFontRenderContext();
			
			int paragraphStart = attrText.getBeginIndex();
			int paragraphEnd = attrText.getEndIndex();
			
			LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(attrText, frc);
			
			lineMeasurer.setPosition(paragraphStart);
			while (lineMeasurer.getPosition() < paragraphEnd) {
				TextLayout layout = lineMeasurer.nextLayout(wrappingWidth);
				
				drawPosY += layout.getAscent();
				float drawPosX = x;
				if (horizontalAlign != DT_LEFT) {
					if (horizontalAlign == DT_CENTER) {
						drawPosX += ((wrappingWidth - layout.getAdvance()) / 2);
					} else { // DT_RIGHT
						drawPosX = (x + wrappingWidth) - layout.getAdvance();
					}
				}
				layout.draw(g2d, drawPosX, drawPosY);
				drawPosY += layout.getDescent() + layout.getLeading();
			}
		}
	}

}
