/*
 * Shows a rectangle section whose position and size live in the graph model. createGraph builds
 * the JavaFX Rectangle from the model, and updateGraph copies the model's position and size back
 * onto it. resize changes only the model, according to which edge or corner is being dragged.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

import java.util.Observable;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.shape.Rectangle;

public class RectView extends AbstractSectionView {
	public RectView(MetaFCSection sec, IDrawBoard canvas) {
		super(sec, canvas);
	}

	/**
	 * Creates a new rect section and writes the given geometry into its model.
	 */
	public RectView(int x, int y, int width, int height, IDrawBoard canvas) {
		super("rect", canvas);
		MetaFCGraph metaRect = this.getGraphModel();
		metaRect.setX(x);
		metaRect.setY(y);
		metaRect.setWidth(width);
		metaRect.setHeight(height);
	}

	public Rectangle getRect() {
		return (Rectangle) this.getGraph();
	}

	@Override
	protected void updateGraph(MetaFCGraph sec, Group group, Observable o,
			Object arg) {
		Rectangle rect = getRect();
		// relocate moves the shape so its bounds start at the model's x and y, which matches the x
		// and y passed to the constructor in createGraph.
		rect.relocate(sec.getX(), sec.getY());
		rect.setWidth(sec.getWidth());
		rect.setHeight(sec.getHeight());
	}

	@Override
	protected Node createGraph(MetaFCGraph sec, Group group) {
		Rectangle rect = new Rectangle(sec.getX(), sec.getY(), sec.getWidth(),
				sec.getHeight());
		return rect;
	}

	@Override
	public void resize(int offsetX, int offsetY, Direction direction) {
		MetaFCGraph metaRect = this.getGraphModel();
		switch (direction) {
		case left:
			metaRect.setX(metaRect.getX() + offsetX);
			metaRect.setWidth(metaRect.getWidth() - offsetX);
			break;
		case leftTop:
			metaRect.setX(metaRect.getX() + offsetX);
			metaRect.setY(metaRect.getY() + offsetY);
			metaRect.setWidth(metaRect.getWidth() - offsetX);
			metaRect.setHeight(metaRect.getHeight() - offsetY);
			break;
		case right:
			metaRect.setWidth(metaRect.getWidth() + offsetX);
			break;
		case bottom:
			metaRect.setHeight(metaRect.getHeight() + offsetY);
			break;
		case rightBottom:
			metaRect.setWidth(metaRect.getWidth() + offsetX);
			metaRect.setHeight(metaRect.getHeight() + offsetY);
			break;
		case rightTop:
			metaRect.setY(metaRect.getY() + offsetY);
			metaRect.setWidth(metaRect.getWidth() + offsetX);
			metaRect.setHeight(metaRect.getHeight() - offsetY);
			break;
		case top:
			metaRect.setY(metaRect.getY() + offsetY);
			metaRect.setHeight(metaRect.getHeight() - offsetY);
			break;
		case leftBottom:
			metaRect.setX(metaRect.getX() + offsetX);
			metaRect.setWidth(metaRect.getWidth() - offsetX);
			metaRect.setHeight(metaRect.getHeight() + offsetY);
			break;
		default:
			break;
		}
	}
}
