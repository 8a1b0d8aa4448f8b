/*
 * Moves the selected nodes by dragging. The first drag event records the start point and goes on
 * only if that point lies inside a selected node. Later drag events redraw dashed outlines at the
 * offset positions in a temporary group on the board. The release sends one Move action with the
 * total offset. reset clears the flag, the start point and the group, removes the group from the
 * board, and returns the delegate to the normal state.
 */
package com.vellelia.yes.dev.graph.base.state;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.OptDelegate;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EOptType;

import java.util.List;

import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * 移动模型节点位置
 */
public class MoveState extends AbstractOptState {

	private OptDelegate delegate = null;

	/**
	 * Set only once a drag starts inside a selected node; the release uses it to tell a move from
	 * a plain click.
	 */
	private boolean isDraging = false;

	private double beginX = -1;

	private double beginY = -1;

	private Group tempGroup = new Group();

	public MoveState(OptDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void mousePressed(Object soruce, MouseEvent event) {
		isDraging = false;
	}

	@Override
	public void mouseReleased(Object soruce, MouseEvent event) {
		// A release with no drag that hit a selected node moves nothing, and the state is
		// reset.
		if (!isDraging) {
			reset();
			return;
		}

		isDraging = false;

		double endX = event.getX();
		double endY = event.getY();
		// Offsets are truncated to int for the action. For example, a drag from (10.6, 20) to
		// (40.2, 25) gives an offset of (29.6, 5), which is sent as 29 and 5.
		double offsetX = endX - beginX;
		double offsetY = endY - beginY;

		GraphBoard board = delegate.getGraphBoard();
		OptAction opt = OptAction.createOptAction(EOptType.Move, (int) offsetX, (int) offsetY);
		board.doAction(opt);
		reset();
	}

	@Override
	public void mouseDragged(Object soruce, MouseEvent event) {
		GraphBoard board = delegate.getGraphBoard();
		List<ElementModel> selectedElements = board.getModel().getSelection().getSelectedElements();

		if (selectedElements.size() == 0)
			return;

		if (!isDraging) {
			beginX = event.getX();
			beginY = event.getY();

			// 判断是否可以拖动，如果按下的位置不在图形上则不能拖动
			for (ElementModel e : selectedElements) {
				if (e instanceof NodeModel) {
					NodeModel n = (NodeModel) e;
					// The OR means a press inside any one selected node starts the drag for all of
					// them.
					isDraging |= n.containPoint((int) beginX, (int) beginY);
				}
			}

			if (!isDraging)
				return;

			board.getChildren().add(tempGroup);
		}

		// Outlines are rebuilt on every event, so only the current offset is shown.
		tempGroup.getChildren().clear();

		double endX = event.getX();
		double endY = event.getY();
		double offsetX = endX - beginX;
		double offsetY = endY - beginY;

		if (offsetX == 0 && offsetY == 0)
			return;

		for (ElementModel e : selectedElements) {
			if (e instanceof NodeModel) {
				NodeModel n = (NodeModel) e;
				double empX = n.getX() + offsetX;
				double empY = n.getY() + offsetY;
				Rectangle emp = new Rectangle(empX, empY, n.getWidth(), n.getHeight());
				emp.setFill(Color.TRANSPARENT);
				emp.setStroke(Color.BLACK);
				emp.getStrokeDashArray().addAll(5d, 5d);
				emp.setStrokeDashOffset(10);
				tempGroup.getChildren().add(emp);
			}
		}
	}

	@Override
	public void reset() {
		delegate.setCurrentState(delegate.getNormalState());
		isDraging = false;
		beginX = -1;
		beginY = -1;
		tempGroup.getChildren().clear();

		GraphBoard board = delegate.getGraphBoard();

		tempGroup.getChildren().clear();
		board.getChildren().remove(tempGroup);
	}

}
