/*
 * Draws one report cell on the context's Graphics2D in layers: a background fill, then the border,
 * then the content, so later layers paint over earlier ones. Image and chart cells draw and
 * return. Other cells render their text as a barcode when a show type names a barcode format, and
 * otherwise draw it as text through TextRenderer using the cell's font, colour, alignment and
 * overflow mode. The context's only-fill-empty-content flag skips the fill and border, and
 * ReportUtil.isNeedOutput decides whether images, barcodes and text are drawn. The unit converter
 * scales only the font size.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.report.output.OutputBorder;
import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputColor;
import com.vellelia.yes.report.output.OutputDisplay;
import com.vellelia.yes.report.output.OutputFont;
import com.vellelia.yes.report.output.OutputRow;
import com.vellelia.yes.report.print.IUnitTrans;
import com.vellelia.yes.report.print.transform.ICellExport;
import com.vellelia.yes.report.print.transform.PrinterColor;
import com.vellelia.yes.report.util.FontFactory;
import com.vellelia.yes.report.util.ReportUtil;
import com.vellelia.yigo.report.delegate.IResourceResolver;
import com.vellelia.yigo.report.print.chart.ReportChartFactory;
import com.google.zxing.BarcodeFormat;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class G2dCellExport
  implements ICellExport<G2dTransContext>
{
  private IUnitTrans unitTrans = null;

  public G2dCellExport(IUnitTrans unitTrans) {
    this.unitTrans = unitTrans;
  }

  /**
   * Draws at x plus offsetX and y plus offsetY; for example, x 100 with offsetX 20 draws at 120.
   */
  public void export(G2dTransContext context, OutputRow row, OutputCell cell, int offsetX, int offsetY, int x, int y, int width, int height)
  {
    OutputFont font = null;

    int drawX = x + offsetX;
    int drawY = y + offsetY;
    Graphics2D g2d = context.getG2d();

    OutputColor backColor = cell.getBackColor();

    // Saved so the background colour does not carry over to the border or text.
    Paint oriPaint = g2d.getPaint();

    OutputDisplay display = cell.getDisplay();
    OutputBorder border = display.getBorder();
    if (backColor != null)
    {
      g2d.setPaint(new PrinterColor(backColor));
      if (!context.isOnlyFillEmptyContent())
      {
        // Each side is inset by its border stroke width, or by 0 without a border; for example, an
        // 80-wide cell with style-1 left and right edges is filled 78 wide from drawX + 1.
        int paddingLeft = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getLeftStyle());

        int paddingTop = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getTopStyle());

        int paddingRight = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getRightStyle());

        int paddingBottom = border == null ? 0 : G2dBorderUtil.getStrokeWidth(border.getBottomStyle());

        g2d.fillRect(drawX + paddingLeft, drawY + paddingTop, width - paddingLeft - paddingRight, height - paddingTop - paddingBottom);

      }

      g2d.setPaint(oriPaint);
    }

    if (!context.isOnlyFillEmptyContent()) {
      if (border != null)
        G2dBorderUtil.drawRectLines(context, drawX, drawY, width, height, border);
    }
    boolean needOutput = ReportUtil.isNeedOutput(context, cell);

    // Type 1 is an image and type 2 is a chart; both return here, so any other type is treated as
    // text.
    if (cell.getType() == 1)
    {
      drawImage(context, cell, drawX, drawY, width, height, needOutput);
      return;
    }
    if (cell.getType() == 2)
    {
      drawChart(context, cell, drawX, drawY, width, height, needOutput);
      return;
    }
    String text = cell.getText();

    if (text == null)
    {
      return;
    }
    // A non-blank show type must name a ZXing BarcodeFormat, since valueOf throws for unknown
    // names. That exception, and any error building the barcode, is printed and the cell is left
    // empty. This branch always returns, so such text is never drawn as plain text, and it runs
    // before the empty-text check.
    if (!StringUtil.isBlankOrNull(cell.getShowType()))
    {
      try
      {
        if (needOutput)
        {
          if (BarcodeFormat.QR_CODE == BarcodeFormat.valueOf(cell.getShowType()))
          {
            // A QR code is drawn square, using the smaller cell side at the top-left corner; a
            // 120x80 cell gets an 80x80 code.
            int qrCoreWH = width > height ? height : width;
            g2d.drawImage(MatrixToImageUtil.text2Barcode(text, qrCoreWH, qrCoreWH, cell.getShowType(), cell.getEncodingType(), cell.getErrorCorrectionLevel(), cell.getMargin()), drawX, drawY, qrCoreWH, qrCoreWH, null);

          }
          else
          {
            // Other barcode formats are stretched to fill the whole cell.
            g2d.drawImage(MatrixToImageUtil.text2Barcode(text, width, height, cell.getShowType(), cell.getEncodingType(), cell.getErrorCorrectionLevel(), cell.getMargin()), drawX, drawY, width, height, null);
          }
        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
      }return;
    }

    if (text.length() == 0)
    {
      return;
    }

    font = display.getFont();
    // The font size passes through the unit converter before FontFactory builds the AWT font.
    Font drawFont = FontFactory.getFont(font, this.unitTrans.transFontSize(font.getSize()));

    OutputColor foreColor = cell.getForeColor();
    g2d.setColor(new PrinterColor(foreColor));

    // Alignment codes are remapped for TextRenderer: horizontal 0, 1 and 2 become 1, 3 and 2;
    // vertical 0 and 1 become 1 and 3, and 2 or 3 become 2. Any other value keeps 3.
    int hAlign = 3;
    int vAlign = 3;

    switch (display.getHorizontalAlignment())
    {
    case 0:
      hAlign = 1;
      break;
    case 1:
      hAlign = 3;
      break;
    case 2:
      hAlign = 2;
    }

    switch (display.getVerticalAlignment())
    {
    case 0:
      vAlign = 1;
      break;
    case 1:
      vAlign = 3;
      break;
    case 2:
    case 3:
      vAlign = 2;
    }

    if (needOutput)
    {
      // Overflow type 0 and unknown types draw a single line; types 1, 2 and 3 wrap onto multiple
      // lines.
      switch (cell.getOverflowType())
      {
      case 0:
        TextRenderer.drawSimpleLineText(g2d, drawFont, text, drawX, drawY, width, height, hAlign, vAlign);
        break;
      case 1:
        TextRenderer.drawMultiLineTextEx(g2d, drawFont, text, drawX, drawY, width, height, hAlign, vAlign);
        break;
      case 2:
        TextRenderer.drawMultiLineTextEx(g2d, drawFont, text, drawX, drawY, width, height, hAlign, vAlign);
        break;
      case 3:
        TextRenderer.drawMultiLineTextEx(g2d, drawFont, text, drawX, drawY, width, height, hAlign, vAlign);
        break;
      default:
        TextRenderer.drawSimpleLineText(g2d, drawFont, text, drawX, drawY, width, height, hAlign, vAlign);
      }
    }
  }

  private void drawChart(G2dTransContext context, OutputCell chartCell, int drawX, int drawY, int width, int height, boolean needOutput)
  {
    Graphics2D g2d = context.getG2d();

    // Insets the chart by 2 on each side; a 100x50 cell at drawX, drawY gets a 96x46 rectangle at
    // drawX + 2, drawY + 2.
    ReportChartFactory.createChart(chartCell.getChart()).draw(g2d, new Rectangle2D.Double(drawX + 2, drawY + 2, width - 4, height - 4));
  }

  /**
   * Any other source type leaves the image null, so nothing is drawn.
   */
  private void drawImage(G2dTransContext context, OutputCell imgCell, int drawX, int drawY, int width, int height, boolean needOutput)
  {
    Graphics2D g2d = context.getG2d();
    IResourceResolver resourceResolver = context.getResourceResolver();

    Image image = null;
    int imgSourceType = imgCell.getImageSourceType();
    // Source type 2 reads a URL and type 1 reads cell text as data; both load only when needOutput.
    if (imgSourceType == 2)
    {
      String imgURL = imgCell.getImageURL();
      if ((imgURL != null) && (imgURL.length() > 0))
      {
        if (needOutput)
        {
          image = loadImage(resourceResolver, imgURL, imgSourceType);
        }

      }

    }
    else if (imgSourceType == 1)
    {
      image = needOutput ? loadImage(resourceResolver, imgCell.getText(), imgCell.getImageSourceType()) : null;
    }

    if (image != null)
    {
      int drawType = imgCell.getImageScaleType();
      int imgWidth = image.getWidth(null);
      int imgHeight = image.getHeight(null);

      boolean maxWidther = imgWidth > width;
      boolean maxHeighther = imgHeight > height;

      // Type 0 centres the image unscaled and crops any overflow evenly. In a 100x60 cell, a 40x20
      // image goes to destination 30,20 to 70,40. A 140-wide image has widthOffSet -20, so source
      // columns 20 to 120 fill the full cell width.
      if (drawType == 0)
      {
        int widthOffSet = (width - imgWidth) / 2;
        int heightOffSet = (height - imgHeight) / 2;

        int imageWidth = (width + imgWidth) / 2;
        int imageHeight = (height + imgHeight) / 2;

        int actualX = maxWidther ? drawX : drawX + widthOffSet;
        int actualY = maxHeighther ? drawY : drawY + heightOffSet;

        int actualW = maxWidther ? drawX + width : drawX + imageWidth;
        int actualH = maxHeighther ? drawY + height : drawY + imageHeight;

        int actualImgX = maxWidther ? -widthOffSet : 0;
        int actualImgY = maxHeighther ? -heightOffSet : 0;

        int actualImgW = maxWidther ? actualImgX + width : imgWidth;
        int actualImgH = maxHeighther ? actualImgY + height : imgHeight;

        g2d.drawImage(image, actualX, actualY, actualW, actualH, actualImgX, actualImgY, actualImgW, actualImgH, null);
      }
      else if (drawType == 6)
      {
        int actualW = maxWidther ? drawX + width : drawX + imgWidth;
        int actualH = maxHeighther ? drawY + height : drawY + imgHeight;

        int actualImgW = maxWidther ? width : imgWidth;
        int actualImgH = maxHeighther ? height : imgHeight;
        g2d.drawImage(image, drawX, drawY, actualW, actualH, 0, 0, actualImgW, actualImgH, null);
      }
      else
      {
        // Every other scale type stretches the image to the cell, ignoring its aspect ratio.
        g2d.drawImage(image, drawX, drawY, width, height, null);
      }
    }
  }

  /**
   * Returns null for blank input or a missing stream. Type 1 reads through loadDataResource and
   * other types through loadResource. ImageIO.read returns null when no reader accepts the data,
   * and an IOException is printed and also gives null.
   */
  private Image loadImage(IResourceResolver resourceResolver, String urlString, int resourceType)
  {
    if (StringUtil.isBlankOrNull(urlString))
    {
      return null;
    }
    InputStream input;
    if (resourceType == 1)
    {
      input = resourceResolver.loadDataResource(urlString);
    }
    else
    {
      input = resourceResolver.loadResource(urlString);
    }

    if (input == null)
    {
      return null;
    }

    BufferedImage image = null;
    try
    {
      image = ImageIO.read(input);
      input.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return image;
  }
}
