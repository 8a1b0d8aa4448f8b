/*
 * Undoable command that reattaches one end of an existing relation line to another node after a
 * drag, then recomputes the line's geometry. The original source and target are captured at
 * construction, so undoCmd can restore whichever end moved. Moving the target end also recomputes
 * the line kind and saves the old kind for undo.
 */
package com.vellelia.yes.dev.relation.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yigo.meta.path.MetaRelationPath;

public class MoveRelationLineCmd implements ICmd{
	
	private DesignRelationLine line;
	private DesignRelationNode srcObject;
	private AbstractRelationObject tgtObject;
	private DesignRelationNode relationObejct;
	/**
	 * 0 means the start was dropped on relationObejct and 1 the end; any other value only relays
	 * out the line.
	 */
	private int draggedPosition = -1; //0 or 1
	private String lineType = "";

	public MoveRelationLineCmd(DesignRelationLine line, DesignRelationNode relationObejct, int draggedPosition) {
		this.line = line;
		this.srcObject = line.getSrcObject();
		this.tgtObject = line.getTgtObject();
		this.relationObejct = relationObejct;
		this.draggedPosition = draggedPosition;
	}

	@Override
	public boolean doCmd() {
		// A drop onto no node snaps the line back to its current ends and reports failure.
		if (relationObejct == null) {
			line.cacleLayout();
			return false;
		}
		if (draggedPosition == 0) {
			line.setSrcObject(relationObejct);
		} else if (draggedPosition == 1) {
			line.setTgtObject(relationObejct);
			lineType = line.getLineType();
			line.setLineType(getLineType());
		}
		line.cacleLayout();
		return true;
	}

	/**
	 * Kind for the new target: type 2 with path type 1 gives CheckArg, path types 2 or 3 give
	 * CheckData, any other path type an empty string; type 0 gives Item and any other type an
	 * empty string.
	 */
	private String getLineType() {
		String lineType = "";
		int type = relationObejct.getType();
		if (type == 2) {
			MetaRelationPath relationPath = (MetaRelationPath) line.getCanvas().getMetaObject();
			int pathType = relationPath.getType();
			switch (pathType) {
			case 1:
				lineType = DesignRelationLine.CheckArg;
				break;
			case 2:
			case 3:
				lineType = DesignRelationLine.CheckData;
				break;
			default:
				break;
			}
		} else if (type == 0) {
			lineType = DesignRelationLine.Item;
		}
		return lineType;
	}

	@Override
	public void undoCmd() {
		if (draggedPosition == 0) {
			line.setSrcObject(srcObject);
		} else if (draggedPosition == 1) {
			line.setTgtObject(tgtObject);
			line.setLineType(lineType);
		}
		line.cacleLayout();
	}

}
