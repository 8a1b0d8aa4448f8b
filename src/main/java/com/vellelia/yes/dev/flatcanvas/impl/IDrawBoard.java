/*
 * Declares the drawing surface contract: selecting and hit-testing by integer coordinates, adding
 * and removing graph views or temporary JavaFX nodes, shape-drawing calls, and moving and
 * resizing. It also exposes the node selection, the operation delegate, the drawing properties and
 * the paper metadata.
 */
package com.vellelia.yes.dev.flatcanvas.impl;

import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.draw.OptDelegate;
import com.vellelia.yes.dev.flatcanvas.draw.selection.NodeSelection;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

import javafx.scene.Node;

public interface IDrawBoard {

	void fireStateChanged();

	void select(int x, int y, boolean bTopMode);

	/**
	 * Temporary nodes are plain JavaFX nodes, whereas graph views can also be found and removed by
	 * string key.
	 */
	void addTempNode(Node node);

	void removeTempNode(Node node);

	void addNodeView(AbstractGraphView nodeView, boolean refresh);

	void remove(AbstractGraphView nodeView);

	void remove(String key);

	void rect(int x, int y, int width, int height);

	/**
	 * The points arrive as one string, not as coordinate arrays.
	 */
	void polygon(String points);

	void polyline(String points, String anchorStart, String anchorEnd);

	void circle(int x, int y, int r);

	void text(int x, int y);

	void svg(String key, int x, int y, int width, int height);

	void resize(int x, int y, Direction resizeDirection);

	void move(int x, int y);

	NodeSelection getNodeSelection();

	AbstractGraphView getNodeViewByID(String key);

	AbstractGraphView hitNodeView(int x, int y);

	OptDelegate getOptDelegate();

	IDrawProperty getDrawProperty();

	void fireSelectionChanged();

	MetaFCPaper getMetaPaper();

	String getTempKey(String objectKey);

	String getUserPath();
}
