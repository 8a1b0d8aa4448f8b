/*
 * Section view whose shape is a JavaFX Polygon built from the graph model's comma-separated string
 * of x,y pairs. Its position and bounds come from scanning those points rather than from the
 * model's x and y, and moving it rewrites the point string itself.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.util.List;
import java.util.Observable;

import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Polygon;

public class PolygonView extends AbstractSectionView {

  public PolygonView(MetaFCSection section, IDrawBoard drawBoard) {
    super(section, drawBoard);
  }

  /**
   * The points are stored after super(...) has already built the polygon from the model, so the
   * shape shows them only once updateGraph runs.
   */
  public PolygonView(String points, IDrawBoard drawBoard) {
    super("polygon", drawBoard);
    getGraphModel().setPoints(points);
  }

  @Override
  protected Node createGraph(MetaFCGraph model, Group g) {
    Polygon polygon = new Polygon();
    Double[] dPoints = FCUtil.getPoints(model.getPoints());
    polygon.getPoints().addAll(dPoints);
    return polygon;
  }

  @Override
  protected void updateGraph(MetaFCGraph model, Group g, Observable o, Object arg) {
    Polygon polygon = (Polygon) getGraph();
    Double[] dPoints = FCUtil.getPoints(model.getPoints());
    // Clearing first replaces the old points instead of appending to them.
    polygon.getPoints().clear();
    polygon.getPoints().addAll(dPoints);
  }

  @Override
  public int getX() {
    return (int) getBounds().getMinX();
  }

  @Override
  public int getY() {
    return (int) getBounds().getMinY();
  }

  /**
   * Reads the points in pairs, even indices as x and odd as y; for 0,0,40,0,40,30 it returns a box
   * at (0,0) that is 40 wide and 30 high. An empty polygon gives a zero box.
   */
  @Override
  public Bounds getBounds() {
    Polygon polygon = (Polygon) getGraph();
    List<Double> points = polygon.getPoints();
    if (points.size() == 0)
      return new BoundingBox(0, 0, 0, 0);
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = 0;
    double maxY = 0;
    for (int i = 0; i < points.size(); i++) {
      if (points.get(i) < minX) {
        minX = points.get(i);
      }
      if (points.get(i) > maxX) {
        maxX = points.get(i);
      }
      if (points.get(i + 1) < minY) {
        minY = points.get(i + 1);
      }
      if (points.get(i + 1) > maxY) {
        maxY = points.get(i + 1);
      }
      i++;
    }
    return new BoundingBox(minX, minY, maxX - minX, maxY - minY);
  }

  @Override
  public void trans(int dx, int dy) {
    MetaFCGraph model = getGraphModel();
    String points = model.getPoints();
    String[] sPoints = StringUtil.split(points, ",");
    Integer[] newPoints = new Integer[sPoints.length];
    for (int i = 0; i < sPoints.length; i++) {
      newPoints[i] = TypeConvertor.toInteger(sPoints[i]).intValue() + dx;
      newPoints[i + 1] = TypeConvertor.toInteger(sPoints[i + 1]).intValue() + dy;
      i++;
    }
    model.setPoints(StringUtil.join(newPoints, ","));
    updateLinkedNode();
  }

  @Override
  public void resize(int dx, int dy, Direction dir) {
  }
}
