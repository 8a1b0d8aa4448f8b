/*
 * Undoable command that drops one data object node onto the graph board at a given point. doCmd
 * takes the position and a data object key from actionParas, takes the node type and caption from
 * the cached data object when one exists, and adds the node to the board's model. It keeps the
 * node so that undoCmd can remove it.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.diagram.business.util.RelationUtil;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class AddNodeCmd implements ICmd{

	private GraphBoard board = null;

	private NodeModel nodeModel = null;

	private List<Object> actionParas = null;

	public AddNodeCmd(List<Object> actionParas, GraphBoard board) {
		super();
		this.actionParas = actionParas;
		this.board = board;
	}

	@Override
	public boolean doCmd() {

		// actionParas must hold an Integer x at index 0, an Integer y at index 1 and the key at
		// index 2; other types at the first two indexes fail the cast.
		int x = (Integer) this.actionParas.get(0);
		int y = (Integer) this.actionParas.get(1);
		String id = TypeConvertor.toString(this.actionParas.get(2));
		CacheDataObject dataObject = RelationUtil.getCacheDataObject(id);
		if (dataObject != null) {
			// Secondary type 6 gives a migration data object node; any other type, or no cached
			// object, gives a normal one.
			if (6 == dataObject.getSecondaryType()) {
				nodeModel = board.getModel().getNodeModelCreator().createNodeModel(EElementDataType.MigrationDataObject);
			} else {
				nodeModel = board.getModel().getNodeModelCreator().createNodeModel(EElementDataType.NormalDataObject);
			}
			nodeModel.setCaption(dataObject.getCaption());
		} else {
			nodeModel = board.getModel().getNodeModelCreator().createNodeModel(EElementDataType.NormalDataObject);
		}

		nodeModel.setKey(id);
		// A blank caption falls back to the key, e.g. key "A" with caption "" is shown as "A".
		if (StringUtil.isBlankOrNull(nodeModel.getCaption())) {
			nodeModel.setCaption(id);
		}
		nodeModel.setX(x);
		nodeModel.setY(y);

		this.board.getModel().add(nodeModel);

		return true;
	}

	@Override
	public void undoCmd() {
		this.board.getModel().remove(this.nodeModel);
	}

}
