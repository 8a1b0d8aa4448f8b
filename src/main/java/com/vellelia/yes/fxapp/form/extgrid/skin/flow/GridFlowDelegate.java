/*
 * Routes mouse and key input from a grid content flow through a small state machine and on to the
 * grid's handler. Each press resets to the normal state, which selects the hit cell and may switch
 * to the select state; later drag and release events go to whichever state is current. After the
 * state runs, a primary click sends numbered row operations or a double click to the grid handler.
 * A secondary click builds a context menu from the grid's trace metadata whose conditions evaluate
 * true. Errors are printed and shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.flow;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.CellID;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridEventHandler;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;

import java.util.Iterator;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class GridFlowDelegate {
	
	private ExtGrid extGrid = null;
	
	/**
	 * Package-private so TraceMenuHandler can own its error dialog through delegate.flow.
	 */
	GridContentFlow flow = null;
	
	/**
	 * Receives release and drag events; it starts as the normal state and is reset to it on each
	 * press.
	 */
	private IGridState currentState = null;
	private IGridState normalState  = null;
	private IGridState selectState  = null;
	
	private GridEventHandler eventHandler = null;
	
	/**
	 * Created on the first trace that passes its condition, then reused: later right clicks clear
	 * and refill it.
	 */
	private ContextMenu trackMenu = null;
	
	public GridFlowDelegate(ExtGrid extGrid, GridContentFlow flow){
		this.extGrid = extGrid;
		this.flow = flow;
		this.normalState = new GridFlowNormalState(this);
		this.selectState = new GridFlowSelectState(this);
		this.currentState = this.normalState;
		this.eventHandler = new GridEventHandler(extGrid, flow);
	}
	
	public GridContentFlow getFlow() {
		return flow;
	}

	/**
	 * Returns the state just set so a caller can chain onto it, as the normal state does to pass
	 * the press to the select state.
	 */
	public IGridState setCurrentState(IGridState currentState) {
		this.currentState = currentState;
		return currentState;
	}

	public IGridState getNormalState() {
		return normalState;
	}

	public IGridState getSelectState() {
		return selectState;
	}
	
	public void mousePressed(MouseEvent e, final CellID cell){
		// A press outside every cell leaves focus, editing and selection unchanged.
		if(cell == null){
			return;
		}
		
		this.currentState = this.normalState;
		
		final int row = cell.getRowIndex();
		final int column = cell.getColumnIndex();
		
		flow.getCellView(row, column).requestFocus();
		
		// Pressing the cell being edited keeps the editor open and skips everything below;
		// pressing any other cell first ends the edit.
		if(extGrid.isEditing()){
			if(cell.getRowIndex() == extGrid.getEditingRowIndex() && cell.getColumnIndex() == extGrid.getEditingColumnIndex()){
				return;
			}
			flow.editAt(-1, -1, null);
		}
		
		// Read before the current state handles the press, so the comparison below uses the row
		// focused before this press.
		final int focusRow = extGrid.getFocusRowIndex();
		final Grid grid = extGrid.getGrid();
		IGridHandler gridHandler = grid.getGridHandler();
		
		// currentState is always the normal state here, so this selects the cell and may switch to
		// the select state.
		this.currentState.mousePressed(e, cell);
		
		try {
			// 鼠标左键
			if (e.isPrimaryButtonDown()) {
				switch (e.getClickCount()) {
				case 1:{
					// A single click sends operation 4 for the pressed row, plus operation 3 with
					// the previous focus row only when the row changed.
					gridHandler.rowOpt(4, row, row, true);
					if (focusRow != row) {
						gridHandler.rowOpt(3, row, focusRow, true);
					}
					break;
				}
				case 2:{
					// A double click passes the event source to the handler and then sends
					// operation 5; other click counts do nothing here.
					gridHandler.cellDblClick(row, column, e.getSource());
					gridHandler.rowOpt(5, row, row, true);
					break;
				}
				}
				// 右键
			} else if (e.isSecondaryButtonDown() && e.getClickCount() == 1) {
				MetaTraceCollection traceCollection = grid.getMetaObject().getTraceCollection();
				if (traceCollection != null && traceCollection.size() > 0) {
					if (trackMenu != null) {
						// Old items are cleared so traces from an earlier right click do not
						// linger.
						trackMenu.getItems().clear();
					}
					
					IForm form = grid.getForm();
					Iterator<MetaTrace> it = traceCollection.iterator();
					String condition;
					MetaTrace metaTrace;
					// One context is shared by every condition check and handed to each menu
					// handler, so the actions later run against this same context.
					ViewEvalContext context = new ViewEvalContext(form);
					while (it.hasNext()) {
						metaTrace = it.next();
						condition = metaTrace.getCondition();
						if(condition != null && !condition.isEmpty()){
							// A trace with a non-empty condition is skipped unless the condition
							// evaluates true; a null or empty condition always shows.
							if(!(Boolean)form.eval(0, condition, context, null)){
								continue;
							}
						}
						if(trackMenu == null){
							trackMenu = new ContextMenu();
						}
						
						MenuItem trackItem = new MenuItem(metaTrace.getCaption());
						trackItem.setOnAction(new TraceMenuHandler(this, form, metaTrace, context));
						trackMenu.getItems().add(trackItem);
					}
					// The menu is shown only if at least one trace passed its condition.
					if(trackMenu != null && trackMenu.getItems().size() > 0){
						trackMenu.show(extGrid , e.getScreenX(), e.getScreenY());
					}
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
			ExceptionDialog.showException(flow, t);
		}
		
		// Runs even after a caught error, leaving the grid as focus owner.
		grid.getFocusPolicy().setFocusOwner(grid);
	}

	public void mousePressed(MouseEvent e) {
		
		this.currentState = this.normalState;
		
		// Coordinates are truncated to ints; a miss yields null, which the overload above ignores.
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		CellID cell = flow.hitTest(x, y);
		
		this.mousePressed(e, cell);
	}

	/**
	 * Errors from key handling are shown in a dialog instead of propagating into JavaFX event
	 * dispatch.
	 */
	public void keyPressed(KeyEvent e) {
		try{
			eventHandler.handle(e);
		}catch(Throwable t){
			ExceptionDialog.showException(flow, t);
			t.printStackTrace();
		}
	}
	
	public void mouseReleased(MouseEvent e){
		
		// Passes no cell; of the two states, only the select state acts on release and drag.
		this.currentState.mouseReleased(e, null);
	}

	public void mouseDragged(MouseEvent e) {
		this.currentState.mouseDragged(e, null);
	}
}
