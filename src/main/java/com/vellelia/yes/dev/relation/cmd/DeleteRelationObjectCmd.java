/*
 * Undoable command that removes the selected lines and nodes from the canvas, together with every
 * line that starts or ends at a removed node. Removed objects are gathered in deleteObjects, which
 * undoCmd walks to put each line and node back in the same order. The hit rectangle is taken off
 * the canvas during deletion and is re-added on undo only when a node was deleted.
 */
package com.vellelia.yes.dev.relation.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;

import java.util.ArrayList;

public class DeleteRelationObjectCmd implements ICmd{
	
	private RelationPathDesignCanvas canvas = null;
	private ArrayList<AbstractRelationObject> deleteObjects = null;
	/**
	 * Set once a node is deleted; tells undoCmd to put the hit rectangle back.
	 */
	private boolean isDeleteRelationObject = false;
	
	public DeleteRelationObjectCmd(RelationPathDesignCanvas canvas) {
		this.canvas = canvas;
		deleteObjects = new ArrayList<AbstractRelationObject>();
	}

	@Override
	public boolean doCmd() {
		ArrayList<AbstractRelationObject> selected = canvas.getSelected();
		deleteObjects.clear();
		// When the first selected object is of type 2, a path target, nothing is deleted and false
		// is returned.
		if (selected.get(0).getType() == 2) {
			return false;
		}
		for (int i = 0; i < selected.size(); i++) {
			AbstractRelationObject obj = selected.get(i);
			// Type 1 is a line: it leaves both the scene and the canvas line list, and is skipped
			// when a deleted node already collected it.
			if (obj.getType() == 1 && !deleteObjects.contains(obj)) {
				DesignRelationLine line = (DesignRelationLine) obj;
				line.removeLine();
				canvas.getRelationLines().remove(line);
				deleteObjects.add(line);
				canvas.removeHitRect();
			} else if (obj.getType() == 0) {
				isDeleteRelationObject = true;
				DesignRelationNode node = (DesignRelationNode) obj;
				for (int j = 0; j < canvas.getRelationLines().size(); j++) {
					DesignRelationLine line = canvas.getRelationLines().get(j);
					DesignRelationNode srcObject = line.getSrcObject();
					AbstractRelationObject tgtObject = line.getTgtObject();
					if (node.equals(srcObject)) {
						deleteObjects.add(line);
					}
					if (node.equals(tgtObject)) {
						deleteObjects.add(line);
					}
				}
				deleteObjects.add(node);
				// This pass covers every collected entry, including ones gathered for earlier
				// selections in the same call.
				for (int m = 0; m < deleteObjects.size(); m++) {
					AbstractRelationObject objs = deleteObjects.get(m);
					if (objs.getType() == 1) {
						DesignRelationLine line = (DesignRelationLine) objs;
						line.removeLine();
						canvas.getRelationLines().remove(line);
					} else if (objs.getType() == 0) {
						DesignRelationNode node1 = (DesignRelationNode) objs;
						node1.removeObject();
						canvas.getRelationObjects().remove(node1);
					}
				}
			}
			canvas.removeHitRect();
		}
		return true;
	}

	@Override
	public void undoCmd() {
		// Objects come back in collection order, so a node's lines are re-added before the node
		// itself.
		for (int i = 0; i < deleteObjects.size(); i++) {
			AbstractRelationObject obj = deleteObjects.get(i);
			if (obj.getType() == 1) {
				DesignRelationLine line = (DesignRelationLine) obj;
				line.addLine();
				canvas.getRelationLines().add(line);
			} else if (obj.getType() == 0) {
				DesignRelationNode node = (DesignRelationNode) obj;
				node.addObject();
				canvas.getRelationObjects().add(node);
			}
		}
		if (isDeleteRelationObject) {
			canvas.getChildren().add(canvas.getHitRect());
		}
	}
}
