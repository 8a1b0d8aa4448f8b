/*
 * Draws a preview line from the single selected node to the cursor. On a release with any button
 * but the right one, it binds that node using the key set beforehand. mouseMoved records the
 * source node and keeps the temporary line on the board. mouseReleased sends a BindNodeRelation
 * action at the release point. reset removes the line, clears the source and returns the delegate
 * to the normal state.
 */
package com.vellelia.yes.dev.graph.base.state;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EOptType;
import com.vellelia.yes.dev.graph.base.util.GeometryUtil;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Line;

/**
 * 绑定节点关系状态，关联节点和关联关系的链接线绘制
 */
public class BindNodeRelationState extends AbstractOptState {

	private OptDelegate delegate = null;

	/**
	 * Passed unchanged as the action argument; it stays empty until setBindNodeRelationKey is
	 * called.
	 */
	private String relationKey = "";

	private NodeModel from = null;

	private Line tmpLine = new Line();

	public BindNodeRelationState(OptDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 设置绑定节点关系关键字
	 */
	public void setBindNodeRelationKey(String relationKey) {
		this.relationKey = relationKey;
	}

	@Override
	public void mousePressed(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseReleased(Object soruce, MouseEvent event) {

		// With no earlier move over a selected node there is no source, so the release only
		// cancels.
		if (from != null) {

			if (event.getButton() != MouseButton.SECONDARY) {

				GraphBoard board = delegate.getGraphBoard();
				board.doAction(
						OptAction.createOptAction(EOptType.BindNodeRelation, (int) event.getX(), (int) event.getY(), relationKey));
				reset();
			} else
				reset();
		} else
			reset();
	}

	@Override
	public void mouseMoved(Object soruce, MouseEvent event) {
		GraphBoard board = delegate.getGraphBoard();
		ElementModel element = board.getModel().getSelection().getSingleSelectedElement();
		if (element instanceof NodeModel) {
			if (!board.getChildren().contains(tmpLine))
				board.getChildren().add(tmpLine);

			from = (NodeModel) element;
			// Treats the cursor as a 1 by 1 rectangle; the four returned values become the line's
			// start x, start y, end x and end y.
			double[] points = GeometryUtil.calcLinkBetweenRect(from.getX(), from.getY(), from.getWidth(), from.getHeight(),
					event.getX(), event.getY(), 1, 1, 0);

			tmpLine.setStartX(points[0]);
			tmpLine.setStartY(points[1]);
			tmpLine.setEndX(points[2]);
			tmpLine.setEndY(points[3]);
		}
	}

	@Override
	public void reset() {
		GraphBoard board = delegate.getGraphBoard();
		delegate.setCurrentState(delegate.getNormalState());
		from = null;
		board.getChildren().remove(tmpLine);
	}
}
