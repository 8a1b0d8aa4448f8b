/*
 * Applies an OptAction to the board's current model by switching on its type and reading its
 * parameters by position. It adds nodes, deletes the selection, moves selected nodes, and links a
 * source node to an existing node, a new node or a copy of itself; other types do nothing.
 */
package com.vellelia.yes.dev.graph.base.controller;

import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.GraphModel;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class BaseGraphController {
	private GraphBoard graphBoard = null;

	public BaseGraphController(GraphBoard graphPane) {
		this.graphBoard = graphPane;
	}

	public GraphModel getModel() {
		return this.graphBoard.getModel();
	}

	public void doAction(OptAction optAction) {
		List<Object> paras = optAction.getOptParas();
		switch (optAction.getOptType()) {
		case AddModel:
			// The parameters are x, y and an optional caption. The casts unbox Integer values, and
			// a missing caption becomes an empty string.
			int x = (int) paras.get(0);
			int y = (int) paras.get(1);
			String caption = paras.size() > 2 ? TypeConvertor.toString(paras.get(2)) : "";
			NodeModel nodeModel = new NodeModel();
			nodeModel.setX(x);
			nodeModel.setY(y);
			nodeModel.setCaption(caption);
			this.getModel().add(nodeModel);
			break;
		case DeleteModel:
			// copy the selection first, removing elements changes it
			List<ElementModel> listElement = new ArrayList<ElementModel>();
			listElement.addAll(this.getModel().getSelection().getSelectedElements());
			for (ElementModel elementModel : listElement) {
				this.getModel().remove(elementModel);
			}
			break;
		case Move:
			// The parameters are offsets added to each selected node. Selected elements that are
			// not NodeModel stay where they are.
			int itemX = (int) paras.get(0);
			int itemY = (int) paras.get(1);
			for (ElementModel em : this.getModel().getSelection().getSelectedElements()) {
				if (em instanceof NodeModel) {
					NodeModel nodenodeModel = (NodeModel) em;
					nodenodeModel.setX(nodenodeModel.getX() + itemX);
					nodenodeModel.setY(nodenodeModel.getY() + itemY);
				}
			}
			break;
		case RelationToExsit:
			// Mind the order: the target node comes first and the source node second.
			NodeModel toNodeModel = (NodeModel) paras.get(0);
			NodeModel fromNodeModel = (NodeModel) paras.get(1);
			LineModel lineModel = new LineModel(fromNodeModel);
			lineModel.setTo(toNodeModel);
			this.getModel().add(lineModel);
			break;
		case RelationToNew:
			int dragX = (int) paras.get(0);
			int dragY = (int) paras.get(1);
			fromNodeModel = (NodeModel) paras.get(2);
			// center the new node on the drop point
			int toX = dragX - fromNodeModel.getWidth() / 2;
			int toY = dragY - fromNodeModel.getHeight() / 2;
			toNodeModel = new NodeModel(toX, toY, fromNodeModel.getWidth(), fromNodeModel.getHeight());
			this.getModel().add(toNodeModel);
			lineModel = new LineModel(fromNodeModel);
			lineModel.setTo(toNodeModel);
			this.getModel().add(lineModel);
			break;
		case RelationToSelf:
			dragX = (int) paras.get(0);
			dragY = (int) paras.get(1);
			fromNodeModel = (NodeModel) paras.get(2);
			// The clone's corner is the drop point minus (60, 30), so it is centered on the drop
			// point only when the source is 120 by 60.
			toX = dragX - 60;
			toY = dragY - 30;
			toNodeModel = (NodeModel) fromNodeModel.clone();
			toNodeModel.setX(toX);
			toNodeModel.setY(toY);
			this.getModel().add(toNodeModel);
			lineModel = new LineModel(fromNodeModel);
			lineModel.setTo(toNodeModel);
			this.getModel().add(lineModel);
			break;
		default:
			break;
		}
	}
}
