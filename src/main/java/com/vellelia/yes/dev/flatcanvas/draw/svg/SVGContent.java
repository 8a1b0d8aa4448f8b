package com.vellelia.yes.dev.flatcanvas.draw.svg;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * The shapes of one SVG document, drawn as a group; the elements that carry an id can be looked up
 * by it.
 */
public class SVGContent extends Group {

	private Map<String, Node> nodes = new HashMap<String, Node>();

	void putNode(String id, Node node) {
		// When an id repeats, only the last node stays in the map.
		nodes.put(id, node);
	}

	/**
	 * The node drawn for the element with this id, or null.
	 */
	public Node getNode(String id) {
		return nodes.get(id);
	}
}
