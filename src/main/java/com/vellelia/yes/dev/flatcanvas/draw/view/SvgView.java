/*
 * Shows a section as an SVG graphic loaded from a file named after the section type, under the
 * view's user path. createGraph loads the graphic and places it at the model's position.
 * updateGraph only moves it to the model's x and y, so the width and height stored in the model
 * are not applied to the drawn node. resize does nothing.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGContent;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

import java.util.Observable;

import javafx.scene.Group;
import javafx.scene.Node;

public class SvgView extends AbstractSectionView {
	public SvgView(MetaFCSection sec, IDrawBoard canvas) {
		super(sec, canvas);
	}

	/**
	 * The type is also the SVG file name that createGraph loads.
	 */
	public SvgView(String type, int x, int y, int width, int height,
			IDrawBoard canvas) {
		super(type, canvas);
		MetaFCGraph metaRect = this.getGraphModel();
		metaRect.setX(x);
		metaRect.setY(y);
		metaRect.setWidth(width);
		metaRect.setHeight(height);
	}

	@Override
	protected void updateGraph(MetaFCGraph sec, Group group, Observable o,
			Object arg) {
		this.getGraph().relocate(sec.getX(), sec.getY());
	}

	@Override
	protected Node createGraph(MetaFCGraph sec, Group group) {
		// The loaded content is placed at the model's position before it is returned.
		SVGContent svgContent = ShapeFactory.createSvgNode(this.getType(),
				this.getUserPath());
		((Node) svgContent).relocate(sec.getX(), sec.getY());
		return svgContent;
	}

	@Override
	public void resize(int width, int height, Direction direction) {
	}
}
