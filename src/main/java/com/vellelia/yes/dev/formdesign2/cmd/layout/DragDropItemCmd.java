/*
 * Moves a design component (the source) into a target container as one undoable command, and puts
 * it back on undo. doCmd refuses a drop onto the source itself or into one of its own descendants.
 * It then switches on the target's component type to a per-container method. That method records
 * the source's parent, location and index in fields, then detaches the source and reinserts it.
 * undoCmd switches on the same type to the matching undo method, which reads those recorded
 * fields, so it only works after a doCmd that got past its checks. A source whose parent has type
 * 247 is detached by clearing that sub-detail's root rather than by removing it from a panel.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;

import java.util.Iterator;

public class DragDropItemCmd implements ICmd {

	/**
	 * The component being dragged: the object that is moved and restored, and whose site listener
	 * receives the selection event.
	 */
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 target = null;
	/**
	 * Drop position, and its type depends on the target. It is a CellID for grid, column and fluid
	 * table targets, an int index for flex flow, linear, flow, split, tab and wizard targets, and
	 * an int region for border targets; sub-detail targets ignore it. The casts in the target and
	 * undo methods fail with ClassCastException if the caller passes the wrong kind.
	 */
	private Object area = null;
	
	/**
	 * Only stores the three inputs; all checks and moves happen in doCmd.
	 */
	public DragDropItemCmd(BaseDesignComponent2 source, BaseDesignComponent2 target, Object area) {
		this.source = source;
		this.target = target;
		this.area = area;
	}

	public boolean doCmd() {
		// The ancestor check and the equality check both return false before any field is written,
		// so the layout is untouched.
		if(source.isAncestorOf(target)){
			System.err.println(StringTable.getString("PromptMessage", "SourceIsTargetAncestors"));
			return false;
		}
		if(source.equals(target)){
			System.err.println(StringTable.getString("PromptMessage", "SourceAndTargetAreSame"));
			return false;
		}
		
		boolean isDoCmd = true;
		// Each case casts target to the panel class paired with that type code. A type code not
		// listed falls to default, which leaves isDoCmd true even though nothing moved.
		int targetType = target.getComponentType();
		switch (targetType) {
		case 1:
			isDoCmd = this.targetColumnLayoutPanel((DesignColumnLayoutPanel2) target);
			break;
		case 2:
			isDoCmd = this.targetGridLayoutPanel((DesignGridLayoutPanel2) target);
			break;
		case 3:
			isDoCmd = this.targetSplitPanel((DesignSplitPanel2) target);
			break;
		case 5:
			isDoCmd = this.targetTabPanel((DesignTabPanel2) target);
			break;
		case 7:
			isDoCmd = this.targetFlowLayoutPanel((DesignFlowLayoutPanel2) target);
			break;
		case 8:
			isDoCmd = this.targetBorderLayoutPanel((DesignBorderLayoutPanel2) target);
			break;
		case 9:
			isDoCmd = this.targetFlexFlowLayoutPanel((DesignFlexFlowLayoutPanel2) target);
			break;
		case 12:
			isDoCmd = this.targetFluidTableLayoutPanel((DesignFluidTableLayoutPanel2) target);
			break;
		case 13:
			isDoCmd = this.targetWizardPanel((DesignWizardPanel2) target);
			break;
		case 247:
			isDoCmd = this.targetSubDetail((DesignSubDetail2) target);
			break;
		case 30001:
			isDoCmd = this.targetLinearLayoutPanel((DesignLinearLayoutPanel2) target);
			break;
		default:
			break;
		}

		// Fired on every path that passes the two guards, including when a target method refused
		// the drop and returned false.
		source.getSite().getListener().fireSelectionChanged();
		return isDoCmd;
	}

	public void undoCmd() {
		// Must map each type code to the same class as doCmd, because each undo method reads the
		// fields set by its paired target method.
		int targetType = target.getComponentType();
		switch (targetType) {
		case 1:
			this.undoColumnLayoutPanel((DesignColumnLayoutPanel2) target);
			break;
		case 2:
			this.undoGridLayoutPanel((DesignGridLayoutPanel2) target);
			break;
		case 3:
			this.undoSplitPanel((DesignSplitPanel2) target);
			break;
		case 5:
			this.undoTabPanel((DesignTabPanel2) target);
			break;
		case 7:
			this.undoFlowLayoutPanel((DesignFlowLayoutPanel2) target);
			break;
		case 8:
			this.undoBorderLayoutPanel((DesignBorderLayoutPanel2) target);
			break;
		case 9:
			this.undoFlexFlowLayoutPanel((DesignFlexFlowLayoutPanel2) target);
			break;
		case 12:
			this.undoFluidTableLayoutPanel((DesignFluidTableLayoutPanel2) target);
			break;
		case 13:
			this.undoWizardPanel((DesignWizardPanel2) target);
			break;
		case 247:
			this.undoSubDetail((DesignSubDetail2) target);
			break;
		case 30001:
			this.undoLinearLayoutPanel((DesignLinearLayoutPanel2) target);
			break;
		default:
			break;
		}

		source.getSite().getListener().fireSelectionChanged();
	}
	
	/**
	 * Snapshot written by the target methods and read back by the undo methods: the parent the
	 * source left, its location there and its position among that parent's children. oldIndex
	 * stays -1 on paths that never set it.
	 */
	private BaseDesignComponent2 sourceParent = null;
	private Object oldLocation = null;
	private int oldIndex = -1;

	/**
	 * Places the source in the grid cell named by area. The span is one, unless the source comes
	 * from another grid (parent type 2), in which case it keeps its span, trimmed to fit the
	 * target.
	 */
	private boolean targetGridLayoutPanel(DesignGridLayoutPanel2 targetPanel) {
		CellID cellID = (CellID) area;
		int x = cellID.getColumnIndex();
		int y = cellID.getRowIndex();
		int xSpan = 1;
		int ySpan = 1;

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		int sourceParentType = sourceParent.getComponentType();
		// A sub-detail parent holds the source as its root, so clearing the root detaches it; this
		// path records no index or span.
		if (sourceParentType == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			targetPanel.addComponent(source, x, y, xSpan, ySpan);
		} else {
			// Any parent other than a sub-detail is cast to BaseDesignPanel2, and the cast fails
			// if it is not one.
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			oldIndex = parentPanel.indexOf(source);

			if (sourceParentType == 2) {
				CellLocation cellLocation = (CellLocation) source.getLocation();
				xSpan = cellLocation.getXSpan();
				ySpan = cellLocation.getYSpan();
			}

			// 调整横向跨列和纵向跨行，防止超出边界
			int targetRowCount = targetPanel.getRowCount();
			// Example: dropping at column x=3 with xSpan=4 in a 5-column grid gives 3+4=7, so
			// xSpan shrinks by 2 to 2 and covers columns 3 and 4; rows are trimmed the same way.
			int targetColumnCount = targetPanel.getColumnCount();
			int tmpColumnCount = x + xSpan;
			if (tmpColumnCount > targetColumnCount) {
				xSpan -= tmpColumnCount - targetColumnCount;
			}
			int tmpRowCount = y + ySpan;
			if (tmpRowCount > targetRowCount) {
				ySpan -= tmpRowCount - targetRowCount;
			}

			// Panels with equal keys are treated as the same panel. The source keeps its place in
			// the child list and only its cell changes, which undo reverses by restoring
			// oldLocation.
			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				targetPanel.updateLocation(source, new CellLocation(x, y, xSpan, ySpan));
			} else {
				parentPanel.removeComponent(source);
				targetPanel.addComponent(source, x, y, xSpan, ySpan);
			}
		}

		// Relayout runs on every path, including the same-panel cell update.
		targetPanel.requestLayout();
		return true;
	}

	/**
	 * Reverses targetGridLayoutPanel using the recorded sourceParent, oldLocation and oldIndex.
	 */
	private void undoGridLayoutPanel(DesignGridLayoutPanel2 targetPanel) {
		int sourceParentType = sourceParent.getComponentType();
		if (sourceParentType == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			if (!sourceParent.getKey().equals(targetPanel.getKey())) {
				targetPanel.removeComponent(source);
				// The location is set back before re-adding, so the source carries its previous
				// placement when it is inserted at oldIndex.
				source.setLocation(oldLocation);
				parentPanel.addComponent(oldIndex, source);
			} else {
				source.setLocation(oldLocation);
			}

			parentPanel.requestLayout();
		}
	}

	/**
	 * Row count of the column target before the drop, compared on undo to detect a row the drop
	 * added.
	 */
	private int oldRowCount = 0;

	/**
	 * Inserts the source at the row and column named by area with a span of 1, after detaching it
	 * from its old parent.
	 */
	private boolean targetColumnLayoutPanel(DesignColumnLayoutPanel2 targetPanel) {
		CellID cellID = (CellID) area;
		int columnIndex = cellID.getColumnIndex();
		int rowIndex = cellID.getRowIndex();
		int x2 = -1;

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		int sourceParentType = sourceParent.getComponentType();
		if (sourceParentType == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			targetPanel.addComponent(source, rowIndex, columnIndex, 1);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			oldIndex = parentPanel.indexOf(source);

			DesignColumnLayoutPanel2 columnPanel = (DesignColumnLayoutPanel2) target;
			// Recorded only on the panel-parent path; the sub-detail undo path never reads it.
			oldRowCount = columnPanel.getRowCount();

			if (sourceParentType == 1) {
				ColumnPos columnPos = (ColumnPos) source.getLocation();
				x2 = columnIndex + columnPos.getXSpan() - 1;
				if (x2 >= 12) {
					x2 = 11;
				}
			}

			// There is no same-panel shortcut here, unlike the grid case: on this path the source
			// is removed and re-added even within one column panel.
			parentPanel.removeComponent(source);
			targetPanel.addComponent(source, rowIndex, columnIndex, 1);
		}

		targetPanel.requestLayout();
		return true;
	}

	private void undoColumnLayoutPanel(DesignColumnLayoutPanel2 targetPanel) {
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;

			source.setLocation(oldLocation);
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			targetPanel.removeComponent(source);
			source.setLocation(oldLocation);
			parentPanel.addComponent(oldIndex, source);

			DesignColumnLayoutPanel2 columnPanel = (DesignColumnLayoutPanel2) target;
			int rowCount = columnPanel.getRowCount();
			/*
			 * 拖入时新增了行，撤销时将其删除
			 */
			if (rowCount > oldRowCount) {
				// Example: with oldRowCount 3 and 4 rows now, row index 3, the row appended by the
				// drop, is removed.
				columnPanel.removeRow(oldRowCount);
			}

			parentPanel.requestLayout();
		}
	}

	/**
	 * Inserts the source at list index area. A source without a height is given one first, so the
	 * panel receives a size with the child.
	 */
	private boolean targetFlexFlowLayoutPanel(DesignFlexFlowLayoutPanel2 targetPanel) {
		int index = (int) area;
		sourceParent = source.getParent();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			if (source.getSize() == null) {
				// A missing Size is created holding only a height, and a Size lacking a height
				// gets one, so getHeight() below is non-null.
				source.setSize(new Size(null, new DefSize(2, 0)));
			}
			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			targetPanel.addComponent(index, source, source.getSize().getHeight());
		} else {
			// Within one panel, the source is swapped between its current index and the drop index
			// instead of being removed; undo swaps the two indexes back.
			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				oldIndex = targetPanel.indexOf(source);
				targetPanel.swapComponentPos(source, index, oldIndex);
			} else {
				BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
				// oldLocation and oldIndex are captured while the source is still a child of the
				// old parent.
				oldLocation = source.getLocation();
				oldIndex = parentPanel.indexOf(source);
				parentPanel.removeComponent(source);
				if (source.getSize() == null) {
					source.setSize(new Size(null, new DefSize(2, 0)));
				}
				if (source.getSize().getHeight() == null) {
					source.getSize().setHeight(new DefSize(2, 0));
				}
				DefSize newSize = source.getSize().getHeight();
				targetPanel.addComponent(index, source, newSize);
			}
		}

		targetPanel.requestLayout();
		return true;
	}

	/**
	 * Reads area again as the drop index, so undo depends on area holding the same value it had in
	 * doCmd.
	 */
	private void undoFlexFlowLayoutPanel(DesignFlexFlowLayoutPanel2 targetPanel) {
		int index = (int) area;
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;

			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				// The index arguments are swapped relative to doCmd's call, so the two positions
				// exchange back.
				targetPanel.swapComponentPos(source, oldIndex, index);
			} else {
				targetPanel.removeComponent(source);
				source.setLocation(oldLocation);
				parentPanel.addComponent(oldIndex, source);
			}

			parentPanel.requestLayout();
		}
	}

	/**
	 * Works like the flex flow case, with two differences. The sub-detail path passes a fresh
	 * DefSize(2, 0) instead of the source's height. The cross-panel path ensures the source has a
	 * height but then adds it without a size argument.
	 */
	private boolean targetLinearLayoutPanel(DesignLinearLayoutPanel2 targetPanel) {
		int index = (int) area;
		sourceParent = source.getParent();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			if (source.getSize() == null) {
				source.setSize(new Size(null, new DefSize(2, 0)));
			}
			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			targetPanel.addComponent(index, source, new DefSize(2, 0));
		} else {
			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				oldIndex = targetPanel.indexOf(source);
				targetPanel.swapComponentPos(source, index, oldIndex);
			} else {
				BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
				oldLocation = source.getLocation();
				oldIndex = parentPanel.indexOf(source);
				parentPanel.removeComponent(source);
				if (source.getSize() == null) {
					source.setSize(new Size(null, new DefSize(2, 0)));
				}
				if (source.getSize().getHeight() == null) {
					source.getSize().setHeight(new DefSize(2, 0));
				}
				targetPanel.addComponent(index, source);
			}
		}

		targetPanel.requestLayout();
		return true;
	}

	private void undoLinearLayoutPanel(DesignLinearLayoutPanel2 targetPanel) {
		int index = (int) area;
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;

			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				targetPanel.swapComponentPos(source, oldIndex, index);
				// On this path both the target and parentPanel get a relayout request.
				targetPanel.requestLayout();
			} else {
				targetPanel.removeComponent(source);
				source.setLocation(oldLocation);
				parentPanel.addComponent(oldIndex, source);
			}

			parentPanel.requestLayout();
		}
	}

	/**
	 * Follows the same steps as the flex flow case; area is cast through Integer, which unboxes
	 * the same way as the int casts elsewhere.
	 */
	private boolean targetFlowLayoutPanel(DesignFlowLayoutPanel2 targetPanel) {
		int index = (Integer) area;
		sourceParent = source.getParent();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			// Recorded here so undoFlowLayoutPanel can restore it before handing the source back
			// to the sub-detail.
			oldLocation = source.getLocation();
			if (source.getSize() == null) {
				source.setSize(new Size(null, new DefSize(2, 0)));
			}
			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			targetPanel.addComponent(index, source, source.getSize().getHeight());
		} else {
			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				oldIndex = targetPanel.indexOf(source);
				// The same index is stored in oldIndex and boxed into oldLocation, then unboxed
				// for the swap; undo uses only oldIndex.
				oldLocation = targetPanel.indexOf(source);
				targetPanel.swapComponentPos(source, index, (int) oldLocation);
			} else {
				BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
				oldLocation = source.getLocation();
				oldIndex = parentPanel.indexOf(source);
				parentPanel.removeComponent(source);
				if (source.getSize() == null) {
					source.setSize(new Size(null, new DefSize(2, 0)));
				}
				if (source.getSize().getHeight() == null) {
					source.getSize().setHeight(new DefSize(2, 0));
				}
				DefSize newSize = source.getSize().getHeight();
				targetPanel.addComponent(index, source, newSize);
			}
		}
		targetPanel.requestLayout();
		return true;
	}

	private void undoFlowLayoutPanel(DesignFlowLayoutPanel2 targetPanel) {
		int index = (int) area;

		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;

			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				targetPanel.swapComponentPos(source, oldIndex, index);
			} else {
				targetPanel.removeComponent(source);
				source.setLocation(oldLocation);
				parentPanel.addComponent(oldIndex, source);
			}

			parentPanel.requestLayout();
		}
	}

	/**
	 * Refuses a region that already holds a component. The user is told through a dialog, not the
	 * error stream used by the other refusing targets.
	 */
	private boolean targetBorderLayoutPanel(DesignBorderLayoutPanel2 targetPanel) {
		int direction = (int) area;

		if (targetPanel.getComponent(direction) != null) {
			String str = StringTable.getString("PromptMessage", "PostionHasBeenOccupied");
			DialogUtil.showPromptDialog(str);
			return false;
		}

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			oldIndex = parentPanel.indexOf(source);
			parentPanel.removeComponent(source);
		}

		// Values 0 to 4 select top, bottom, left, right and center.
		switch (direction) {
		case 0:
			targetPanel.setTop(source);
			break;
		case 1:
			targetPanel.setBottom(source);
			break;
		case 2:
			targetPanel.setLeft(source);
			break;
		case 3:
			targetPanel.setRight(source);
			break;
		case 4:
			targetPanel.setCenter(source);
			break;
		default:
			break;
		}

		targetPanel.requestLayout();

		return true;
	}

	/**
	 * Removes the source from the target and returns it to its recorded parent. A sub-detail
	 * parent gets it back as root without a location reset; a panel parent gets it at oldIndex
	 * with its old location.
	 */
	private void undoBorderLayoutPanel(DesignBorderLayoutPanel2 targetPanel) {
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			targetPanel.removeComponent(source);
			source.setLocation(oldLocation);
			parentPanel.addComponent(oldIndex, source);
			parentPanel.requestLayout();
		}
	}

	/**
	 * Inserts the source at index area of the split panel. A source coming from another parent is
	 * given the location DefSize(0, 100), and its previous location is kept for undo.
	 */
	private boolean targetSplitPanel(DesignSplitPanel2 targetPanel) {
		int index = (int) area;
		sourceParent = source.getParent();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			oldLocation = source.getLocation();
			source.setLocation(new DefSize(0, 100));
			targetPanel.addComponent(index, source);
		} else {
			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				oldIndex = targetPanel.indexOf(source);
				targetPanel.swapComponentPos(source, index, oldIndex);
			} else {
				BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
				oldIndex = parentPanel.indexOf(source);
				oldLocation = source.getLocation();
				parentPanel.removeComponent(source);
				source.setLocation(new DefSize(0, 100));
				targetPanel.addComponent(index, source);
			}
		}
		targetPanel.requestLayout();
		return true;
	}

	private void undoSplitPanel(DesignSplitPanel2 targetPanel) {
		int index = (int) area;
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;

			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				// Reversing the same-panel swap relays out the target here, and the parentPanel
				// call below runs as well.
				targetPanel.swapComponentPos(source, oldIndex, index);
				targetPanel.requestLayout();
			} else {
				targetPanel.removeComponent(source);
				source.setLocation(oldLocation);
				parentPanel.addComponent(oldIndex, source);
			}

			parentPanel.requestLayout();
		}
	}

	/**
	 * Accepts the drop only when the slot at index area in getComponents() is null. A refusal
	 * prints a message to the error stream and changes nothing.
	 */
	private boolean targetTabPanel(DesignTabPanel2 targetPanel) {
		int index = (int) area;
		sourceParent = source.getParent();

		BaseDesignComponent2 curr = targetPanel.getComponents().get(index);
		if (curr != null) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
			return false;
		}

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
		} else {
			oldLocation = source.getLocation();
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			oldIndex = parentPanel.indexOf(source);
			parentPanel.removeComponent(source);
		}

		targetPanel.addComponent(index, source);
		targetPanel.requestLayout();

		return true;
	}

	private void undoTabPanel(DesignTabPanel2 targetPanel) {
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			targetPanel.removeComponent(source);
			source.setLocation(oldLocation);
			parentPanel.addComponent(oldIndex, source);
			parentPanel.requestLayout();
		}
	}

	/**
	 * Follows the same steps as targetTabPanel, applied to a wizard panel.
	 */
	private boolean targetWizardPanel(DesignWizardPanel2 targetPanel) {
		int index = (int) area;
		sourceParent = source.getParent();

		BaseDesignComponent2 curr = targetPanel.getComponents().get(index);
		if (curr != null) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
			return false;
		}

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
		} else {
			oldLocation = source.getLocation();
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			oldIndex = parentPanel.indexOf(source);
			parentPanel.removeComponent(source);
		}

		targetPanel.addComponent(index, source);
		targetPanel.requestLayout();

		return true;
	}

	private void undoWizardPanel(DesignWizardPanel2 targetPanel) {
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			targetPanel.removeComponent(source);
			source.setLocation(oldLocation);
			parentPanel.addComponent(oldIndex, source);
			parentPanel.requestLayout();
		}
	}

	/**
	 * Refuses the drop when any child's location already has this row and column. Every child's
	 * location is cast to CellID for the comparison.
	 */
	private boolean targetFluidTableLayoutPanel(DesignFluidTableLayoutPanel2 targetPanel) {
		CellID cellID = (CellID) area;
		int rowIndex = cellID.getRowIndex();
		int columnIndex = cellID.getColumnIndex();
		
		/*
		 * 不允许拖动到有节点的区域
		 */
		Iterator<BaseDesignComponent2> it = targetPanel.getComponents().iterator();
		while (it.hasNext()) {
			BaseDesignComponent2 child = it.next();
			CellID childCell = (CellID)child.getLocation();
			if (rowIndex == childCell.getRowIndex() 
					&& columnIndex == childCell.getColumnIndex()) {
				System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
				return false;
			}
		}

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) source.getParent();
			subDetail.setRoot(null);
			// A sub-detail source is added at the dropped row and column without recording
			// oldIndex, since undo sets it back as root.
			targetPanel.addComponent(source, cellID.getRowIndex(), cellID.getColumnIndex());
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			oldIndex = parentPanel.indexOf(source);
			// A move within the same table only changes the cell. Undo in that case only
			// restores oldLocation.
			if (sourceParent.getKey().equals(targetPanel.getKey())) {
				source.setLocation(cellID);
			} else {
				parentPanel.removeComponent(source);
				targetPanel.addComponent(source, cellID.getRowIndex(), cellID.getColumnIndex());
			}
		}
		targetPanel.requestLayout();
		return true;
	}

	/**
	 * A move inside one table only resets the source's cell. A cross-panel move re-adds the source
	 * to its old parent at oldIndex. A sub-detail source gets its location back before becoming
	 * root again.
	 */
	public void undoFluidTableLayoutPanel(DesignFluidTableLayoutPanel2 targetPanel) {
		if (sourceParent.getComponentType() == 247) {
			targetPanel.removeComponent(source);
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 parentPanel = (BaseDesignPanel2) sourceParent;
			if (!sourceParent.getKey().equals(targetPanel.getKey())) {
				targetPanel.removeComponent(source);
				source.setLocation(oldLocation);
				parentPanel.addComponent(oldIndex, source);
			} else {
				source.setLocation(oldLocation);
			}
			parentPanel.requestLayout();
		}
	}

	/**
	 * Only panels or components of type 217 can become a sub-detail root; anything else is refused
	 * before any field is written.
	 */
	public boolean targetSubDetail(DesignSubDetail2 targetPanel) {
		if (!source.isPanel() && source.getComponentType() != 217) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidSubDetailNotSupport"));
			return false;
		}

		sourceParent = source.getParent();
		oldLocation = source.getLocation();
		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			subDetail.setRoot(null);
			targetPanel.setRoot(source);
		} else {
			BaseDesignPanel2 panel = (BaseDesignPanel2) sourceParent;
			oldIndex = panel.indexOf(source);
			panel.removeComponent(source);
		}
		// Both paths end with the source as the target's root. Only a panel-parent source had its
		// index recorded for undo.
		targetPanel.setRoot(source);

		return true;
	}

	/**
	 * Clears the target's root and returns the source to its recorded parent. A sub-detail parent
	 * gets it back as root; a panel parent gets it at oldIndex with its old location. No relayout
	 * is requested.
	 */
	public void undoSubDetail(DesignSubDetail2 targetPanel) {
		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 subDetail = (DesignSubDetail2) sourceParent;
			targetPanel.setRoot(null);
			subDetail.setRoot(source);
		} else {
			BaseDesignPanel2 panel = (BaseDesignPanel2) sourceParent;
			targetPanel.setRoot(null);
			source.setLocation(oldLocation);
			panel.addComponent(oldIndex, source);
		}
	}
}
