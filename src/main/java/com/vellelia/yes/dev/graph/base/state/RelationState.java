/*
 * Draws a preview line from the single selected node to the cursor. On a release with any button
 * but the right one, it creates a relation from that node. A different element under the cursor
 * gets RelationToExsit. Empty space or the source node itself gets RelationToSelf or
 * RelationToNew, depending on relationToSelf. reset removes the line, clears the source and
 * returns the delegate to the normal state.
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
 * 绘制关联关系状态，鼠标下步骤
 * 1、鼠标移动显示绘制的预览线
 * 2、点击左键绘制线、右击取消
 * 3、绘制到空白区域，关联到自身或新节点
 * 4、绘制到其他节点图形上，关联到该节点
 */
public class RelationState extends AbstractOptState {

	private OptDelegate delegate = null;

	/**
	 * Chooses RelationToSelf over RelationToNew when the release hits no other element; false by
	 * default.
	 */
	private boolean relationToSelf = false;

	private NodeModel from = null;

	private Line tmpLine = new Line();

	public RelationState(OptDelegate delegate) {
		this.delegate = delegate;
	}

	public void setRelationToSelf(boolean relationToSelf) {
		this.relationToSelf = relationToSelf;
	}

	@Override
	public void mousePressed(Object soruce, MouseEvent event) {
	}

	@Override
	public void mouseReleased(Object soruce, MouseEvent event) {
		if (from != null) {
			if (event.getButton() != MouseButton.SECONDARY) {
				GraphBoard board = delegate.getGraphBoard();
				ElementModel model = board.getModel().hitElement(event.getX(), event.getY());
				// The hit element is passed first and the source second; releasing on the source
				// itself falls through to the self-or-new branch.
				if (model != null && model != from)
					board.doAction(OptAction.createOptAction(EOptType.RelationToExsit, model, from));
				else {
					board.doAction(OptAction.createOptAction(relationToSelf ? EOptType.RelationToSelf : EOptType.RelationToNew,
							(int) event.getX(), (int) event.getY(), from));
				}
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
			// The line is added once and reused across moves, so it is not added to the board
			// twice.
			if (!board.getChildren().contains(tmpLine))
				board.getChildren().add(tmpLine);

			from = (NodeModel) element;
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
