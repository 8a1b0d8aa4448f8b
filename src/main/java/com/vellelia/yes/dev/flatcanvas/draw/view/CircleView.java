/*
 * Keeps a JavaFX Circle in step with a MetaFCGraph model whose x, y and r give its centre and
 * radius. Either constructor hands the base class a section or the "circle" type, createGraph
 * builds the shape from the model, updateGraph copies the model's current values onto that shape,
 * and resize edits only the model from a drag offset.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

import java.util.Observable;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Circle;

/**
 * Circle section whose model x and y are the centre and r is the radius.
 */
public class CircleView extends AbstractSectionView {

  public CircleView(MetaFCSection section, IDrawBoard drawBoard) {
    super(section, drawBoard);
  }

  public CircleView(int x, int y, int r, IDrawBoard drawBoard) {
    super("circle", drawBoard);
    // The model is written only after the base constructor has returned, so x, y and r are set on
    // whatever model the base class prepared.
    MetaFCGraph model = getGraphModel();
    model.setX(x);
    model.setY(y);
    model.setR(r);
  }

  @Override
  public String getType() {
    return "circle";
  }

  @Override
  protected void updateGraph(MetaFCGraph model, Group g, Observable o, Object arg) {
    // The cast holds only while the graph is the Circle made by createGraph; any other node type
    // would throw ClassCastException.
    Circle circle = (Circle) getGraph();
    circle.setCenterX(model.getX());
    circle.setCenterY(model.getY());
    circle.setRadius(model.getR());
  }

  @Override
  protected Node createGraph(MetaFCGraph model, Group g) {
    Circle circle = new Circle(model.getX(), model.getY(), model.getR());
    return circle;
  }

  /**
   * Adjusts the centre and the radius by the drag offset along the handle's axis; top and left
   * handles shrink the radius as the offset grows, bottom and right enlarge it.
   */
  @Override
  public void resize(int dx, int dy, Direction dir) {
    // Each case adds the same offset to both x and y, so the centre moves diagonally; for example,
    // top with dy 5 on centre (100, 100) and r 20 gives (105, 105) and r 15.
    MetaFCGraph model = getGraphModel();
    // The undefined direction matches no case and changes nothing.
    switch (dir) {
      case top: {
        model.setX(model.getX() + dy);
        model.setY(model.getY() + dy);
        model.setR(model.getR() - dy);
        break;
      }
      case bottom: {
        model.setX(model.getX() + dy);
        model.setY(model.getY() + dy);
        model.setR(model.getR() + dy);
        break;
      }
      case left: {
        model.setX(model.getX() + dx);
        model.setY(model.getY() + dx);
        model.setR(model.getR() - dx);
        break;
      }
      case right: {
        model.setX(model.getX() + dx);
        model.setY(model.getY() + dx);
        model.setR(model.getR() + dx);
        break;
      }
      // leftTop and leftBottom follow dx and shrink like left, rightTop follows dy and shrinks,
      // and rightBottom follows dx and grows like right.
      case leftTop: {
        model.setX(model.getX() + dx);
        model.setY(model.getY() + dx);
        model.setR(model.getR() - dx);
        break;
      }
      case leftBottom: {
        model.setX(model.getX() + dx);
        model.setY(model.getY() + dx);
        model.setR(model.getR() - dx);
        break;
      }
      case rightTop: {
        model.setX(model.getX() + dy);
        model.setY(model.getY() + dy);
        model.setR(model.getR() - dy);
        break;
      }
      case rightBottom: {
        model.setX(model.getX() + dx);
        model.setY(model.getY() + dx);
        model.setR(model.getR() + dx);
        break;
      }
    }
  }
}
