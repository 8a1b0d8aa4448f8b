/*
 * Undoable command that places a new relation node for an object key at a given canvas position,
 * gives it a fresh id and selects it. The node is built once and reused on redo, but every doCmd
 * advances the canvas id seed, so a redone node takes a new id.
 */
package com.vellelia.yes.dev.relation.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;

import java.util.ArrayList;

public class AddRelationObjectCmd implements ICmd {
	
	private RelationPathDesignCanvas canvas = null;
	private String objectKey = null;
	private double x = 0, y = 0;
	private DesignRelationNode newObject = null;
	private ArrayList<AbstractRelationObject> selecteds = null;
	
	public AddRelationObjectCmd(RelationPathDesignCanvas canvas, String objectKey, double x, double y){
		this.canvas = canvas;
		this.objectKey = objectKey;
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean doCmd() {
		selecteds = new ArrayList<AbstractRelationObject>();
		if (newObject == null){
			newObject = new DesignRelationNode(canvas);
			newObject.setObjectKey(objectKey);
			newObject.setX(this.x);
			newObject.setY(this.y);
		}
		// The seed is bumped before it is read, so the node gets the incremented value.
		canvas.addIDSeed();
		newObject.setId(canvas.getIDseed());
		canvas.getRelationObjects().add(newObject);

		// Records the prior selection so undoCmd can reselect its first entry, or select the
		// canvas itself when nothing was selected.
		selecteds.addAll(canvas.getSelected());
		if (selecteds.size() > 0){
			selecteds.get(0).markSelected(false);
		}
		newObject.markSelected(true);
		canvas.addSelected(newObject);
		canvas.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		newObject.removeObject();
		canvas.getRelationObjects().remove(newObject);
		if (selecteds.size() > 0){
			AbstractRelationObject obj = selecteds.get(0);
			obj.markSelected(true);
			canvas.addSelected(obj);
		}else{
			canvas.addSelected(canvas);
		}
		canvas.requestLayout();
	}
}
