/*
 * Moves a design component into a target container as an undoable drag-and-drop step in the form
 * designer. doCmd first rejects moves onto the component itself, into one of its own descendants,
 * or out of a DesignContainer2 parent. It then picks a handler by the target's component type; the
 * handler records the source's parent, location, index and buddy state in fields and then moves
 * it. undoCmd picks the partner handler by the same type and reads those fields to put the source
 * back, so it should only follow a successful doCmd on the same instance. The area argument is a
 * CellID for grid-like targets and an Integer index for the others.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignContainer2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignRefreshControl2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Holds the move's inputs plus the snapshot taken during doCmd; each handler fills only the fields
 * it needs, and its undo partner reads just those.
 */
public class DragDropComponentCmd implements ICmd {
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 target = null;
	/**
	 * Drop position: the grid, column-layout and fluid-table handlers cast it to CellID, the
	 * others unbox it to an int index, and undoNavigationBar also hands it back to a component as
	 * a location.
	 */
	private Object area = null;
	/**
	 * Captured at the start of each handler that gets past its early checks; undo uses it as the
	 * container to restore into and, by comparing keys, to tell same-container moves apart.
	 */
	private BaseDesignComponent2 sourceParent = null;
	/**
	 * Source's location before the move, reapplied on undo; typed Object because the layouts here
	 * use CellLocation, ColumnPos, CellID, Integer and DefSize locations.
	 */
	private Object oldLocation = null;
	/**
	 * Buddy's location before the move, recorded only when the source has a buddy and the target
	 * column is above 0.
	 */
	private Object oldBuddyLoaction = null;
	/**
	 * Source's index in its old parent, used to reinsert it there or swap it back; it stays -1
	 * when the source came from a sub-detail root.
	 */
	private int oldIndex = -1;
	private int oldBuddyIndex = -1;
	/**
	 * Buddy taken off the source by the flow, flex-flow and linear handlers, and given back on
	 * undo.
	 */
	private BaseDesignComponent2 oldBuddy = null;
	/**
	 * Row count of a column-layout target before the drop, so undo can remove a row the drop
	 * added.
	 */
	private int oldRowCount = 0;
	/**
	 * Set when a table-view drop appended a row; tells undo to remove that row again.
	 */
	private boolean isNewTableRow = false;
	/**
	 * Set when a navigation-bar drop exchanged the source with the component already in the target
	 * slot.
	 */
	private boolean isSwapComponentPos = false;
	/**
	 * Component found at the navigation-bar target index before the drop; it is the swap partner
	 * when both share the bar.
	 */
	private BaseDesignComponent2 targetLocationChild = null;

	/**
	 * @param source
	 *            拖拽的组件
	 * @param target
	 *            拖拽目标组件
	 * @param area
	 *            拖拽的组件在目标的位置,如果是网格,就是一个CellID值.如果是tab,就是一个index
	 */
	public DragDropComponentCmd(BaseDesignComponent2 source, BaseDesignComponent2 target, Object area) {
		super();
		this.source = source;
		this.target = target;
		this.area = area;
	}

	/**
	 * Three guards run in order, each printing a localized message to standard error and returning
	 * false before anything changes. An unlisted target type leaves result true and moves nothing,
	 * but the selection event still fires.
	 */
	@Override
	public boolean doCmd() {
		if (source.isAncestorOf(target)) {
			System.err.println(StringTable.getString("PromptMessage", "SourceIsTargetAncestors"));
			return false;
		}
		if (((Object) source).equals(target)) {
			System.err.println(StringTable.getString("PromptMessage", "SourceAndTargetAreSame"));
			return false;
		}
		if (source.getParent() instanceof DesignContainer2) {
			System.err.println(StringTable.getString("PromptMessage", "TabGroupParentIsContainer"));
			return false;
		}

		boolean result = true;
		// Each case casts target to the class belonging to its type code; the codes must match
		// those in undoCmd so that the undo runs through the partner handler.
		switch (target.getComponentType()) {
			case 2:
				// 网格布局
				result = this.targetGridLayoutPanel((DesignGridLayoutPanel2) target);
				break;
			case 247:
				result = this.targetSubDetail((DesignSubDetail2) target);
				break;
			case 264:
				result = this.targetTableView((DesignTableView2) target);
				break;
			case 1:
				result = this.targetColumnLayoutPanel((DesignColumnLayoutPanel2) target);
				break;
			case 268:
				result = this.targetRefreshControl((DesignRefreshControl2) target);
				break;
			case 9:
				result = this.targetFlexFlowLayoutPanel((DesignFlexFlowLayoutPanel2) target);
				break;
			case 13:
				result = this.targetLinearLayoutPanel((DesignLinearLayoutPanel2) target);
				break;
			case 7:
				result = this.targetFlowLayoutPanel((DesignFlowLayoutPanel2) target);
				break;
			case 8:
				result = this.targetBorderLayoutPanel((DesignBorderLayoutPanel2) target);
				break;
			case 3:
				result = this.targetSplitPanel((DesignSplitPanel2) target);
				break;
			case 5:
				result = this.targetTabPanel((DesignTabPanel2) target);
				break;
			case 12:
				result = this.targetWizardPanel((DesignWizardPanel2) target);
				break;
			case 11:
				result = this.targetFluidTableLayoutPanel((DesignFluidTableLayoutPanel2) target);
				break;
			case 40000:
				result = this.targetNavigationBar((DesignNavigationBar2) target);
				break;
			default:
				break;
		}
		// Fired whether the handler accepted or refused the drop, so selection listeners refresh
		// in every case that passes the guards.
		source.getSite().getListener().fireSelectionChanged();
		return result;
	}

	/**
	 * Mirrors doCmd's dispatch; the handlers dereference sourceParent and read the recorded
	 * indices, so doCmd must have run and succeeded first.
	 */
	@Override
	public void undoCmd() {
		switch (target.getComponentType()) {
			case 2:
				// 网格布局
				this.undoGridLayoutPanel((DesignGridLayoutPanel2) target);
				break;
			case 247:
				this.undoSubDetail((DesignSubDetail2) target);
				break;
			case 264:
				this.undoTableView((DesignTableView2) target);
				break;
			case 268:
				this.undoRefreshControl((DesignRefreshControl2) target);
				break;
			case 1:
				this.undoColumnLayoutPanel((DesignColumnLayoutPanel2) target);
				break;
			case 9:
				this.undoFlexFlowLayoutPanel((DesignFlexFlowLayoutPanel2) target);
				break;
			case 13:
				this.undoLinearLayoutPanel((DesignLinearLayoutPanel2) target);
				break;
			case 7:
				this.undoFlowLayoutPanel((DesignFlowLayoutPanel2) target);
				break;
			case 8:
				this.undoBorderLayoutPanel((DesignBorderLayoutPanel2) target);
				break;
			case 3:
				this.undoSplitPanel((DesignSplitPanel2) target);
				break;
			case 5:
				this.undoTabPanel((DesignTabPanel2) target);
				break;
			case 12:
				this.undoWizardPanel((DesignWizardPanel2) target);
				break;
			case 11:
				this.undoFluidTableLayoutPanel((DesignFluidTableLayoutPanel2) target);
				break;
			case 40000:
				this.undoNavigationBar((DesignNavigationBar2) target);
				break;
			default:
				break;
		}
		source.getSite().getListener().fireSelectionChanged();
	}

	// 网格布局
	private boolean targetGridLayoutPanel(DesignGridLayoutPanel2 target) {
		// Places source on a grid cell. A sub-detail root goes in as 1x1; otherwise spans carry
		// over only from a grid parent and are clipped to the target, and the buddy moves to the
		// cell on source's left.
		int targetColumn = ((CellID) area).getColumnIndex();
		int targetRow = ((CellID) area).getRowIndex();

		// Snapshot taken before any change so undoGridLayoutPanel can restore it.
		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		// 如果源父组件是DesignSubDetail,则source是子表的根
		int componentType = sourceParent.getComponentType();
		// Type 247 is the parent type cast to DesignSubDetail2: clearing its root detaches source,
		// and no index is recorded on this path.
		if (componentType == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
			target.addComponent(source, targetColumn, targetRow, 1, 1);
		}
		else {
			// centerChild is the buddy paired with source and is what follows it to the new cell.
			BaseDesignComponent2 centerChild = source.getBuddy();

			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldIndex = parent.indexOf(source);
			// Buddy state is recorded only from column 1 on, since column 0 leaves no cell on the
			// left for the buddy.
			if (centerChild != null && targetColumn > 0) {// 索引大于0证明不是第一列,所以有buddy标签
				oldBuddyIndex = parent.indexOf(source.getBuddy());
				oldBuddyLoaction = source.getBuddy().getLocation();
			}
			int xSpan = 1;
			int ySapn = 1;
			// Only a source coming from another grid carries CellLocation spans; sources from
			// other layouts start at 1x1.
			if (componentType == 2) {
				xSpan = ((CellLocation) source.getLocation()).getXSpan();
				ySapn = ((CellLocation) source.getLocation()).getYSpan();
			}

			// 应用原先的宽高做任务安置
			int rcount = target.getRowCount();
			int ccount = target.getColumnCount();
			// Example: 5 columns, targetColumn 3, xSpan 4 gives 3+4-5 = 2 columns too many, so
			// xSpan becomes 2 and the cell ends at the last column.
			if (targetColumn + xSpan > ccount) {// 如果超过了就不够放,那么裁剪到网格范围内
				xSpan -= (targetColumn + xSpan) - ccount;
			}
			// Rows are clipped the same way against the row count.
			if (targetRow + ySapn > rcount) {
				ySapn -= (targetRow + ySapn) - rcount;
			}

			// Same container, matched by key: only locations change, so undo only has to restore
			// locations.
			if (sourceParent.getKey().equals(target.getKey())) {// 同一容器
				target.updateLocation(source, new CellLocation(targetColumn, targetRow, xSpan, ySapn));

				// The buddy always lands as 1x1 one column left of source on the same row.
				if (centerChild != null && targetColumn > 0)// 把buddy移动到组件之前
					target.updateLocation(source.getBuddy(), new CellLocation(targetColumn - 1, targetRow, 1, 1));
			}
			else {// 不同容器
				// Source leaves its old panel before joining the target with the clipped spans,
				// and the buddy follows it into the cell on its left.
				parent.removeComponent(source);
				target.addComponent(source, targetColumn, targetRow, xSpan, ySapn);

				if (centerChild != null && targetColumn > 0) {
					parent.removeComponent(centerChild);
					target.addComponent(centerChild, targetColumn - 1, targetRow, 1, 1);
				}
			}
		}
		target.requestLayout();
		return true;
	}

	private void undoGridLayoutPanel(DesignGridLayoutPanel2 target) {
		int targetColumn = ((CellID) area).getColumnIndex();

		BaseDesignComponent2 centerChild = source.getBuddy();

		// A sub-detail source comes off the grid and becomes the sub-detail's root again;
		// oldLocation is not reapplied on this path.
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			((DesignSubDetail2) sourceParent).setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;

			// Same container: membership never changed, so restoring the saved locations undoes
			// the move.
			if (sourceParent.getKey().equals(target.getKey())) {// 同一容器

				source.setLocation(oldLocation);
				if (centerChild != null && targetColumn > 0)// 还原buddy的位置
					source.getBuddy().setLocation(oldBuddyLoaction);
			}
			else {
				target.removeComponent(source);
				source.setLocation(oldLocation);
				// oldIndex puts source back at its old place in the parent's child order; the
				// buddy follows with its own saved index and location.
				parent.addComponent(oldIndex, source);

				if (source.getBuddy() != null && targetColumn > 0) {
					target.removeComponent(source.getBuddy());
					source.getBuddy().setLocation(oldBuddyLoaction);
					parent.addComponent(oldBuddyIndex, source.getBuddy());
				}
			}
			parent.requestLayout();
		}
	}

	/**
	 * Places source in a column-layout cell, always with span 1, passing the row before the column
	 * to addComponent; the buddy goes to the column on its left.
	 */
	private boolean targetColumnLayoutPanel(DesignColumnLayoutPanel2 target) {
		int targetColumn = ((CellID) area).getColumnIndex();
		int targetRow = ((CellID) area).getRowIndex();

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		// 如果源父组件是DesignSubDetail,则source是子表的根
		int componentType = sourceParent.getComponentType();
		if (componentType == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
			target.addComponent(source, targetRow, targetColumn, 1);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldIndex = parent.indexOf(source);

			if (source.getBuddy() != null && targetColumn > 0) {// 索引大于0证明不是第一列,所以有buddy标签
				oldBuddyIndex = parent.indexOf(source.getBuddy());
				oldBuddyLoaction = source.getBuddy().getLocation();
			}
			// Read before the add so undo can tell whether the drop created a new row.
			oldRowCount = ((DesignColumnLayoutPanel2) this.target).getRowCount();
			int xSpan = 1;
			if (componentType == 1) {
				xSpan = ((ColumnPos) source.getLocation()).getXSpan();
			}

			// Source is removed from the old panel before it is added to the target, and the buddy
			// is moved the same way.
			parent.removeComponent(source);
			target.addComponent(source, targetRow, targetColumn, 1);

			if (source.getBuddy() != null && targetColumn > 0) {
				parent.removeComponent(source.getBuddy());
				target.addComponent(source.getBuddy(), targetRow, targetColumn - 1, 1);
			}
		}
		target.requestLayout();
		return true;
	}

	private void undoColumnLayoutPanel(DesignColumnLayoutPanel2 target) {
		int targetColumn = ((CellID) area).getColumnIndex();

		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			DesignSubDetail2 srcParent = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			srcParent.setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			target.removeComponent(source);
			source.setLocation(oldLocation);
			parent.addComponent(oldIndex, source);

			if (source.getBuddy() != null && targetColumn > 0) {
				target.removeComponent(source.getBuddy());
				source.getBuddy().setLocation(oldBuddyLoaction);
				parent.addComponent(oldBuddyIndex, source.getBuddy());
			}

			// Example: 3 rows before the drop and 4 now, so removeRow is called with 3, the value
			// of oldRowCount.
			if (((DesignColumnLayoutPanel2) this.target).getRowCount() > oldRowCount) // 拖放时新增了行,则删除该行
				((DesignColumnLayoutPanel2) this.target).removeRow(oldRowCount);
			parent.requestLayout();
		}
	}

	// flex流式布局
	private boolean targetFlexFlowLayoutPanel(DesignFlexFlowLayoutPanel2 target) {
		// Moves source to an index in a flex-flow panel; the buddy link is cut both on the
		// component and in its meta object, and undo restores both.
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		oldBuddy = source.getBuddy();
		source.setBuddy(null);
		((MetaComponent) source.getMetaObject()).setBuddyKey("");

		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);

			// A missing size or height gets the same DefSize(2, 0) default before the add, since
			// this add takes a height.
			if (source.getSize() == null)
				source.setSize(new Size(null, new DefSize(2, 0)));

			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			target.addComponent(targetIndex, source, source.getSize().getHeight());
		}
		else if (sourceParent.getKey().equals(target.getKey())) {
			// Same container: positions are swapped by index, and undo calls swapComponentPos with
			// the two indices reversed.
			oldIndex = target.indexOf(source);
			target.swapComponentPos(source, targetIndex, oldIndex);
		}
		else {
			// From another panel: location and index are saved before removal so undo can reinsert
			// source exactly.
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldLocation = source.getLocation();
			oldIndex = parent.indexOf(source);
			parent.removeComponent(source);

			if (source.getSize() == null)
				source.setSize(new Size(null, new DefSize(2, 0)));

			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}

			DefSize height = source.getSize().getHeight();
			target.addComponent(targetIndex, source, height);
		}
		target.requestLayout();
		return true;
	}

	private void undoFlexFlowLayoutPanel(DesignFlexFlowLayoutPanel2 target) {
		int targetIndex = (Integer) area;

		// setBuddy runs even when oldBuddy is null, but the meta buddy key is rewritten only when
		// a buddy existed, so otherwise it stays the empty string set by the drop.
		source.setBuddy(oldBuddy);
		if (oldBuddy != null)
			((MetaComponent) source.getMetaObject()).setBuddyKey(oldBuddy.getKey());

		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			((DesignSubDetail2) sourceParent).setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			if (sourceParent.getKey().equals(target.getKey())) {
				target.swapComponentPos(source, oldIndex, targetIndex);
			}
			else {
				target.removeComponent(source);
				source.setLocation(oldLocation);
				parent.addComponent(oldIndex, source);
			}
			parent.requestLayout();
		}
	}

	// 线性布局
	private boolean targetLinearLayoutPanel(DesignLinearLayoutPanel2 target) {
		// Like the flex-flow move, except that the buddy is recorded but not cleared, and a
		// sub-detail root is added with a fresh DefSize(2, 0) height rather than its own.
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		oldBuddy = source.getBuddy();
		int componentType = sourceParent.getComponentType();
		if (componentType == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);

			if (source.getSize() == null)
				source.setSize(new Size(null, new DefSize(2, 0)));

			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			target.addComponent(targetIndex, source, new DefSize(2, 0));
		}
		else if (sourceParent.getKey().equals(target.getKey())) {
			oldIndex = target.indexOf(source);
			target.swapComponentPos(source, targetIndex, oldIndex);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldLocation = source.getLocation();
			oldIndex = parent.indexOf(source);
			parent.removeComponent(source);

			if (source.getSize() == null)
				source.setSize(new Size(null, new DefSize(2, 0)));

			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			// This add takes no height argument; the defaulting above still fills in a missing
			// height on the component itself.
			target.addComponent(targetIndex, source);
		}
		target.requestLayout();
		return true;
	}

	private void undoLinearLayoutPanel(DesignLinearLayoutPanel2 target) {
		int targetIndex = (Integer) area;

		// Only setBuddy is needed here, because the drop left the meta buddy key untouched.
		source.setBuddy(oldBuddy);
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			((DesignSubDetail2) sourceParent).setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			if (sourceParent.getKey().equals(target.getKey())) {// 同一容器
				// Indices are passed in the reverse order of the drop's swap.
				target.swapComponentPos(source, oldIndex, targetIndex);
				target.requestLayout();
			}
			else {
				target.removeComponent(source);

				source.setLocation(oldLocation);
				parent.addComponent(oldIndex, source);
			}
			parent.requestLayout();
		}
	}

	// 流式布局
	private boolean targetFlowLayoutPanel(DesignFlowLayoutPanel2 target) {
		// Same as the flex-flow move, except that a sub-detail source also has its location saved
		// and restored.
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		oldBuddy = source.getBuddy();

		((MetaComponent) source.getMetaObject()).setBuddyKey("");
		source.setBuddy(null);

		// 如果源父组件是DesignSubDetail,则source是子表的根
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
			oldLocation = source.getLocation();

			if (source.getSize() == null)
				source.setSize(new Size(null, new DefSize(2, 0)));

			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			target.addComponent(targetIndex, source, source.getSize().getHeight());
		}
		else if (sourceParent.getKey().equals(target.getKey())) {
			// In the same container oldLocation holds the int index, and the swap reads it back
			// through an Integer cast; undo swaps back with oldIndex, which has the same value.
			oldIndex = target.indexOf(source);
			oldLocation = target.indexOf(source);

			target.swapComponentPos(source, targetIndex, (Integer) oldLocation);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldLocation = source.getLocation();
			oldIndex = parent.indexOf(source);
			parent.removeComponent(source);

			if (source.getSize() == null)
				source.setSize(new Size(null, new DefSize(2, 0)));

			if (source.getSize().getHeight() == null) {
				source.getSize().setHeight(new DefSize(2, 0));
			}
			DefSize height = source.getSize().getHeight();
			target.addComponent(targetIndex, source, height);
		}
		target.requestLayout();
		return true;
	}

	private void undoFlowLayoutPanel(DesignFlowLayoutPanel2 target) {
		int targetIndex = (Integer) area;

		source.setBuddy(oldBuddy);
		if (oldBuddy != null)
			((MetaComponent) source.getMetaObject()).setBuddyKey(oldBuddy.getKey());

		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			DesignSubDetail2 srcParent = (DesignSubDetail2) sourceParent;
			// The location saved in the sub-detail branch is put back before source becomes the
			// root again.
			source.setLocation(oldLocation);
			srcParent.setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;

			if (sourceParent.getKey().equals(target.getKey())) {// 同一容器
				target.swapComponentPos(source, oldIndex, targetIndex);
			}
			else {
				target.removeComponent(source);
				source.setLocation(oldLocation);
				parent.addComponent(oldIndex, source);
			}
			parent.requestLayout();
		}
	}

	// 边缘布局
	private boolean targetBorderLayoutPanel(DesignBorderLayoutPanel2 target) {
		// area picks a region: 0 top, 1 bottom, 2 left, 3 right, 4 center.
		int targetIndex = (Integer) area;

		// An occupied region opens a prompt dialog and fails before anything is recorded or
		// removed.
		BaseDesignComponent2 child = target.getComponent(targetIndex);
		if (child != null) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		// 如果源父组件是DesignSubDetail,则source是子表的根
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldIndex = parent.indexOf(source);

			parent.removeComponent(source);
		}
		switch (targetIndex) {
			case 0:
				target.setTop(source);
				break;
			case 1:
				target.setBottom(source);
				break;
			case 2:
				target.setLeft(source);
				break;
			case 3:
				target.setRight(source);
				break;
			case 4:
				target.setCenter(source);
				break;
			default:
				break;
		}
		target.requestLayout();
		return true;
	}

	private void undoBorderLayoutPanel(DesignBorderLayoutPanel2 target) {
		// Source is removed from the target and reinserted at oldIndex with its saved location; a
		// sub-detail source just becomes the root again.
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			((DesignSubDetail2) sourceParent).setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			target.removeComponent(source);
			source.setLocation(oldLocation);
			parent.addComponent(oldIndex, source);

			parent.requestLayout();
		}
	}

	// 分隔面板
	private boolean targetSplitPanel(DesignSplitPanel2 target) {
		// Moves source to an index in a split panel; a source from elsewhere gets a fresh
		// DefSize(0, 100) location before the add, with its previous one saved for undo.
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		// 如果源父组件是DesignSubDetail,则source是子表的根
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
			oldLocation = source.getLocation();
			source.setLocation(new DefSize(0, 100));
			target.addComponent(targetIndex, source);
		}
		else if (sourceParent.getKey().equals(target.getKey())) {
			// Same container: indices are swapped, and undo reverses them.
			oldIndex = target.indexOf(source);

			target.swapComponentPos(source, targetIndex, oldIndex);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldIndex = parent.indexOf(source);
			oldLocation = source.getLocation();
			parent.removeComponent(source);
			source.setLocation(new DefSize(0, 100));
			target.addComponent(targetIndex, source);
		}
		target.requestLayout();
		return true;
	}

	private void undoSplitPanel(DesignSplitPanel2 target) {
		int targetIndex = (Integer) area;

		// A sub-detail source gets its saved location back before it becomes the root again.
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);

			DesignSubDetail2 parent = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			parent.setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			if (sourceParent.getKey().equals(target.getKey())) {// 同一容器
				target.swapComponentPos(source, oldIndex, targetIndex);
				target.requestLayout();
			}
			else {

				target.removeComponent(source);
				source.setLocation(oldLocation);
				parent.addComponent(oldIndex, source);

			}
			parent.requestLayout();
		}
	}

	// TabPanel
	private boolean targetTabPanel(DesignTabPanel2 target) {
		// Puts source at a tab index; an entry already present at that index in the components
		// list rejects the drop with a message on standard error.
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		BaseDesignComponent2 child = target.getComponents().get(targetIndex);
		if (child != null) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
			return false;
		}
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
		}
		else {
			oldLocation = source.getLocation();
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldIndex = parent.indexOf(source);
			parent.removeComponent(source);
		}
		// Both branches end by adding source at targetIndex.
		target.addComponent(targetIndex, source);
		target.requestLayout();
		return true;
	}

	/**
	 * Reverses the tab drop: source leaves the target, then becomes the sub-detail root again or
	 * goes back to oldIndex with its saved location.
	 */
	private void undoTabPanel(DesignTabPanel2 target) {
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			((DesignSubDetail2) sourceParent).setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			target.removeComponent(source);
			source.setLocation(oldLocation);
			parent.addComponent(oldIndex, source);

			parent.requestLayout();
		}
	}

	// WizardPanel
	private boolean targetWizardPanel(DesignWizardPanel2 target) {
		// Same steps as the tab-panel move, applied to a wizard panel.
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		BaseDesignComponent2 child = target.getComponents().get(targetIndex);
		if (child != null) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
			return false;
		}
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
		}
		else {
			oldLocation = source.getLocation();
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			oldIndex = parent.indexOf(source);
			parent.removeComponent(source);
		}
		target.addComponent(targetIndex, source);
		target.requestLayout();
		return true;
	}

	/**
	 * Reverses the wizard drop in the same way as the tab-panel undo.
	 */
	private void undoWizardPanel(DesignWizardPanel2 target) {
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);
			((DesignSubDetail2) sourceParent).setRoot(source);
		}
		else {
			BaseDesignPanel2 parent = (BaseDesignPanel2) sourceParent;
			target.removeComponent(source);
			source.setLocation(oldLocation);
			parent.addComponent(oldIndex, source);

			parent.requestLayout();
		}
	}

	// 流体表格
	private boolean targetFluidTableLayoutPanel(DesignFluidTableLayoutPanel2 target) {
		// Scans every child's CellID and fails on an exact row and column match before recording
		// anything.
		int targetRow = ((CellID) area).getRowIndex();
		int targetColumn = ((CellID) area).getColumnIndex();

		for (BaseDesignComponent2 child : target.getComponents()) {
			CellID cell = (CellID) child.getLocation();
			if (targetRow == cell.getRowIndex() && targetColumn == cell.getColumnIndex()) {
				System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
				return false;
			}
		}

		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		// 如果源父组件是DesignSubDetail,则source是子表的根
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
			// CellID order here is row then column, while the grid's CellLocation takes the column
			// first.
			target.addComponent(source, ((CellID) area).getRowIndex(), ((CellID) area).getColumnIndex());
		}
		else {
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			oldIndex = irom.indexOf(source);
			if (source.getBuddy() != null && ((CellID) area).getColumnIndex() > 0) {// 索引大于0证明不是第一列,所以有buddy标签
				oldBuddyIndex = irom.indexOf(source.getBuddy());
				oldBuddyLoaction = source.getBuddy().getLocation();
			}

			// Same container: source takes area itself as its location, and the buddy takes a new
			// CellID one column to the left.
			if (sourceParent.getKey().equals(target.getKey())) {//同一容器
				source.setLocation((CellID) area);
				if (source.getBuddy() != null && ((CellID) area).getColumnIndex() > 0) {
					source.getBuddy().setLocation(new CellID(((CellID) area).getRowIndex(), ((CellID) area).getColumnIndex() - 1));
				}
			}
			else {
				irom.removeComponent(source);
				target.addComponent(source, ((CellID) area).getRowIndex(), ((CellID) area).getColumnIndex());

				// 移动buddy
				if (source.getBuddy() != null && ((CellID) area).getColumnIndex() > 0) {// 索引大于0证明不是第一列,所以有buddy标签
					irom.removeComponent(source.getBuddy());
					target.addComponent(source.getBuddy(), ((CellID) area).getRowIndex(), ((CellID) area).getColumnIndex() - 1);
				}
			}
		}
		target.requestLayout();
		return true;
	}

	/**
	 * Same-container undo restores the saved locations; otherwise source and buddy go back to
	 * their saved indices in the old panel.
	 */
	public void undoFluidTableLayoutPanel(DesignFluidTableLayoutPanel2 target) {
		int targetColumn = ((CellID) area).getColumnIndex();

		// 如果源父组件是DesignSubDetail,则source是子表的根
		if (sourceParent.getComponentType() == 247) {
			target.removeComponent(source);// 从该中心面板移除
			DesignSubDetail2 irom = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			irom.setRoot(source);
		}
		else {
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			if (sourceParent.getKey().equals(target.getKey())) {//同一容器

				source.setLocation(oldLocation);
				if (source.getBuddy() != null && targetColumn > 0)// 还原buddy的位置
					source.getBuddy().setLocation(oldBuddyLoaction);
			}
			else {

				target.removeComponent(source);
				source.setLocation(oldLocation);
				irom.addComponent(oldIndex, source);

				if (source.getBuddy() != null && targetColumn > 0) {
					target.removeComponent(source.getBuddy());
					source.getBuddy().setLocation(oldBuddyLoaction);
					irom.addComponent(oldBuddyIndex, source.getBuddy());
				}
			}
			irom.requestLayout();
		}
	}

	// 子表
	public boolean targetSubDetail(DesignSubDetail2 target) {
		// Only panels or components of type 217 may become a sub-detail root; anything else is
		// rejected with a message.
		if (!(source.isPanel() || source.getComponentType() == 217)) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidSubDetailNotSupport"));
			return false;
		}

		sourceParent = source.getParent();

		oldLocation = source.getLocation();

		// 如果ComponentType是DesignSubDetail的话,那么说明source是从子表移到子表了
		if (sourceParent.getComponentType() == 247) {
			// 子表只有一个根

			((DesignSubDetail2) sourceParent).setRoot(null);
			target.setRoot(source);
		}
		else {// 组件里面移到子表
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			// The saved index and location let undo reinsert source into the panel it left.
			oldIndex = irom.indexOf(source);

			irom.removeComponent(source);// 从该中心面板移除
		}
		// 设为子表的根
		target.setRoot(source);

		return true;

	}

	/**
	 * Each branch clears the target's root first, then returns source as the old sub-detail's root
	 * or at oldIndex in its old panel with its saved location.
	 */
	public void undoSubDetail(DesignSubDetail2 target) {
		// 如果ComponentType是DesignSubDetail的话,那么说明source是从子表移到子表了
		if (sourceParent.getComponentType() == 247) {
			// 子表只有一个根
			DesignSubDetail2 sourceSubDetail = (DesignSubDetail2) sourceParent;
			target.setRoot(null);
			sourceSubDetail.setRoot(source);
		}
		else {
			// 如果是从面板挖走到子表
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			target.setRoot(null);

			source.setLocation(oldLocation);

			irom.addComponent(oldIndex, source);// 添加到上一个位置去

		}
	}

	private boolean targetTableView(DesignTableView2 target) {
		// area is a row index; isAdd is true when it is at or past the row count. Example: with 3
		// rows, area 3 means a new row and area 1 means the existing row 1.
		int targetRow = (Integer) area;

		boolean isSameParent = false;
		// A same-parent move may land on an occupied row because it swaps rather than replaces.
		if (source.getParent().getKey().equals(target.getKey())) {
			isSameParent = true;
		}
		// 目标行不小于行数时表示追加新行
		boolean isAdd = targetRow < target.getRowCount() ? false : true;
		// 来自其他容器且目标行已有组件时不能放置
		if (!isSameParent && !isAdd && target.getTableRow(targetRow).getRoot() != null) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}
		sourceParent = source.getParent();
		oldLocation = source.getLocation();// 最开始的坐标应该是不变的
		// This local count shadows the field; only a drop exactly at this count appends a row.
		int oldRowCount = target.getRowCount();
		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
		}
		else {
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			oldIndex = irom.indexOf(source);

			if (!isSameParent) {
				oldLocation = source.getLocation();
				irom.removeComponent(source);
			}
		}
		target.requestLayout();// 请求重绘
		// Example: with 3 rows and targetRow 3, a row is appended and isNewTableRow set, so row 3
		// exists for the setRoot below.
		if (targetRow == oldRowCount) {// 拖到最后一行之后,先给目标表格追加一行
			target.addTableRow(new DesignTableRow2(target));
			isNewTableRow = true;
		}

		// Same table: swapComponentPos moves source to targetRow; otherwise source takes the row
		// number as its location, joins the table and becomes that row's root.
		if (isSameParent) {// 同一表格内交换位置
			target.swapComponentPos(source, targetRow);
		}
		else {
			source.setLocation(targetRow);
			// 添加到目标位置
			target.addComponent(source);
			target.getTableRow(targetRow).setRoot(source);
		}

		return true;
	}

	public void undoTableView(DesignTableView2 target) {
		int targetRow = (Integer) area;
		// Read after the drop, so an appended row is counted: with 4 rows now, a targetRow of 3
		// equals oldRowCount - 1.
		int oldRowCount = target.getRowCount();
		sourceParent.requestLayout();

		if (sourceParent.getKey().equals(target.getKey())) {// 同一容器
			// Swaps source back to oldIndex, which was its index in this same table.
			target.swapComponentPos(source, oldIndex);
			if (isNewTableRow) {
				target.removeTableRow(targetRow);
			}

			return;
		}
		// The last row is deleted outright, together with source, only when the drop appended
		// that row.
		if (isNewTableRow && targetRow == oldRowCount - 1) {// 若拖放时追加了最后一行，则删除这一行
			target.removeTableRow(targetRow);
		}
		else {
			// Otherwise only source leaves the table, and its row stays.
			target.removeComponent(source);// 从TableView移除
		}

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 srcSubDetail = (DesignSubDetail2) sourceParent;
			source.setLocation(oldLocation);
			srcSubDetail.setRoot(source);

			return;
		}
		// A source from another panel gets back its original location and index.
		BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
		if (!sourceParent.getKey().equals(target.getKey())) {
			source.setLocation(oldLocation);// 最开始的位置
			irom.addComponent(oldIndex, source);// 之前的父容器
		}

	}

	/**
	 * Places source at a navigation-bar index by setting its location and then adding it through
	 * addComponent(-1, ...).
	 */
	private boolean targetNavigationBar(DesignNavigationBar2 target) {
		int targetIndex = (Integer) area;

		sourceParent = source.getParent();
		targetLocationChild = target.getComponent(targetIndex);
		// The parent is compared by reference here, not by key: an occupied slot rejects drops
		// from outside the bar but triggers a swap inside it.
		if (sourceParent != target && targetLocationChild != null) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}
		oldLocation = source.getLocation();
		//从导航面板中拖到导航面板，但是目标位置已经有组件，应该把两个组件换一下位置
		if (sourceParent == target && targetLocationChild != null) {
			// Both components leave the bar and trade locations: source takes targetIndex and the
			// occupant takes source's old location, then both are added again.
			isSwapComponentPos = true;
			//互相交换位置
			target.removeComponent(source);
			target.removeComponent(targetLocationChild);
			source.setLocation(targetIndex);
			targetLocationChild.setLocation(oldLocation);
			target.addComponent(-1, source);
			target.addComponent(-1, targetLocationChild);
			return true;
		}

		if (sourceParent.getComponentType() == 247) {
			((DesignSubDetail2) source.getParent()).setRoot(null);
		}
		else {
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			oldIndex = irom.indexOf(source);

			irom.removeComponent(source);//删除子节点引用
		}

		// The index argument is always -1 in this handler; the location set just before gives the
		// placement.
		source.setLocation(targetIndex);
		target.addComponent(-1, source);
		target.requestLayout();

		return true;
	}

	private void undoNavigationBar(DesignNavigationBar2 target) {
		// Swap undo trades the two again, giving area back to the occupant as its location.
		if (isSwapComponentPos) {
			target.removeComponent(source);
			target.removeComponent(targetLocationChild);
			source.setLocation(oldLocation);
			targetLocationChild.setLocation(area);
			target.addComponent(-1, source);
			target.addComponent(-1, targetLocationChild);
			return;
		}
		// 如果源父组件是DesignSubDetail,则source是子表的根
		if (sourceParent.getComponentType() == 247) {
			// A sub-detail source becomes the root again without its location being reapplied.
			target.removeComponent(source);// 从该中心面板移除
			DesignSubDetail2 irom = (DesignSubDetail2) sourceParent;
			irom.setRoot(source);
		}
		else {
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			target.removeComponent(source);
			source.setLocation(oldLocation);
			irom.addComponent(oldIndex, source);
			irom.requestLayout();
		}
	}

	/**
	 * Source may come from a sub-detail, from another refresh control (type 268, the type cast to
	 * DesignRefreshControl2) or from a panel; only the panel case records an index.
	 */
	public boolean targetRefreshControl(DesignRefreshControl2 target) {
		sourceParent = source.getParent();
		oldLocation = source.getLocation();

		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 irom = (DesignSubDetail2) sourceParent;
			irom.setRoot(null);
			target.setRoot(source);
		}
		else if (sourceParent.getComponentType() == 268) {
			DesignRefreshControl2 irom = (DesignRefreshControl2) sourceParent;
			irom.setRoot(null);
			target.setRoot(source);
		}
		else {
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			oldIndex = irom.indexOf(source);
			irom.removeComponent(source);// 从当前面板移除
		}
		target.setRoot(source);
		return true;
	}

	/**
	 * Clears this control's root, then returns source to its old holder using the same three-way
	 * parent type test as the drop.
	 */
	public void undoRefreshControl(DesignRefreshControl2 target) {
		// 如果ComponentType是DesignSubDetail的话,那么说明source是从子表移到刷新控件了
		if (sourceParent.getComponentType() == 247) {
			DesignSubDetail2 sourceSubDetail = (DesignSubDetail2) sourceParent;
			target.setRoot(null);
			sourceSubDetail.setRoot(source);
		}
		else if (sourceParent.getComponentType() == 268) {
			DesignRefreshControl2 refreshControl = (DesignRefreshControl2) sourceParent;
			target.setRoot(null);
			refreshControl.setRoot(source);
		}
		else {
			// 如果是从面板挖走到刷新控件
			BaseDesignPanel2 irom = (BaseDesignPanel2) sourceParent;
			target.setRoot(null);

			source.setLocation(oldLocation);

			irom.addComponent(oldIndex, source);// 添加到上一个位置去
		}

	}

}
