/*
 * Handles key presses on the focused cell of an ExtGrid. Delete clears the cell, Ctrl+V pastes
 * tab/CRLF text and Ctrl+C copies cells as such text. Tab and Enter move focus or activate the
 * cell, arrows move focus, and typing starts an editor through GridContentFlow. Copied cells are
 * turned into text by getCellStringValue. Pasted text is written through checkAndSetValue, which
 * skips blank values and disabled cells.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.GridContentFlow;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.text.SimpleDateFormat;
import java.util.List;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.json.JSONArray;

public class GridEventHandler {
	
	private ExtGrid grid;
	private GridContentFlow flow;
	private SimpleDateFormat sdf;
	
	public GridEventHandler(ExtGrid grid, GridContentFlow flow) {
		this.grid = grid;
		this.flow = flow;
	}
	
	/**
	 * Null gives an empty string. Type 205 is formatted as a date-time with a formatter created on
	 * first use. For types 206, 241 and 242, an ItemData becomes its JSON object and a List
	 * becomes a JSON array of them. Any other value, or an item value of another class, falls
	 * through to toString.
	 */
	private String getCellStringValue(IGridCell cell) {
		Object val = cell.getValue();
		if(val == null) {
			return "";
		}
		
		switch(cell.getCellType()) {
		case 205:
		{
			if(sdf == null) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			return sdf.format(val);
		}
		case 206:
		case 241:
		case 242:
		{
			if(val instanceof ItemData) {
				ItemData itemData = (ItemData) val;
				return itemData.toJSON().toString();
			}
			else if(val instanceof List) {
				List<ItemData> datas = (List<ItemData>) val;
				JSONArray array = new JSONArray();
				for(ItemData data : datas) {
					array.put(data.toJSON());
				}
				return array.toString();
			}
			else {
				break;	
			}
		}
		}
		return val.toString();
	}

	public void handle(KeyEvent event) throws Throwable {
		int ri = grid.getFocusRowIndex();
		int ci = grid.getFocusColIndex();
		Grid g = grid.getGrid();
		
		GridSelectionModel selectModel = grid.getSelectionModel();
		Clipboard clipboard = Clipboard.getSystemClipboard();
		
		// Without a focused cell nothing is handled, and the cell lookup below is never reached.
		if(ri == -1 || ci == -1) {
			return;
		}
		
		final IGridCell _cell = g.getCellAt(ri, ci);
		
		switch(event.getCode()) {
		case DELETE:
		{
			// A disabled cell keeps its value, but the key is consumed either way.
			if(_cell.isEnable())
				grid.getGrid().setValueAt(ri, ci, null, true);
			//consume event
			event.consume();
			break;
		}
		case V:
		{
			// Paste applies only to edit rows while no editor is open, and blank clipboard text is
			// ignored.
			if(event.isControlDown()) {
				final IGridRow _row = g.getRowAt(ri);
				
				//If current row is edit row
				if(_row.getRowType() == 2){
					//if we are not editing
					if(!grid.isEditing()) {
						String val = clipboard.getString();
						if(val == null || val.trim().isEmpty()) {
							return;
						}
						
						String[] vals = null;
						IGridColumn _column = null;
						
						switch(selectModel.getSelectMode()) {
						case 1:
						{
							checkAndSetValue(g, ri, ci, val);
							break;
						}
						case 2:
						{
							// Values fill visible columns from column 0; hidden columns take no
							// value. With "a\tb" and column 1 hidden, a goes to column 0 and b to
							// column 2.
							vals = val.split("\t");
							int size = vals.length;
							int len = _row.getCellCount();
							
							int idx = 0;
							for(int c = 0; c < len && idx < size; c++){
								_column = g.getGridColumnAt(c);
								if(_column.isVisible()) {
									checkAndSetValue(g, ri, c, vals[idx]);
									idx++;
								}
							}
							break;
						}
						case 3:
						{
							// Each CRLF line fills one row, starting at the focused cell, and
							// stops at the last grid row. The column limit comes from the focused
							// row's cell count.
							String[] rows = val.split("\r\n");
							int rowSize = rows.length;
							
							for(int r = ri; r < g.getRowCount() && (r - ri) < rowSize; r++) {
								vals = rows[r - ri].split("\t");
								
								int size = vals.length;
								int idx = 0;
								int len = _row.getCellCount();
								
								for(int c = ci; c < len && idx < size; c++){
									_column = g.getGridColumnAt(c);
									if(_column.isVisible()) {
										checkAndSetValue(g, r, c, vals[idx]);
										idx++;
									}
								}								
							}
							
							
							break;
						}
						}
					}
				}
			}
			else {
				// Without Ctrl, V just opens the editor, like other typed letters.
				flow.editAt(ri, ci);
			}
			break;
		}
		case C:
		{
			if(event.isControlDown()) {
				IGridRow _row = g.getRowAt(ri);
				
				ClipboardContent content = new ClipboardContent();
				StringBuffer sb = new StringBuffer();
				
				switch(selectModel.getSelectMode()) {
				case 1:
				{
					checkAndSelectValue(g, ri, ci, sb);
					break;
				}
				case 2:
				{
					int len = _row.getCellCount();
					for(int i = 0; i < len; i++){
						checkAndSelectValue(g, ri, i, sb);
					}
					
					break;
				}
				case 3:
				{
					// The block is taken from the selection model, not the focus, and hidden rows
					// are skipped. Each visible cell adds its text plus a tab.
					for(int r = selectModel.getTop(); r <= selectModel.getBottom(); r++) {
						_row = g.getRowAt(r);
						if(_row.isVisible()) {
							for(int c = selectModel.getLeft(); c <= selectModel.getRight(); c++){
								checkAndSelectValue(g, r, c, sb);
							}
							// drop the trailing tab
							if(sb.length() > 0)
								sb.deleteCharAt(sb.length() - 1);
							sb.append("\r\n");
						}
					}
					// Only the last character, the final newline, is removed, so the text ends
					// with a carriage return.
					if(sb.length() > 0)
						sb.deleteCharAt(sb.length() - 1);
					break;
				}
				}
				content.putString(sb.toString());
				clipboard.setContent(content);
			}
			else {
				flow.editAt(ri, ci);
			}
			break;
		}
		case TAB:
		case ENTER:
		{
			// Type 206 cells keep their editor open here.
			if(grid.isEditing()) {
				if(_cell.getCellType() != 206) {
					grid.endEdit();
				}
			}
			// When no cell in the grid takes the key, selection is cleared and focus passes on
			// through the grid's focus policy.
			if(!doFocusPolicy(event)) {
				grid.clearSelection();
				g.getFocusPolicy().requestNextFocus();
			}
			//consume event
			event.consume();
			break;
		}
		case UP:
		{
			// While an editor is open, arrows belong to it unless the grid ends edits on
			// navigation.
			if(grid.isEditing() && !grid.isEndEditByNav())
				return;
			flow.changeFocus(0, true);
			break;
		}
		case DOWN:
		{
			if(grid.isEditing() && !grid.isEndEditByNav())
				return;
			flow.changeFocus(1, true);
			break;
		}
		case LEFT:
		{
			if(grid.isEditing() && !grid.isEndEditByNav())
				return;
			flow.changeFocus(2, true);
			break;
		}
		case RIGHT:
		{
			if(grid.isEditing() && !grid.isEndEditByNav())
				return;
			flow.changeFocus(3, true);
			break;
		}
		default:
		{
			// Typing a printable key opens the editor on the focused cell.
			if(event.getCode().isDigitKey() || event.getCode().isLetterKey() ||
					event.getCode() == KeyCode.MINUS || event.getCode() == KeyCode.SPACE) 
			{
				flow.editAt(ri, ci);
			}
			break;
		}
		}
	}

	/**
	 * Hidden columns add nothing, so copied text lines up with what is shown.
	 */
	private void checkAndSelectValue(Grid grid, int ri, int ci, StringBuffer sb) {
		IGridCell _cell = grid.getCellAt(ri, ci);
		if(_cell.getGridColumn().isVisible()) {
			sb.append(getCellStringValue(_cell)).append("\t");
		}
	}

	/**
	 * Values are trimmed before being set.
	 */
	private void checkAndSetValue(Grid grid, int ri, int ci, String val) throws Throwable {
		IGridCell _cell = grid.getCellAt(ri, ci);
		if(val == null || val.trim().isEmpty())
			return;
		if(!_cell.isEnable())
			return;
		
		grid.setValueAt(ri, ci, val.trim(), true);
	}

	/**
	 * Returns true when the key was used inside the grid. Tab moves focus right (direction 3);
	 * Enter may instead act on the cell.
	 */
	private boolean doFocusPolicy(KeyEvent event) throws Throwable {
		boolean focused = false;
		
		int row = grid.getFocusRowIndex(), col = grid.getFocusColIndex();
		Grid g = grid.getGrid();
		
		switch(event.getCode()) {
		case TAB:{
			focused = flow.changeFocus(3, false);
			break;
		}
		case ENTER:{
			IGridCell cell = g.getCellAt(row, col);
			
			switch(cell.getCellType()) {
			// Enabled cells of types 200 and 208 get a click. Disabled ones fall through to the
			// 201 check, fail it again and reach the default move.
			case 200:
			case 208:{
				if(cell.isEnable()) {
					grid.getGridSkin().fireClick(row, col);
					focused = true;
					break;
				}
			}
			// An enabled type 201 cell has its Boolean value inverted instead of moving focus.
			case 201:{
				if(cell.isEnable()) {
					g.setValueAt(row, col, !(Boolean)cell.getValue(), true);
					focused = true;
					break;
				}
			}
			default:{
				focused = flow.changeFocus(3, false);
			}
			}
			break;
		}
		}
		
		return focused;
	}
}
