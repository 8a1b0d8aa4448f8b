/*
 * Maps a section's type string to its view class and loads SVG shapes from files by name. Four
 * type strings get their own views. Any other type becomes an SvgView, which loads the file named
 * after its type through createSvgNode.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGContent;
import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGLoader;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

import java.io.File;

public class ShapeFactory {
	/**
	 * Base folder for user-defined shape files; the separator is appended so that a shape name can
	 * be joined to it directly.
	 */
	public static final String UserDefinedShapePath = "c:/user" + File.separator;

	public static AbstractSectionView createShapeByMeta(MetaFCSection section,
			IDrawBoard drawBoard) {
		AbstractSectionView result = null;
		// Types are compared by calling equals on the section's value, so the type must not be
		// null.
		if (section.getType().equals("rect")) {
			result = new RectView(section, drawBoard);
		} else if (section.getType().equals("circle")) {
			result = new CircleView(section, drawBoard);
		} else if (section.getType().equals("polygon")) {
			result = new PolygonView(section, drawBoard);
		} else if (section.getType().equals("polyline")) {
			result = new PolylineView(section, drawBoard);
		} else {
			result = new SvgView(section, drawBoard);
		}
		return result;
	}

	public static SVGContent createSvgNode(String name, String path) {
		// The name is appended directly to the path, so the path must end with a separator; for
		// example, "shapes/" and "star" give "shapes/star.svg".
		String filename = path + name + ".svg";
		SVGContent content = SVGLoader.load(filename);
		return content;
	}
}
