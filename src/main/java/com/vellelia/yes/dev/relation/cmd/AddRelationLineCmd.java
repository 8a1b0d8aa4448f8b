/*
 * Undoable command that links a source node to a target object with a new relation line on the
 * canvas, picks the line kind from the target's type and the path's type, and moves the selection
 * to the new line. doCmd builds the line only on its first run, so a redo after undoCmd re-adds
 * the same line instance. undoCmd reads the line and the saved selection, so it needs a prior
 * doCmd that returned true.
 */
package com.vellelia.yes.dev.relation.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yes.dev.relation.pane.DesignRelationObject;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;
import com.vellelia.yigo.meta.path.MetaRelationPath;

import java.util.ArrayList;

public class AddRelationLineCmd implements ICmd {

	private RelationPathDesignCanvas canvas = null;
	private DesignRelationNode srcObject = null;
	private DesignRelationObject tgtObject = null;
	private DesignRelationLine newRelation = null;
	/**
	 * Snapshot of the canvas selection taken in doCmd; undoCmd reselects its first entry, or the
	 * canvas when it is empty.
	 */
	private ArrayList<AbstractRelationObject> selecteds = null;

	public AddRelationLineCmd(RelationPathDesignCanvas canvas, DesignRelationNode srcObject, DesignRelationObject tgtObject) {
		this.canvas = canvas;
		this.srcObject = srcObject;
		this.tgtObject = tgtObject;
	}

	@Override
	public boolean doCmd() {
		// A self-link is refused: the same object or a matching id returns false and leaves the
		// canvas untouched.
		if (srcObject.equals(tgtObject) || srcObject.getId() == tgtObject.getId()) {
			return false;
		}
		selecteds = new ArrayList<AbstractRelationObject>();

		if (newRelation == null) {
			newRelation = new DesignRelationLine(canvas);
			newRelation.setSrcObject(srcObject);
			newRelation.setTgtObject(tgtObject);
		}

		// 目标表是校验表时
		if (tgtObject.getType() == 2) {
			MetaRelationPath relationPath = (MetaRelationPath) canvas.getMetaObject();
			int pathType = relationPath.getType();
			// A type 2 target is a path target; path types 2 and 3 give a CheckArg line and any
			// other path type a CheckData line, so a type 2 target in a path of type 1 is drawn as
			// CheckData.
			switch (pathType) {
			case 2:
			case 3:
				newRelation.setLineType(DesignRelationLine.CheckArg);
				break;
			default:
				newRelation.setLineType(DesignRelationLine.CheckData);
				break;
			}
		} else {
			// Any target whose type is not 2 gets a plain Item line.
			newRelation.setLineType(DesignRelationLine.Item);
		}
		canvas.getRelationLines().add(newRelation);

		// Only the first previously selected object is deselected here, and only that one is
		// restored on undo.
		selecteds.addAll(canvas.getSelected());
		if (selecteds.size() > 0) {
			selecteds.get(0).markSelected(false);
		}

		newRelation.markSelected(true);
		canvas.addSelected(newRelation);
		canvas.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		newRelation.markSelected(false);
		newRelation.removeLine();
		canvas.getRelationLines().remove(newRelation);

		if (selecteds.size() > 0) {
			AbstractRelationObject obj = selecteds.get(0);
			obj.markSelected(true);
			canvas.addSelected(obj);
		} else {
			canvas.addSelected(canvas);
		}
		canvas.requestLayout();
	}

}
