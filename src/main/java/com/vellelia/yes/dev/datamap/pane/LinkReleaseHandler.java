/*
 * Completes a link drag on mouse release. It hit-tests the field under the pointer, allows only
 * source-to-target or non-source-to-feedback links and skips duplicates. It adds the link through
 * an undoable command and warns on differing column data types. Every release then removes the
 * temporary line and resets the linking state, hint combo, selection notice and focus.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamap.cmd.AddDataMapLinkCmd;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LinkReleaseHandler implements EventHandler<MouseEvent> {
	private DataMapDesignCanvas canvas;

	LinkReleaseHandler(DataMapDesignCanvas paramCanvas) {
		this.canvas = paramCanvas;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		if (this.canvas.tempLine != null) {
			// Set by LinkDragHandler when the line was created.
			DataMapBaseField outField = (DataMapBaseField) this.canvas.tempLine.getUserData();
			boolean isFromSrcTable = outField.getTable() instanceof DataMapSourceTable;

			DataMapBaseField inField = this.canvas.getField(mouseEvent.getX(), mouseEvent.getY());

			// Example: a field of a DataMapSourceTable may link only into a DataMapTargetTable.
			// Any other source field may link only into a DataMapFeedbackTable, and releasing over
			// empty space (null) adds nothing.
			boolean canAddLink = (inField != null) && (((isFromSrcTable) && (inField.getTable() instanceof DataMapTargetTable)) || ((!isFromSrcTable) && (inField.getTable() instanceof DataMapFeedbackTable)));

			if (canAddLink) {
				boolean isExist = false;
				for (int i = 0; i < outField.getOutLinkCount(); i++) {
					DataMapLink link = outField.getOutLinkArray().get(i);
					// Treated as a duplicate when an existing out link reaches a field with an
					// equal definition and the same type.
					if ((link.getToField().getDefinition().equals(inField.getDefinition()))
							&& (link.getToField().getType() == inField.getType())) {
						isExist = true;
						break;
					}
				}

				if (!isExist) {
					AddDataMapLinkCmd cmd = new AddDataMapLinkCmd(this.canvas, outField, inField);
					DoCmd.doCmd(this.canvas.designAspect.getEditor(), this.canvas.designAspect, cmd);
					
					// The check runs after the command, so a type mismatch still adds the link and
					// only shows a prompt; fields with no meta column are not checked.
					if ((outField.getMetaColumn() != null) && (inField.getMetaColumn() != null)) {
						if (outField.getMetaColumn().getDataType() != inField.getMetaColumn().getDataType()) {
							String titleStr = StringTable.getString("General", "Prompt");
							String contentStr = StringTable.getString("DataMap", "PromptFieldDataTypeMisMatch");
							this.canvas.showMessage(titleStr, contentStr);
						}
					}
				}
			}
			// Removed whether or not a link was added, so a rejected drop leaves no stray line.
			this.canvas.getChildren().remove(this.canvas.tempLine);
			this.canvas.tempLine = null;
		}

		// Reset even when no line existed, ending any linking state the drag began.
		this.canvas.inLinking = false;

		this.canvas.initHintCombo();
		this.canvas.designAspect.fireSelectionChanged();

		// Focus goes back to the hint combo last selected, if any.
		if (this.canvas.selectedHintCombo != null)
			this.canvas.selectedHintCombo.requestFocus();
	}
}
