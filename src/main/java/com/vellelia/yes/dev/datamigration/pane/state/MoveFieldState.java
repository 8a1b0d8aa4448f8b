/*
 * Drags from a field either to draw a link or to reorder fields. A press stores the field and an
 * anchor at its right-middle edge. Each drag hit-tests the cursor, forwards the hit to the
 * delegate as a hover, and redraws the track line, which is marked as shown only for source
 * fields. On release, the delegate's hover object and whether a track line exists pick one of
 * three outcomes. A link is added through AddDMLinkCmd, two fields of the same table are swapped,
 * or the track line is discarded.
 */
package com.vellelia.yes.dev.datamigration.pane.state;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.datamigration.pane.AbstractDataMigrationObject;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationBaseTable;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationDesignCanvas;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationLink;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationSourceField;
import com.vellelia.yes.dev.datamigration.pane.DataMigrationTargetField;
import com.vellelia.yes.dev.datamigration.pane.OperationDelegate;
import com.vellelia.yes.dev.datamigration.pane.cmd.AddDMLinkCmd;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

public class MoveFieldState implements IOperationState
{
	private OperationDelegate delegate = null;
	public MoveFieldState(OperationDelegate delegate) {
		this.delegate = delegate;
	}
	private DataMigrationBaseField sourceField = null;
	private int startX = -1;
	private int startY = -1;
	private boolean dragged = false;
	@Override
	public void mouseMoved(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
	}

	@Override
	public void mousePressed(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		sourceField = (DataMigrationBaseField)source;
		startX = sourceField.getX() + sourceField.getWidth();// 控制点在右侧中间
		// A field at (10, 40) with width 100 and height 21 gets the anchor (110, 50), since 21 >>
		// 1 is 10.
		startY = sourceField.getY() + (sourceField.getHeight() >> 1);		
	}

	@Override
	public void mouseDragged(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		dragged = true;
		
		DataMigrationDesignCanvas canvas = delegate.getCanvas();
		canvas.setCursor(Cursor.MOVE);
		
		AbstractDataMigrationObject result = canvas.hitTest(mx, my);// 返回匹配对象
		// The event is passed as null. The delegate's hover object set here is what mouseReleased
		// later reads through getHoverObject.
		delegate.mouseMoved(null, mx, my, result);

		// showTrack stays false for any field that is not a DataMigrationSourceField, and also
		// when the cursor is over an object whose type is 0, 1 or 2.
		boolean showTrack = false;
		if (sourceField instanceof DataMigrationSourceField) {
			if (null == result) {// 空白处，允许追踪线
				showTrack = true;
			}
			else {
				// 类型0、1、2之外的对象才显示追踪线
				if (result.getType() != 0
					&& result.getType() != 1
					&& result.getType() != 2
					) {
					showTrack = true;
				}
			}
		}
		
		canvas.showTrackLine(startX, startY, mx, my, showTrack);		
	}

	@Override
	public void mouseReleased(MouseEvent event, int mx, int my, AbstractDataMigrationObject source) {
		// Switches back to the normal state first, so every return path below leaves the delegate
		// in normal state.
		delegate.setCurrentState(delegate.getNormalState());
		
		// A press without any drag is just a click, so nothing else happens.
		if (!dragged)
			return;
		dragged = false;
		
		DataMigrationDesignCanvas canvas = delegate.getCanvas();
		canvas.setCursor(Cursor.DEFAULT);
		
		AbstractDataMigrationObject hover = delegate.getHoverObject();
		// Released over empty space: the track line is dropped and no link is made.
		if (null == hover) {
			canvas.removeTrackLine();
			return;
		}
		

		//(1) 到达目标字段
		if (canvas.isTrackLineExist() && hover instanceof DataMigrationTargetField) {
			DataMigrationTargetField targetField = (DataMigrationTargetField)hover;			

			// 检查是否已存在指向该目标字段的连线
			boolean isExit = false;

			// Checks for duplicates by comparing the table key and field definition with equals,
			// not by object identity.
			int count = sourceField.getOutLinkArray().size();// 同一sourceField下，可能有多条线
			DataMigrationLink outLink = null;
			for (int i=0; i<count; i++) {
				outLink = sourceField.getOutLinkArray().get(i);								
				if (outLink.getTargetField().getTable().getKey().equals(targetField.getTable().getKey())
					&& outLink.getTargetField().getDefinition().equals(targetField.getDefinition())
					) {
					isExit = true;
					break;
				}
			}
						
			// Adds a link only if it is not a duplicate and the target has no incoming link yet,
			// so this path gives each target field at most one incoming link.
			if (!isExit && targetField.getInLinkArray().size() == 0) {// 不允许多对一的线
				AddDMLinkCmd cmd = new AddDMLinkCmd(canvas, sourceField, targetField);
				// The link is added by running the command through DoCmd with the design aspect's
				// editor, not by changing the canvas directly.
				DoCmd.doCmd(canvas.getDesignAspect().getEditor(), canvas.getDesignAspect(), cmd);	

				// 迁移提示：字段数据类型不一致
				if (sourceField.getMetaColumn() != null
							&& (sourceField.getMetaColumn().getDataType() != targetField.getMetaColumn().getDataType()) ) {
					String title = StringTable.getString("General", "Prompt"); 
					String message = StringTable.getString("DataMigration", "PromptDMFieldDataTypeMisMatch");
					canvas.showMessage(title, message);				
				}
			}
			// The track line is removed in this branch whether or not a link was added.
			canvas.removeTrackLine();			
		}
		//(2) 到达相同表中的其他相同字段，则交换位置 
		else if (!canvas.isTrackLineExist() && hover instanceof DataMigrationBaseField) {
			DataMigrationBaseField targetField = (DataMigrationBaseField)hover;
			
			DataMigrationBaseTable<?> sourceTable = sourceField.getTable();
			DataMigrationBaseTable<?> targetTable = targetField.getTable();
			// The tables are compared by reference, and dropping a field on itself does nothing.
			if (sourceTable == targetTable && sourceField != targetField) {// 目标字段与迁移源为同一张表中的不同字段				
				// Both indices are read before swapField, which takes positions rather than field
				// objects.
				int sourceFieldIndex = sourceTable.indexOf(sourceField);
				int targetFieldIndex = targetTable.indexOf(targetField);
				
				targetField.markHover(false);// 悬浮框消失
				sourceTable.swapField(sourceFieldIndex, targetFieldIndex);
				sourceField.requestFocus();// 这个控件重新获取焦点
			}		

			// Returns here, so removeTrackLine is not called; this branch only runs when no track
			// line exists.
			return;
		}		
		//(3) 到达相同表中的空白处（保持原位）
		else {
			// Any other hover object: the drop is discarded and the field stays where it was.
			canvas.removeTrackLine();			
		}
	}

}
