/*
 * Draws cell borders on a Graphics2D from an OutputBorder, one line per edge, choosing a shared
 * static stroke from each edge's style code and a paint from its colour. drawLine saves the
 * Graphics2D paint and stroke and restores them, so callers keep their drawing state.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.print.transform.PrinterColor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

public class G2dBorderUtil
{
  private static final BasicStroke SolidNormalStroke = new BasicStroke(1.0F);
  /**
   * Width 1 with butt caps (0) and bevel joins (2), dashed 1 unit on and 1 unit off.
   */
  private static final BasicStroke DottedlStroke = new BasicStroke(1.0F, 0, 2, 0.0F, new float[] { 1.0F, 1.0F }, 0.0F);

  private static final BasicStroke BoldStroke = new BasicStroke(2.0F);

  /**
   * Style 0 gives null, which drawLine treats as no line; 1 gives solid width 1, 2 gives dotted
   * and 3 gives bold width 2. Any other code falls back to solid.
   */
  public static BasicStroke getStroke(int borderStyle) {
    switch (borderStyle)
    {
    case 0:
      return null;
    case 1:
      return SolidNormalStroke;
    case 2:
      return DottedlStroke;
    case 3:
      return BoldStroke;
    }
    return SolidNormalStroke;
  }

  /**
   * Used by the cell exporter to inset background fills. With the strokes defined above, every
   * branch returns 1, including style 0 and unknown codes.
   */
  public static int getStrokeWidth(int borderStyle)
  {
    switch (borderStyle)
    {
    case 0:
      return 1;
    case 1:
      return (int)SolidNormalStroke.getLineWidth();
    case 2:
      return (int)DottedlStroke.getLineWidth();
    case 3:
      return (int)DottedlStroke.getLineWidth();
    }
    return (int)SolidNormalStroke.getLineWidth();
  }

  /**
   * Truncates corners to int; for example, x 10.7 with width 20.6 gives left 10 and right 31.
   * Edges are drawn left, top, right, bottom, so each corner is covered by two lines.
   */
  public static void drawRectLines(G2dTransContext context, double x, double y, double cellWidth, double cellHeight, OutputBorder border)
  {
    int left = (int)x;
    int top = (int)y;
    int right = (int)(x + cellWidth);
    int bottom = (int)(y + cellHeight);

    drawLine(context, left, top, left, bottom, border.getLeftColor(), border.getLeftStyle());

    drawLine(context, left, top, right, top, border.getTopColor(), border.getTopStyle());

    drawLine(context, right, top, right, bottom, border.getRightColor(), border.getRightStyle());

    drawLine(context, left, bottom, right, bottom, border.getBottomColor(), border.getBottomStyle());
  }

  /**
   * Skips the edge when its colour is null. A null stroke (style 0) draws nothing, but the paint
   * is still set and then restored.
   */
  private static void drawLine(G2dTransContext context, int x1, int y1, int x2, int y2, OutputColor color, int type)
  {
    if (color == null)
    {
      return;
    }

    Graphics2D g2d = context.getG2d();
    Paint tmpPaint = g2d.getPaint();
    g2d.setPaint(new PrinterColor(color));

    BasicStroke currentBasicStroke = getStroke(type);
    if (currentBasicStroke != null) {
      Stroke tmpStroke = g2d.getStroke();
      g2d.setStroke(currentBasicStroke);
      g2d.drawLine(x1, y1, x2, y2);
      g2d.setStroke(tmpStroke);
    }

    g2d.setPaint(tmpPaint);
  }
}
