/*
 * Draws embedded objects onto a Graphics2D; only type 0, text, is handled. Text gets a background
 * inset inside its border, then the border lines, then a single line of text placed according to
 * the alignment code. The font size passes through the unit translator given at construction.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputEmbedObject;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.transform.IEmbedExport;
import com.vellelia.yes.report.output.transform.IUnitTrans;
import com.vellelia.yes.report.output.transform.PrinterColor;
import com.vellelia.yes.report.util.FontFactory;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

public class G2dEmbedExport implements IEmbedExport<G2dTransContext>{

	private IUnitTrans unitTrans = null;
	
	public G2dEmbedExport(IUnitTrans unitTrans){
		this.unitTrans = unitTrans;
	}

	@Override
	public void export(G2dTransContext context, OutputEmbedObject obj, int x, int y, int width, int height) {		
		// Types other than 0 match no case, so nothing is drawn for them.
		switch(obj.getType()){
		// 类型 0 为文本
		case 0:{
			exportText(context, (OutputEmbedText)obj, x, y, width, height);
			break;
		}
		}
	}
	
	private void exportText(G2dTransContext context, OutputEmbedText obj, int x, int y, int width, int height){
 		Graphics2D g2d = context.getG2d();
 		
		OutputDisplay display = obj.getDisplay();
		OutputBorder border = display.getBorder();
		
		OutputColor outBackColor = obj.getBackColor();
		PrinterColor printerBackColor = null;
		if (outBackColor != null)
			printerBackColor = new PrinterColor(outBackColor);
		if (printerBackColor != null) {
			Paint oldPaint = g2d.getPaint();
			g2d.setPaint(printerBackColor);
			// Each edge's inset comes from its border style, so the fill sits inside the lines
			// drawn next. The border is dereferenced here and in drawRectLines, so the display
			// must carry one.
			g2d.fillRect(x + G2dBorderUtil.getStrokeWidth(border.getLeftStyle()), 
					y + G2dBorderUtil.getStrokeWidth(border.getTopStyle()), 
					width - G2dBorderUtil.getStrokeWidth(border.getLeftStyle()) - G2dBorderUtil.getStrokeWidth(border.getRightStyle()), 
					height - G2dBorderUtil.getStrokeWidth(border.getTopStyle()) - G2dBorderUtil.getStrokeWidth(border.getBottomStyle()));
			g2d.setPaint(oldPaint);
		}

		G2dBorderUtil.drawRectLines(context, x, y, width, height, border);

		String text = obj.getText();
		if (text == null || text.length() == 0) return;
		
		OutputFont oFont = display.getFont();
		int fontSize = unitTrans.transFontSize(oFont.getSize());
		Font awtFont = FontFactory.getFont(oFont, fontSize);
		// The font is set on the Graphics2D before getFontMetrics, because the metrics and string
		// bounds are measured for the current font.
		g2d.setFont(awtFont);
		FontMetrics fm = g2d.getFontMetrics();
		Rectangle2D rc = fm.getStringBounds(text, g2d); 
		
		double h = rc.getHeight();
		double w = rc.getWidth();
		
		// Horizontal alignment 1 centres the text both ways, using the ascent and descent to place
		// the baseline. Alignment 0 only centres vertically, using the string-bounds height. Any
		// other value right-aligns and centres vertically like alignment 0.
		if (1 == display.getHorizontalAlignment()){
			x += (width - w) / 2.0;
			int ascent = fm.getAscent();
			int descent = fm.getDescent();
			// Example: height 30, ascent 10 and descent 4 give (30-14)/2 + 10 = 18, so the
			// baseline sits 18 below the top and the glyph box is centred; integer division drops
			// half pixels.
			y += ((height - (ascent + descent)) / 2) + ascent;
		}else if (0 == display.getHorizontalAlignment()){
			// drawString takes a baseline y, so this adds half of the box height plus the bounds
			// height: a box height of 30 with a bounds height of 14 puts the baseline at y+22.
			y += (height + h) / 2.0;
		}else{
			// The string's right end touches the right edge of the box.
			x += width - w;
			y += (height + h) / 2.0;
		}

		
		OutputColor outForeColor = obj.getForeColor();
		// drawString uses the current paint, so the foreground is set only after the background
		// paint has been restored.
		PrinterColor printerForeColor = new PrinterColor(outForeColor);
		g2d.setColor(printerForeColor);
		g2d.drawString(text, (float)x, (float)y);
	}

}
