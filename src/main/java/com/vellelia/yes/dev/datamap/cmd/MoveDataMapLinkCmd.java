/*
 * Undoable command that finishes dragging one end of a data-map link onto a field. doCmd snaps the
 * dragged end to the drop field, and undoCmd snaps it back to the field that end was on when the
 * command was built.
 */
package com.vellelia.yes.dev.datamap.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.datamap.pane.DataMapBaseField;
import com.vellelia.yes.dev.datamap.pane.DataMapLink;

public class MoveDataMapLinkCmd implements ICmd{
	
	
	private DataMapLink link;
	private DataMapBaseField srcField;
	private DataMapBaseField tgtField;
	
	private DataMapBaseField tempField;
	
	/*
	 * 标识拖动的是连线的哪一端，true 时撤销会把连线端点放回源字段
	 */
	private boolean isFromDrag = false;
	
	/**
	 * Source and target are read here, before doCmd runs, so undoCmd returns the end to the fields
	 * held at construction time.
	 */
	public MoveDataMapLinkCmd(DataMapLink link, DataMapBaseField tempField, boolean isFromDrag) {
		this.link = link;
		this.srcField = link.getFromField();
		this.tgtField = link.getToField();
		this.tempField = tempField;
		this.isFromDrag = isFromDrag;
	}
	
	@Override
	public boolean doCmd() {
		
		/*
		 *	原连线已不在源字段的出口中时，按目标字段定义在源字段的出口中重新查找对应连线
		 */
		if (!this.srcField.getOutLinkArray().contains(link)) {
			for (DataMapLink ln : this.srcField.getOutLinkArray()) {
				if (ln.getToField().getDefinition().equals(this.tgtField.getDefinition())) {
					link = ln;
					break;
				}
			}
		}
		
		// The +1 offsets put the end point just inside the field's top-left corner.
		this.link.setTempField(tempField.getX() + 1, tempField.getY() + 1);
		this.link.dragDone(isFromDrag);
		this.tempField.setNormalState();
		
		return true;

	}

	@Override
	public void undoCmd() {
		if (isFromDrag) {
			this.link.setTempField(this.srcField.getX() + 1, this.srcField.getY() + 1);
		}
		else {
			this.link.setTempField(this.tgtField.getX() + 1, this.tgtField.getY() + 1);
		}

		this.link.dragDone(isFromDrag);
		
		this.srcField.setNormalState();
		this.tgtField.setNormalState();
	}

}
