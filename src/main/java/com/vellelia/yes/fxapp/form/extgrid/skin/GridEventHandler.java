/*
 * Turns key presses on an ExtGrid into grid actions: arrows, Enter and Tab move focus, Delete
 * clears a cell, Ctrl+C and Ctrl+V copy and paste through the system clipboard, and typing keys
 * start an edit. The constructor picks a copy/paste handler from the form's settings, and handle
 * uses it for every copy and paste. Copy and paste follow the selection model's mode: the focused
 * cell, the focused row, or a rectangular block. Cells are separated by tabs and rows by CRLF.
 * Focus moves and edit starts go to the content flow.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridSelectionModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.GridContentFlow;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.handler.DefaultCPHandler;
import com.vellelia.yigo.view.model.component.grid.handler.IGridCPHandler;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class GridEventHandler {
	private ExtGrid grid;
	private GridContentFlow flow;
	private IGridCPHandler handler;
	
	public GridEventHandler(ExtGrid grid, GridContentFlow flow) {
		this.grid = grid;
		this.flow = flow;
		// Errors from the setting lookup or from reflection are printed, not thrown, so
		// construction always completes.
		try {
			this.handler = getCPHandler(grid);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void handle(KeyEvent keyEvent) throws Throwable {
		int rowIndex = grid.getFocusRowIndex();
		int columnIndex = grid.getFocusColIndex();
		Grid g = grid.getGrid();
		GridSelectionModel selectionModel = grid.getSelectionModel();
		Clipboard clip = Clipboard.getSystemClipboard();
		// With no focused cell every key is ignored and the event is left unconsumed.
		if(rowIndex == -1 || columnIndex == -1) {
			return;
		}
		IGridCell cell = g.getCellAt(rowIndex, columnIndex);
		// The key's name is the text handed to editAt when the key starts an edit.
		String text = keyEvent.getCode().getName();
		switch(keyEvent.getCode()) {
		case ENTER:
		case TAB:
			// A cell of type 206 keeps its editor through Enter and Tab. Other cells end their
			// edit before focus moves.
			if(grid.isEditing() && cell.getCellType() != 206) {
				grid.endEdit();
			}
			// doFocusPolicy returns false when the key was not handled or the flow could not move
			// focus. The selection is then cleared and focus is passed on through the grid's focus
			// policy.
			if(!doFocusPolicy(keyEvent)) {
				grid.clearSelection();
				g.getFocusPolicy().requestNextFocus();
			}
			keyEvent.consume();
			break;
		case DELETE:
			// A disabled cell keeps its value, but the key is consumed either way.
			if(cell.isEnable()) {
				grid.getGrid().setValueAt(rowIndex, columnIndex, null, true);
			}
			keyEvent.consume();
			break;
		case C:
			// Without Ctrl, C starts an edit like any other letter.
			if(keyEvent.isControlDown()) {
				IGridRow row = g.getRowAt(rowIndex);
				ClipboardContent clipContent = new ClipboardContent();
				StringBuffer sb = new StringBuffer();
				switch(selectionModel.getSelectMode()) {
				case 1:
					// focused cell only
					if(g.getGridColumnAt(columnIndex).isVisible()) {
						sb.append(handler.copy(g, rowIndex, columnIndex)).append("\t");
					}
					break;
				case 2:
					// whole focused row, tab separated
					int columnCount = row.getCellCount();
					for(int i = 0; i < columnCount; i++) {
						if(g.getGridColumnAt(i).isVisible()) {
							sb.append(handler.copy(g, rowIndex, i)).append("\t");
						}
					}
					break;
				case 3:
					// selected range: cells tab separated, rows separated by CRLF
	                for (int ri = selectionModel.getTop(); ri <= selectionModel.getBottom(); ri++) {
	                	if(g.getRowAt(ri).isVisible()) {
		                    for (int i = selectionModel.getLeft(); i <= selectionModel.getRight(); i++) {
		                    	if(g.getGridColumnAt(i).isVisible()) {
		                    		Object v = handler.copy(g, ri, i);
		                    		sb.append(v).append("\t");
		                    	}
		                    }
		                    // Replaces the row's trailing tab with CRLF. This relies on at least
		                    // one visible column in the range having appended a tab.
		                    sb.deleteCharAt(sb.length() - 1).append("\r\n");
	                	}
	                }
	                // Drops the final LF, and the CR is removed below, so the copied text carries
	                // no trailing line break.
	                sb.deleteCharAt(sb.length() - 1);
					break;
				default:
					break;
				}
				// Only the final separator is removed, so blank cells at either end keep their place.
				String copied = sb.toString();
				clipContent.putString(copied.isEmpty() ? copied : copied.substring(0, copied.length() - 1));
				// setContent replaces whatever the clipboard held. Returning here skips editAt.
				clip.setContent(clipContent);
				return;
			}

			flow.editAt(rowIndex, columnIndex, text);
			break;
		case V:
			if(keyEvent.isControlDown()) {
				IGridRow row = g.getRowAt(rowIndex);
                // Paste only targets rows of type 2 and never runs while an editor is open.
                if (row.getRowType() != 2 || grid.isEditing()) {
                    return;
                }
				
				String clipText = clip.getString();
				// Clipboard text that is blank or only whitespace pastes nothing.
				if(clipText == null || clipText.trim().isEmpty()) {
					return;
				}
				
				switch(selectionModel.getSelectMode()) {
				case 1:
					// In mode 1 the whole text, tabs and line breaks included, goes into the
					// single focused cell.
					handler.paste(g, rowIndex, columnIndex, clipText);
					break;
				case 2:
					// Values fill visible cells from column 0, not from the focused column. For
					// example, with column 1 hidden, two values land in columns 0 and 2. split
					// drops trailing empty strings, and leftover values or cells are ignored.
					String[] values = clipText.split("\t");
					int splitLength = values.length;
					int cc = row.getCellCount();
					for(int c = 0, j = 0; c < cc && j < splitLength; c++) {
						if(g.getGridColumnAt(c).isVisible()) {
							handler.paste(g, rowIndex, c, values[j++]);
						}
					}
					break;
				case 3:
					// paste a block starting at the focused cell, skipping hidden rows and columns
	                String[] rowValues = clipText.split("\r\n");
	                int rowSm = 0, splitRow = rowValues.length;
	                // Stops at the grid's last row or when the lines run out. Only the focused
	                // row's type was checked, so later rows of any type receive values.
	                for (int ri = rowIndex; ri < g.getRowCount() && rowSm < splitRow; ri++) {
	                	IGridRow r = g.getRowAt(ri);
	                	if(r.isVisible()) {
			                // A hidden row takes no line of text, so the next line goes to the
			                // next visible row.
			                String[] cellValues = rowValues[rowSm++].split("\t");
			                int cellSm = 0, splitCell = cellValues.length;
			                int scc = r.getCellCount();
			                for (int i = columnIndex; i < scc && cellSm < splitCell; i++) {
			                	if(g.getGridColumnAt(i).isVisible()) {
			                		handler.paste(g, ri, i, cellValues[cellSm++]);
			                	}
			                }
	                	}
	                }
					break;
				default:
					break;
				}
				return;
			}
			flow.editAt(rowIndex, columnIndex, text);
			break;
		case LEFT:
			// While an edit is open, arrows belong to the editor unless the grid ends edits on
			// navigation.
			if(grid.isEditing() && !grid.isEndEditByNav()) {
				return;
			}
			// Direction codes for changeFocus are 0 up, 1 down, 2 left and 3 right. The arrow keys
			// pass true, while Tab and Enter pass false.
			flow.changeFocus(2, true);
			break;
		case RIGHT:
			if(grid.isEditing() && !grid.isEndEditByNav()) {
				return;
			}
			flow.changeFocus(3, true);
			break;
		case UP:
			if(grid.isEditing() && !grid.isEndEditByNav()) {
				return;
			}
			flow.changeFocus(0, true);
			break;
		case DOWN:
			if(grid.isEditing() && !grid.isEndEditByNav()) {
				return;
			}
			flow.changeFocus(1, true);
			break;
		default:
			// Digits, letters, minus and space start an edit seeded with the key name. Other keys
			// are ignored and left unconsumed.
			if(keyEvent.getCode().isDigitKey() || keyEvent.getCode().isLetterKey() || 
					keyEvent.getCode() == KeyCode.MINUS || keyEvent.getCode() == KeyCode.SPACE) {
				flow.editAt(rowIndex, columnIndex, text);
			}
			break;
		}
		
	}
	
	/**
	 * A non-empty Impl in the GridCPHandler simple setting names a class that is created by
	 * reflection through the form's VE and cast to IGridCPHandler. A missing setting or an empty
	 * Impl gives DefaultCPHandler for the form.
	 */
	private static IGridCPHandler getCPHandler(ExtGrid grid) throws Throwable{
		IForm form = grid.getForm();
		MetaSimpleSetting setting =	form.getVE().getMetaFactory().getSetting().getSimpleSetting("GridCPHandler");
		if (setting != null) {
			String impl = setting.get("Impl");
			if (impl != null && !impl.isEmpty()) {
				Object instance =  ReflectHelper.newInstance(form.getVE(), impl);
				return (IGridCPHandler)instance;
			}
		}
		return new DefaultCPHandler(form);
	}

	/**
	 * Returns true when Enter or Tab has been handled, either here or by a successful focus move.
	 * Returns false for any other key or when changeFocus returns false.
	 */
	private boolean doFocusPolicy(KeyEvent keyEvent) throws Throwable{
		int rowIndex = grid.getFocusRowIndex();
		int columnIndex = grid.getFocusColIndex();
		Grid g = grid.getGrid();
		
		switch (keyEvent.getCode()) {
		case TAB:
			return flow.changeFocus(3, false);
		case ENTER:
			IGridCell cell = g.getCellAt(rowIndex, columnIndex);
			switch (cell.getCellType()) {
			// Enabled cells of type 200 and 208 treat Enter as a click instead of moving on.
			// Disabled ones move right like other cells.
			case 200:
			case 208:
				if (cell.isEnable()) {
					grid.getGridSkin().fireClick(rowIndex, columnIndex);
					return true;
				}
				return flow.changeFocus(3, false);
			case 201:
				// toggle the boolean value of the cell
				if (cell.isEnable()) {
					// Expects a non-null Boolean value, so true becomes false. The value is
					// written with the same true flag that Delete passes.
					g.setValueAt(rowIndex, columnIndex, !((Boolean)cell.getValue()), true);
					return true;
				} 
				return flow.changeFocus(3, false);
			default:
				return flow.changeFocus(3, false);
			}
		default:
			break;

		}
		return false;
	}
}
