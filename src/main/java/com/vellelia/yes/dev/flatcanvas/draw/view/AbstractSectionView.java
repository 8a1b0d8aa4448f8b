/*
 * Base view for a section drawn as one JavaFX shape. Its Group g stacks, in order, the shape from
 * the subclass's createGraph, a caption Text and the childNodes group, so children paint above the
 * caption. The view observes its section model's attributes, and on notification it reapplies
 * stroke and fill, lets the subclass redraw through updateGraph, and lays out the caption again.
 * Adding, removing and moving children keeps the JavaFX tree, the view lists and the section model
 * in step.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawProperty;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;
import com.vellelia.yigo.meta.flatcanvas.util.FCUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Shape;
import javafx.scene.text.Text;

public abstract class AbstractSectionView extends AbstractGraphView {

  private MetaFCSection sectionModel = null;

  private MetaFCGraph graphModel = null;

  protected Group g = new Group();

  protected Group childNodes = new Group();

  private List<AbstractSectionView> childGraphViews = new ArrayList<AbstractSectionView>();

  private List<TextView> childTextViews = new ArrayList<TextView>();

  private Text captionText = new Text();

  // 0 = left, 1 = center, 2 = right
  private int captionHAlign = 1;

  // 0 = top, 1 = center, 2 = bottom
  private int captionVAlign = 2;

  /**
   * When true, left, right, top and bottom captions are pushed outside the shape instead of
   * sitting inside its edge.
   */
  private boolean isCaptionOutShape = true;

  private Node graph = null;

  /**
   * Builds a new section of the given type. createGraph runs first so initGraph has a shape to
   * measure. The model then receives a temporary key from the board as its id, key and caption,
   * plus the board's default stroke and fill.
   */
  public AbstractSectionView(String type, IDrawBoard drawBoard) {
    super(new MetaFCSection(type), drawBoard);
    this.drawBoard = drawBoard;
    this.sectionModel = super.getMetaSection();
    this.graphModel = this.sectionModel.getGraph();
    createGraph();
    _initModelAttrs();
    initGraph();
  }

  /**
   * Wraps an existing model, copying its stroke and fill onto the shape instead of applying the
   * board defaults.
   */
  public AbstractSectionView(MetaFCSection sectionModel, IDrawBoard drawBoard) {
    super(sectionModel, drawBoard);
    this.sectionModel = sectionModel;
    this.drawBoard = drawBoard;
    this.graphModel = sectionModel.getGraph();
    createGraph();
    _updateCommonAttrsToView();
    initGraph();
  }

  protected String getUserPath() {
    return this.drawBoard.getUserPath();
  }

  private void createGraph() {
    setType(this.sectionModel.getType());
    this.graph = createGraph(this.graphModel, this.g);
    this.g.getChildren().add(this.graph);
  }

  /**
   * The caption and the child group are added after the shape to fix their paint order; the node's
   * user data is set to the section model.
   */
  private void initGraph() {
    this.g.getChildren().add(this.captionText);
    getNode().setId(this.sectionModel.getId());
    getNode().setUserData(this.sectionModel);
    updateCaptionText();
    // Registers this view so that attribute changes reported by the section model reach update
    // below.
    addAttrObserver(this);
    this.g.getChildren().add(this.childNodes);
  }

  @Override
  public void addAttrObserver(Observer observer) {
    this.sectionModel.addAttrObserver(observer);
  }

  public void setDrawBoard(IDrawBoard drawBoard) {
    this.drawBoard = drawBoard;
  }

  public IDrawBoard getDrawBoard() {
    return this.drawBoard;
  }

  private void _initModelAttrs() {
    IDrawProperty cfg = this.drawBoard.getDrawProperty();
    String key = this.drawBoard.getTempKey(getType());
    this.sectionModel.setId(key);
    this.sectionModel.setKey(key);
    this.sectionModel.setCaption(key);
    this.sectionModel.setType(getType());
    this.graphModel.setStroke(cfg.getStrokeColor());
    this.graphModel.setFill(cfg.getFill());
    this.graphModel.setStrokeWidth(cfg.getStrokeWidth());
    this.graphModel.setStrokeOpacity(cfg.getStrokeOpacity());
  }

  public void setType(String type) {
    this.graphModel.setType(type);
  }

  @Override
  public String getType() {
    return this.graphModel.getType();
  }

  public void setModel(MetaFCGraph model) {
    this.graphModel = model;
  }

  public MetaFCGraph getGraphModel() {
    return this.graphModel;
  }

  @Override
  public String getKey() {
    return this.sectionModel.getKey();
  }

  //update node
  public void update(Observable o, Object arg) {
    _updateCommonAttrsToView();
    updateGraph(this.graphModel, this.g, o, arg);
    updateCaptionText();
  }

  private void _updateCommonAttrsToView() {
    if (getGraph() instanceof Shape) {
      Shape shape = (Shape) getGraph();
      shape.setStroke(FCUtil.color(this.graphModel.getStroke()));
      // A polyline keeps its fill untouched; only its stroke and stroke width are applied.
      if (!(getType().equals("polyline"))) {
        shape.setFill(FCUtil.color(this.graphModel.getFill()));
      }
      shape.setStrokeWidth(this.graphModel.getStrokeWidth());
    }
  }

  /**
   * Positions the caption relative to the shape's bounds in g. With bounds x 10..110 and y 20..60,
   * a caption 20 wide and 14 high, and the defaults: x = (10+110-20)/2 = 50, y = 60-14-2 = 44,
   * then +14+5 = 63, three pixels below the shape.
   */
  private void updateCaptionText() {
    this.captionText.setText(this.sectionModel.getCaption());
    Bounds bound = getBounds();
    double minX = bound.getMinX();
    double minY = bound.getMinY();
    double maxX = bound.getMaxX();
    double maxY = bound.getMaxY();
    double textX = 0;
    double textY = 0;
    double textWidth = this.captionText.getBoundsInParent().getWidth();
    double textHeight = this.captionText.getBoundsInParent().getHeight();
    switch (this.captionHAlign) {
      case 0:
        textX = minX;
        if (this.isCaptionOutShape) {
          // Placed outside on the left, the caption leaves a gap equal to its own width.
          textX = minX - textWidth * 2;
        }
        break;
      case 1:
        textX = (minX + maxX - textWidth) / 2;
        break;
      case 2:
        textX = maxX - textWidth - 5;
        if (this.isCaptionOutShape) {
          // Cancels the inset, so the caption starts exactly at the shape's right edge.
          textX = textX + textWidth + 5;
        }
        break;
    }
    switch (this.captionVAlign) {
      case 0:
        textY = minY;
        if (this.isCaptionOutShape) {
          textY = textY - textHeight * 2;
        }
        break;
      case 1:
        textY = (minY + maxY - textHeight) / 2;
        break;
      case 2:
        textY = maxY - textHeight - 2;
        if (this.isCaptionOutShape) {
          textY = textY + textHeight + 5;
        }
        break;
    }
    this.captionText.relocate(textX, textY);
  }

  @Override
  public Node getNode() {
    return this.g;
  }

  @Override
  public void addChild(AbstractGraphView child) {
    // The child's node goes into childNodes. A section child is also added to this model with its
    // parent set; any other child must be a TextView, whose text is added to the graph model.
    getChildNodes().getChildren().add(child.getNode());
    if (child instanceof AbstractSectionView) {
      AbstractSectionView sectionView = (AbstractSectionView) child;
      this.childGraphViews.add(sectionView);
      this.sectionModel.addSection(sectionView.getSectionModel());
      sectionView.getSectionModel().setParent(sectionModel);
    } else {
      TextView labelView = (TextView) child;
      this.childTextViews.add(labelView);
      MetaFCText metaLabel = (MetaFCText) labelView.getNodeModel();
      this.graphModel.addText(metaLabel);
    }
    child.setParent(this);
  }

  @Override
  public void trans(int dx, int dy) {
    super.trans(dx, dy);
    for (AbstractSectionView child : this.childGraphViews) {
      child.trans(dx, dy);
    }
    for (TextView label : this.childTextViews) {
      label.trans(dx, dy);
    }
  }

  @Override
  public void removeChild(AbstractGraphView child) {
    // Undoes addChild across the JavaFX tree, the section model and the view lists.
    getChildNodes().getChildren().remove(child.getNode());
    if (child instanceof AbstractSectionView) {
      AbstractSectionView sectionView = (AbstractSectionView) child;
      this.sectionModel.removeSection(sectionView.getSectionModel());
      this.childGraphViews.remove(child);
    } else {
      TextView labelView = (TextView) child;
      MetaFCText metaLabel = (MetaFCText) labelView.getNodeModel();
      this.sectionModel.getGraph().removeText(metaLabel);
      this.childTextViews.remove(child);
    }
  }

  public List<AbstractSectionView> getChildGraphViews() {
    return this.childGraphViews;
  }

  public List<TextView> getTextViews() {
    return this.childTextViews;
  }

  public MetaFCSection getSectionModel() {
    return this.sectionModel;
  }

  @Override
  public Group getChildNodes() {
    return this.childNodes;
  }

  @Override
  public Bounds getBounds() {
    // Bounds of the shape in g's coordinates, which is what the caption layout measures against.
    return getGraph().getBoundsInParent();
  }

  @Override
  public AbstractMetaFCObject getPropModel() {
    return this.getSectionModel();
  }

  @Override
  public String getId() {
    return this.sectionModel.getId();
  }

  public Node getGraph() {
    return this.graph;
  }

  /**
   * Called from the constructor before subclass fields are assigned, so it may only rely on the
   * model and the group passed in.
   */
  protected abstract Node createGraph(MetaFCGraph graphModel, Group sectionView);

  protected abstract void updateGraph(MetaFCGraph graphModel, Group sectionView, Observable observable, Object arg);
}
