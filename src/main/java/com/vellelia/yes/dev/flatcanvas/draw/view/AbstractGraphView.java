/*
 * Base view that ties a flat-canvas model node to a drawing board and exposes its attributes as a
 * property list. A view is built from a section, whose graph becomes the node model, or from a
 * text node, in which case no section is held and properties come from the node itself. Moving a
 * view shifts the model's x and y, then calls update(null, null) on every linked view so dependent
 * views can redraw. Subclasses supply the JavaFX node, bounds, children and resizing.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.prop.FCPropertyUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.flatcanvas.common.AttributeItem;
import com.vellelia.yigo.meta.flatcanvas.common.Attributes;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCNode;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCObject;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCDataSource;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;

public abstract class AbstractGraphView implements IPropertyObject, Observer {

  private AbstractMetaFCNode metaGraph = null;

  private AbstractSectionView parent = null;

  /**
   * Views refreshed after this one moves; addLinkedNode keeps it free of duplicates.
   */
  private List<AbstractGraphView> linkedNodeViews = null;

  private MetaFCSection metaSection = null;

  protected IDrawBoard drawBoard = null;

  public AbstractGraphView(MetaFCSection metaSection, IDrawBoard drawBoard) {
    this.metaSection = metaSection;
    this.metaGraph = metaSection.getGraph();
    this.drawBoard = drawBoard;
    linkedNodeViews = new ArrayList<AbstractGraphView>();
  }

  /**
   * Leaves metaSection null, which makes getMetaObject return null and getPropertyList read from
   * the text node.
   */
  public AbstractGraphView(MetaFCText metaGraph, IDrawBoard drawBoard) {
    this.metaGraph = metaGraph;
    linkedNodeViews = new ArrayList<AbstractGraphView>();
    this.drawBoard = drawBoard;
  }
  
  public MetaFCSection getMetaSection() {
    return this.metaSection;
  }

  public int getX() {
    return this.metaGraph.getX();
  }

  public int getY() {
    return this.metaGraph.getY();
  }

  public AbstractMetaFCNode getNodeModel() {
    return this.metaGraph;
  }

  public String getType() {
    return this.metaGraph.getType();
  }

  public AbstractMetaFCObject getPropModel() {
    return getNodeModel();
  }

  public void setParent(AbstractSectionView parent) {
    this.parent = parent;
  }

  public AbstractSectionView getParent() {
    return this.parent;
  }

  /**
   * Walks up the child's parent chain, so it is true for any ancestor and false for the child
   * itself; child must be non-null.
   */
  public boolean isParentOf(AbstractGraphView child) {
    AbstractGraphView aChild = child;
    AbstractGraphView aParent = aChild.getParent();
    while (aParent != null) {
      if (aParent == this) {
        return true;
      } else {
        aParent = aParent.getParent();
      }
    }
    return false;
  }

  /**
   * Empty in this base, so a linked view that does not override it ignores the notification.
   */
  @Override
  public void update(Observable o, Object arg) {

  }

  public abstract void resize(int width, int height, Direction dir);

  public abstract Node getNode();

  public abstract String getId();

  public abstract void addChild(AbstractGraphView gview);

  public abstract void removeChild(AbstractGraphView gview);

  public abstract Bounds getBounds();

  public abstract Group getChildNodes();

  public abstract void addAttrObserver(Observer observer);

  /**
   * Coordinates change on the model, not on the JavaFX node; linked views are told afterwards so
   * they read the new position.
   */
  public void trans(int dx, int dy) {
    metaGraph.setX(metaGraph.getX() + dx);
    metaGraph.setY(metaGraph.getY() + dy);
    updateLinkedNode();
  }

  public void addLinkedNode(AbstractGraphView view) {
    if (!linkedNodeViews.contains(view)) {
      linkedNodeViews.add(view);
    }
  }

  public void updateLinkedNode() {
    for (AbstractGraphView view : linkedNodeViews) {
      view.update(null, null);
    }
  }

  public AbstractMetaObject getMetaObject() {
    return this.metaSection;
  }

  public void setMetaObject(AbstractMetaObject obj) {
    // Only a MetaFCSection is accepted; any other meta object fails the cast with
    // ClassCastException.
    metaSection = (MetaFCSection) obj;
  }

  public String getKey() {
    return null;
  }

  public void updatePropertyValue(IPropertyValue pv, String actionCmd, Object newValue) {
    pv.setValue(newValue);
  }

  public Object getPropertyValue(IPropertyValue pv) {
    return pv.getValue();
  }

  @Override
  public PropertyList getPropertyList() {
    List<AttributeItem> attrs;
    if (this.metaSection == null) {
      attrs = metaGraph.getPropItems();
    } else {
      attrs = metaSection.getPropItems();
    }
    PropertyList propertyList = new PropertyList();
    for (AttributeItem attr : attrs) {
      // Primary attributes are passed with the enable flag false, all others with true.
      boolean isEnable = !attr.isPrimary();
      propertyList.addProperty(FCPropertyUtil.getStringPropery(attr, isEnable,
          getExtAttrs(attr)));
    }
    // A section that sits in a table gets an extra, disabled tablekey property built from the
    // section's table key.
    if ((this.metaSection != null) && (this.metaSection.isSectionInTable())) {
      AttributeItem tableKeyAttr = new AttributeItem("tablekey", this.metaSection.getTableKey());
      propertyList.addProperty(FCPropertyUtil.getStringPropery(tableKeyAttr, false, getExtAttrs(tableKeyAttr)));
    }
    return propertyList;
  }

  /**
   * Gives the tablekey property the data source's RefObjectKey item, and signkey both the
   * RefObjectKey and tablekey items; any other key gets an empty set. It reads the paper through
   * drawBoard, so the board must be set.
   */
  private Attributes getExtAttrs(AttributeItem attr) {
    MetaFCDataSource dataSource = drawBoard.getMetaPaper().getDataSource();
    Attributes extAttrs = new Attributes();
    switch (attr.getKey()) {
      case "tablekey":
        extAttrs.addAttrItem(dataSource.getAttrItem("RefObjectKey"));
        break;
      case "signkey":
        extAttrs.addAttrItem(dataSource.getAttrItem("RefObjectKey"));
        extAttrs.addAttrItem(dataSource.getAttrItem("tablekey"));
        break;
    }
    return extAttrs;
  }
}
