/*
 * Lays out children on a grid whose rows and columns are sized by DefSize descriptors. Each child
 * is placed through setCellConstraints, which stores its cell index and span in the node's
 * properties. layoutChildren reads these back and computes row heights and column widths from the
 * available space. It turns those sizes into offsets with calcMargin, pushes later rows down where
 * a child needs more height, and then positions every child. Rows can be hidden with
 * setRowVisible, and the preferred-size methods count only tracks of size type 0.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.ObservableMap;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

final class RowColumnPane extends Pane
{
  /**
   * Row descriptors in insertion order; the index that addRow returns is the y-index used by
   * setCellConstraints.
   */
  private ArrayList<DefSize> rowArray = null;
  
  private ArrayList<DefSize> columnArray = null;
  
  /**
   * One flag per row, appended together with rowArray. Layout lets a child grow beyond its row
   * only where this flag is true.
   */
  private ArrayList<Boolean> rowFlags = null;
  
  /**
   * Spacing between adjacent columns and rows; n tracks have n-1 gaps.
   */
  double hgap = 0.0D;
  
  double vgap = 0.0D;
  
  public RowColumnPane()
  {
    this.rowArray = new ArrayList();
    this.columnArray = new ArrayList();
    this.rowFlags = new ArrayList();
  }
  
  /**
   * Returns the new row's index, e.g. 0 for the first row, for use with setRowVisible and
   * setCellConstraints.
   */
  public final int addRow(DefSize rowSize)
  {
    this.rowArray.add(rowSize);
    this.rowFlags.add(Boolean.valueOf(true));
    return this.rowArray.size() - 1;
  }
  
  public final void addColumn(DefSize columnSize)
  {
    this.columnArray.add(columnSize);
  }
  
  public final void setRowVisible(int index, boolean vi)
  {
    this.rowArray.get(index).setVisible(vi);
  }
  
  /**
   * Every child must be added this way, because layout unboxes the index and span properties and
   * fails on a node without them. Regions get an unbounded maximum size so resizeRelocate can
   * stretch them to the full cell.
   */
  public final void setCellConstraints(Node node, int xIndex, int yIndex)
  {
    ObservableMap<Object, Object> properties = node.getProperties();
    
    properties.put("x-index", Integer.valueOf(xIndex));
    properties.put("y-index", Integer.valueOf(yIndex));
    properties.put("x-span", Integer.valueOf(1));
    properties.put("y-span", Integer.valueOf(1));
    if ((node instanceof Region))
    {
      Region region = (Region)node;
      region.setMaxWidth(Double.MAX_VALUE);
      region.setMaxHeight(Double.MAX_VALUE);
    }
    getChildren().add(node);
  }
  
  /**
   * The first pass gives size types 0 and 5 their own size and type 2 the widest preferred width
   * among single-span children in that column. Type 6 is counted as auto, and any other type
   * starts at 0; the sum is subtracted from the available width. The second pass gives type 1 that
   * percentage of the remainder and splits the remainder evenly among auto columns. Example: 500
   * available with types [0 size 100, 1 size 50, 6, 6] leaves a remainder of 400, giving 100, 200,
   * 200, 200.
   */
  private ArrayList<Double> computeTrackSizes(ArrayList<DefSize> struct, double avaliable)
  {
    ArrayList<Double> trackSizes = new ArrayList();
    double remainingSize = avaliable;
    int count = struct.size();
    int autoRowCount = 0;
    for (int i = 0; i < count; i++)
    {
      DefSize t = struct.get(i);
      double size = 0.0D;
      switch (t.getSizeType()) {
      case 0: 
      case 5: 
        size = t.getSize();
        break;
      case 6: 
        size = 0.0D;
        autoRowCount++;
        break;
      case 2: 
        Node node = null;
        Iterator childIterator = getChildren().iterator();
        while (childIterator.hasNext())
        {
          node = (Node)childIterator.next();
          Integer xIndex = (Integer)node.getProperties().get("x-index");
          Integer yIndex = (Integer)node.getProperties().get("y-index");
          Integer xSpan = (Integer)node.getProperties().get("x-span");
          Integer ySpan = (Integer)node.getProperties().get("y-span");
          if ((xIndex.equals(Integer.valueOf(i))) && (xSpan.equals(Integer.valueOf(1)))) {
            size = Math.max(size, node.prefWidth(-1.0D));
          }
        }
        break;
      }
      remainingSize -= size;
      trackSizes.add(Double.valueOf(size));
    }
    for (int i = 0; i < count; i++)
    {
      DefSize t = struct.get(i);
      if (t == null) {
        continue;
      }
      if (t.getSizeType() == 1) {
        trackSizes.set(i, Double.valueOf(remainingSize * t.getSize() / 100.0D));
      }
      else if (t.getSizeType() == 6) {
        trackSizes.set(i, Double.valueOf(remainingSize / autoRowCount));
      }
    }
    // every column is at least 60 wide
    for (int i = 0; i < trackSizes.size(); i++) {
      if (trackSizes.get(i).doubleValue() < 60.0D) {
        trackSizes.set(i, Double.valueOf(60.0D));
      }
    }
    return trackSizes;
  }
  
  /**
   * Same two passes as computeTrackSizes but for row heights. Type 2 uses the tallest preferred
   * height among single-span children in the row, and there is no 60 minimum.
   */
  private ArrayList<Double> computeRowSizes(ArrayList<DefSize> struct, double avaliable)
  {
    ArrayList<Double> trackSizes = new ArrayList();
    double remainingSize = avaliable;
    int count = struct.size();
    int autoRowCount = 0;
    for (int i = 0; i < count; i++)
    {
      DefSize t = struct.get(i);
      double size = 0.0D;
      // hidden rows take no space
      if (t.isVisible()) {
        switch (t.getSizeType()) {
        case 0: 
        case 5: 
          size = t.getSize();
          break;
        case 6: 
          size = 0.0D;
          autoRowCount++;
          break;
        case 2: 
        {
          Node node = null;
          Iterator childIterator = getChildren().iterator();
          while (childIterator.hasNext())
          {
            node = (Node)childIterator.next();
            Integer xIndex = (Integer)node.getProperties().get("x-index");
            Integer yIndex = (Integer)node.getProperties().get("y-index");
            Integer xSpan = (Integer)node.getProperties().get("x-span");
            Integer ySpan = (Integer)node.getProperties().get("y-span");
            if ((yIndex.equals(Integer.valueOf(i))) && (ySpan.equals(Integer.valueOf(1)))) {
              size = Math.max(size, node.prefHeight(-1.0D));
            }
          }
          break;
        }
        }
      }
      remainingSize -= size;
      trackSizes.add(Double.valueOf(size));
    }
    for (int i = 0; i < count; i++)
    {
      DefSize t = struct.get(i);
      if (t == null) {
        continue;
      }
      if (t.getSizeType() == 1) {
        trackSizes.set(i, Double.valueOf(remainingSize * t.getSize() / 100.0D));
      }
      else if (t.getSizeType() == 6) {
        trackSizes.set(i, Double.valueOf(remainingSize / autoRowCount));
      }
    }
    return trackSizes;
  }
  
  /**
   * Turns track sizes into start offsets: each entry is the sum of the earlier visible tracks plus
   * one gap after each of them. A hidden track adds nothing, so the next track starts where the
   * hidden one does. Example: tracks [30, 40, 50] with gap 5 give [0, 35, 80], or [0, 35, 35] if
   * the second is hidden.
   */
  private static ArrayList<Double> calcMargin(ArrayList<DefSize> rowFlag, ArrayList<Double> tracks, double adder)
  {
    ArrayList<Double> resultArray = new ArrayList();
    
    int count = tracks.size();
    Double start = Double.valueOf(0.0D);
    for (int i = 0; i < count; i++)
    {
      resultArray.add(start);
      Double end = tracks.get(i);
      boolean flag = rowFlag.get(i).isVisible();
      if (flag) {
        start = Double.valueOf(start.doubleValue() + end.doubleValue() + adder);
      }
    }
    return resultArray;
  }
  
  /**
   * Checks each child in a visible row whose cell height over its span is less than its preferred
   * height at its column's width. For such a child, every later row offset in margin grows by the
   * shortfall; the row sizes themselves stay as computed.
   */
  private void adjustRowHeights(ArrayList<Double> rows, ArrayList<Double> columns, ArrayList<Double> margin)
  {
    Node node = null;
    Iterator childIterator = getChildren().iterator();
    while (childIterator.hasNext())
    {
      node = (Node)childIterator.next();
      Integer xIndex = (Integer)node.getProperties().get("x-index");
      Integer yIndex = (Integer)node.getProperties().get("y-index");
      Integer ySpan = (Integer)node.getProperties().get("y-span");
      Double preHeight = calcSpanDimension(rows, yIndex.intValue(), ySpan.intValue(), this.vgap);
      double prefHeight = node.prefHeight(columns.get(xIndex.intValue()).doubleValue());
      if (this.rowFlags.get(yIndex.intValue()).booleanValue()) {
        if ((this.rowArray.get(yIndex.intValue()).isVisible()) && 
          (preHeight.doubleValue() < prefHeight))
        {
          // shift the rows below by the extra height this node needs
          double adjust = prefHeight - preHeight.doubleValue();
          for (int j = yIndex.intValue() + 1; j < margin.size(); j++) {
            margin.set(j, Double.valueOf(margin.get(j).doubleValue() + adjust));
          }
        }
      }
    }
  }
  
  /**
   * Sums span tracks starting at index, adding a gap between each pair; index plus span must stay
   * within the list. Example: tracks [30, 40, 50] with index 1, span 2 and gap 5 give 40 + 50 + 5
   * = 95.
   */
  private static Double calcSpanDimension(ArrayList<Double> array, int index, int span, double gap)
  {
    Double spanDimension = Double.valueOf(0.0D);
    
    for (int i = 0; i < span; i++)
    {
      spanDimension = Double.valueOf(spanDimension.doubleValue() + array.get(index + i).doubleValue());
      if (i > 0) {
        spanDimension = Double.valueOf(spanDimension.doubleValue() + gap);
      }
    }
    return spanDimension;
  }
  
  /**
   * Counts only visible rows of size type 0, each raised to the tallest preferred height, at width
   * 60, of the children in that row. Gaps are counted between all rows, hidden ones included.
   */
  @Override
  protected final double computePrefHeight(double forWidth)
  {
    double resultHeight = 0.0D;
    int index = 0;
    for (Iterator rowIterator = this.rowArray.iterator(); rowIterator.hasNext();)
    {
      DefSize t = (DefSize)rowIterator.next();
      if (t.getSizeType() == 0)
      {
        boolean flag = t.isVisible();
        if (flag)
        {
          Iterator childIterator = getChildren().iterator();
          double size = t.getSize();
          while (childIterator.hasNext())
          {
            Node node = (Node)childIterator.next();
            Integer yIndex = (Integer)node.getProperties().get("y-index");
            double nodeHeigth = node.prefHeight(60.0D);
            if ((yIndex.equals(Integer.valueOf(index))) && 
              (this.rowFlags.get(yIndex.intValue()).booleanValue()) && 
              (size < nodeHeigth)) {
              size = nodeHeigth;
            }
          }
          resultHeight += size;
        }
      }
      index++;
    }
    double gaps = this.vgap * (this.rowArray.size() - 1);
    return getInsets().getTop() + (resultHeight + gaps) + getInsets().getBottom();
  }
  
  @Override
  protected final double computePrefWidth(double forHeight)
  {
    double resultWidth = 0.0D;
    for (Iterator columnIterator = this.columnArray.iterator(); columnIterator.hasNext();)
    {
      DefSize t = (DefSize)columnIterator.next();
      if (t.getSizeType() == 0) {
        resultWidth += t.getSize();
      }
    }
    double gaps = this.hgap * (this.columnArray.size() - 1);
    return getInsets().getLeft() + (resultWidth + gaps) + getInsets().getRight();
  }
  
  @Override
  protected final void layoutChildren()
  {
    Insets insets = getInsets();
    
    double width = getWidth();
    double height = getHeight();
    
    double top = insets.getTop();
    double left = insets.getLeft();
    double bottom = insets.getBottom();
    
    double avaliableWidth = width - left - insets.getRight();
    double avaliableHeight = height - top - bottom;
    // Gaps are removed first, so percentage and auto tracks share only the space left after gaps.
    if ((this.hgap > 0.0D) && 
      (!this.columnArray.isEmpty())) {
      avaliableWidth -= this.hgap * (this.columnArray.size() - 1);
    }
    if ((this.vgap > 0.0D) && 
      (!this.rowArray.isEmpty())) {
      avaliableHeight -= this.vgap * (this.rowArray.size() - 1);
    }
    ArrayList<Double> rows = computeRowSizes(this.rowArray, avaliableHeight);
    ArrayList<Double> columns = computeTrackSizes(this.columnArray, avaliableWidth);
    // Offsets are computed before adjustRowHeights, which shifts rMargin in place, and the child
    // loop below reads the shifted offsets.
    ArrayList<Double> rMargin = calcMargin(this.rowArray, rows, this.vgap);
    ArrayList<Double> cMargin = calcMargin(this.columnArray, columns, this.hgap);
    
    adjustRowHeights(rows, columns, rMargin);
    
    Node node = null;
    for (Iterator childIterator = getChildren().iterator(); childIterator.hasNext();)
    {
      node = (Node)childIterator.next();
      Integer xIndex = (Integer)node.getProperties().get("x-index");
      Integer yIndex = (Integer)node.getProperties().get("y-index");
      Integer xSpan = (Integer)node.getProperties().get("x-span");
      Integer ySpan = (Integer)node.getProperties().get("y-span");
      
      Double x = Double.valueOf(cMargin.get(xIndex.intValue()).doubleValue() + left);
      Double y = Double.valueOf(rMargin.get(yIndex.intValue()).doubleValue() + top);
      Double columnWidth = calcSpanDimension(columns, xIndex.intValue(), xSpan.intValue(), this.hgap);
      Double rowHeight = calcSpanDimension(rows, yIndex.intValue(), ySpan.intValue(), this.vgap);
      // A child is hidden when its single row is hidden or its own "visible" property is false. A
      // child spanning several rows stays visible even if its first row is hidden.
      Boolean vi = (Boolean)node.getProperties().get("visible");
      if (((!this.rowArray.get(yIndex.intValue()).isVisible()) && (ySpan.equals(Integer.valueOf(1)))) || ((vi != null) && (!vi.booleanValue()))) {
        node.setVisible(false);
      } else {
        node.setVisible(true);
      }
      // The child's height is raised to its preferred height at its column's width, matching the
      // shift that adjustRowHeights gave the rows below.
      double nodePrefHeight = node.prefHeight(columns.get(xIndex.intValue()).doubleValue());
      Boolean nodeRowFlag = this.rowFlags.get(yIndex.intValue());
      if ((nodeRowFlag.booleanValue()) && (rowHeight.doubleValue() < nodePrefHeight)) {
        rowHeight = Double.valueOf(nodePrefHeight);
      }
      node.resizeRelocate(x.doubleValue(), y.doubleValue(), columnWidth.doubleValue(), rowHeight.doubleValue());
    }
  }
}
