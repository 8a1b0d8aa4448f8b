/*
 * Moves a designer layout component from its current parent container into a target container at a
 * drop position, and reverses that move on undo. doCmd and undoCmd both dispatch on the target's
 * numeric component type to a paired forward and undo handler for that container kind. Each
 * forward handler records the source's old parent, location and index in fields that only its
 * matching undo handler reads, so undoCmd is meaningful only after doCmd has run on the same
 * instance. The drop position arrives untyped: a CellID for grid, column and fluid table targets,
 * and an int index for the others. Both directions end by firing a selection-changed event on the
 * source's site listener.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.BaseLayoutObject;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignBorderLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlexFlowLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFlowLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignFluidTableLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignLinearLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignSplitLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.DefSize;

// 拖拽组件处理命令
public class DragDropLayoutComponentCmd implements ICmd {

	private BaseLayoutComponent source = null;
	private BaseLayoutComponent target = null;
	/**
	 * Cast to CellID or int depending on the target type, and read again by several undo handlers
	 * to recover the drop index or column.
	 */
	private Object area = null; // 拖放到位置
	/**
	 * Null until a forward handler runs; every undo handler puts the source back into this
	 * container.
	 */
	private BaseLayoutComponent sourceParent = null;
	/**
	 * Holds whatever getLocation returned, except in the same-container flow layout case, where it
	 * holds a boxed int index instead.
	 */
	private Object oldLocation = null; // 原来的位置
	private int oldIndex = -1; // 原来在容器中的索引
	/**
	 * Captured before a column layout drop so that undo can tell whether the drop added a row.
	 */
	private int oldRowCount = 0; // 原来的行数
	
	/**
	 * The buddy's location before a fluid table drop, restored on undo.
	 */
	private Object oldBuddyLoaction = null;
	private int oldBuddyIndex = -1;
	/**
	 * Set only by a fluid table drop into a column above 0, when a component in the old parent has
	 * the source's buddy key.
	 */
	private BaseLayoutComponent buddy = null;

	public DragDropLayoutComponentCmd(BaseLayoutComponent source, BaseLayoutComponent target, Object area) {
		this.source = source;
		this.target = target;
		this.area = area;
	}

	/**
	 * Target types not listed fall to default, which moves nothing and still returns true.
	 */
	@Override
	public boolean doCmd() {
		boolean result = true;
		
		// 按目标容器类型分别处理
		switch (this.target.getComponentType()) {
			case 1:
				result = this.targetColumnLayoutPanel((DesignColumnLayout) this.target);
				break;
			case 2:
				result = this.targetGridLayoutPanel((DesignGridLayout) this.target);
				break;
			case 3:
				result = this.targetSplitPanel((DesignSplitLayout) this.target);
				break;
			case 5:
				result = this.targetTabPanel((DesignTabLayout) this.target);
				break;
			case 7:
				result = this.targetFlowLayoutPanel((DesignFlowLayout) this.target);
				break;
			case 8:
				result = this.targetBorderLayoutPanel((DesignBorderLayout) this.target);
				break;
			case 9:
				result = this.targetFlexFlowLayoutPanel((DesignFlexFlowLayout) this.target);
				break;
			case 11:
				result = this.targetFluidTableLayoutPanel((DesignFluidTableLayout) this.target);
				break;
			case 12:
				result = this.targetWizardPanel((DesignWizardLayout) this.target);
				break;
			case 13:
				result = this.targetLinearLayoutPanel((DesignLinearLayout) this.target);
				break;
			default:
				break;
		}
		
		// Fires even when a handler rejected the drop and returned false.
		this.source.getSite().getListener().fireSelectionChanged();
		return result;
	}

	@Override
	public void undoCmd() {
		switch (this.target.getComponentType()) {
			case 1:
				this.undoColumnLayoutPanel((DesignColumnLayout) this.target);
				break;
			case 2:
				this.undoGridLayoutPanel((DesignGridLayout) this.target);
				break;
			case 3:
				this.undoSplitPanel((DesignSplitLayout) this.target);
				break;
			case 5:
				this.undoTabPanel((DesignTabLayout) this.target);
				break;
			case 7:
				this.undoFlowLayoutPanel((DesignFlowLayout) this.target);
				break;
			case 8:
				this.undoBorderLayoutPanel((DesignBorderLayout) this.target);
				break;
			case 9:
				this.undoFlexFlowLayoutPanel((DesignFlexFlowLayout) this.target);
				break;
			case 11:
				this.undoFluidTableLayoutPanel((DesignFluidTableLayout) this.target);
				break;
			case 12:
				this.undoWizardPanel((DesignWizardLayout) this.target);
				break;
			case 13:
				this.undoLinearLayoutPanel((DesignLinearLayout) this.target);
				break;
			default:
				break;
		}
		
		this.source.getSite().getListener().fireSelectionChanged();
	}

	/**
	 * A source coming from another grid keeps its spans, and any other source is placed as 1x1;
	 * spans are then clipped to the target grid's bounds.
	 */
	private boolean targetGridLayoutPanel(DesignGridLayout target) {
		CellID cell = (CellID) this.area;
		int columnIndex = cell.getColumnIndex();
		int rowIndex = cell.getRowIndex();
		int columnSpan = 1;
		int rowSpan = 1;
		int rowCount = 0;
		int columnCount = 0;

		this.sourceParent = this.source.getParent();
		this.oldLocation = this.source.getLocation();
		int sourceParentType = this.sourceParent.getComponentType();
		this.oldIndex = this.sourceParent.indexOf(this.source);

		// Only a grid parent (type 2) gives the source a CellLocation that carries spans.
		if (sourceParentType == 2) {
			CellLocation location = (CellLocation) this.source.getLocation();
			columnSpan = location.getXSpan();
			rowSpan = location.getYSpan();
		}

		// 跨度超出目标网格时截断
		rowCount = target.getRowCount();
		columnCount = target.getColumnCount();
		// Example: column 3 with span 2 in a 4-column grid gives 3+2 > 4, so the span becomes
		// 2-(5-4) = 1 and the component ends at the last column.
		if (columnIndex + columnSpan > columnCount) {
			columnSpan = columnSpan - (columnIndex + columnSpan - columnCount);
		}
		if (rowIndex + rowSpan > rowCount) {
			rowSpan = rowSpan - (rowIndex + rowSpan - rowCount);
		}

		// Containers are compared by key; within the same grid only the cell location changes and
		// the component stays in place.
		if (this.sourceParent.getKey().equals(target.getKey())) {
			target.updateLocation(this.source, new CellLocation(columnIndex, rowIndex, columnSpan, rowSpan));
		} else {
			this.sourceParent.removeComponent(this.source);
			target.addComponent(this.source, columnIndex, rowIndex, columnSpan, rowSpan);
		}
		
		target.requestLayout();
		
		return true;
	}

	/**
	 * Within the same grid only the old location is restored; otherwise the source is removed from
	 * the target and re-inserted at its old index.
	 */
	private void undoGridLayoutPanel(DesignGridLayout target) {
		BaseLayoutObject source = (BaseLayoutObject) this.sourceParent;
		if (!this.sourceParent.getKey().equals(target.getKey())) {
			target.removeComponent(this.source);
			// 还原到原来的位置
			this.source.setLocation(this.oldLocation);
			source.addComponent(this.oldIndex, this.source);
		} else {
			this.source.setLocation(this.oldLocation);
		}
		
		source.requestLayout();
	}

	/**
	 * Within the same container the source swaps position with the drop index; otherwise it moves
	 * across with a height that is filled in when absent.
	 */
	private boolean targetFlexFlowLayoutPanel(DesignFlexFlowLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		this.sourceParent = this.source.getParent();
		if (this.sourceParent.getKey().equals(target.getKey())) {
			this.oldIndex = target.indexOf(this.source);
			// Undo calls swap with the two indices in the opposite order to reverse this.
			target.swapComponentPos(this.source, index, this.oldIndex);
		} else {
			BaseLayoutObject source = (BaseLayoutObject) this.sourceParent;
			this.oldLocation = this.source.getLocation();
			this.oldIndex = source.indexOf(this.source);
			// 从容器中删除拖动组件
			source.removeComponent(this.source);
			// Size and height are made non-null first because the height is read below and passed
			// to addComponent.
			if(this.source.getSize() == null){
				this.source.setSize(new Size(null, new DefSize(2, 0)));
			}
			if(this.source.getSize().getHeight() == null){
				this.source.getSize().setHeight(new DefSize(2, 0));
			}
			DefSize newLocation = this.source.getSize().getHeight();
			target.addComponent(index, this.source, newLocation);
		}
		
		target.requestLayout();
		
		return true;
	}
	
	/**
	 * Recomputes the drop index from area because the forward pass did not store it.
	 */
	private void undoFlexFlowLayoutPanel(DesignFlexFlowLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;
		BaseLayoutObject source = (BaseLayoutObject) this.sourceParent;
		
		if (this.sourceParent.getKey().equals(target.getKey())) {
			target.swapComponentPos(this.source, this.oldIndex, index);
		} else {
			target.removeComponent(this.source);
			// 还原到原来的位置
			this.source.setLocation(this.oldLocation);
			source.addComponent(this.oldIndex, this.source);
		}
		
		// In the same-container case sourceParent is the target, so this relayouts whichever
		// container changed.
		source.requestLayout();
	}

	/**
	 * Same-container drops swap positions; a drop from elsewhere gets a fresh DefSize location
	 * before insertion at the index.
	 */
	private boolean targetSplitPanel(DesignSplitLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		this.sourceParent = this.source.getParent();
		if (this.sourceParent.getKey().equals(target.getKey())) {
			this.oldIndex = target.indexOf(this.source);
			target.swapComponentPos(this.source, index, this.oldIndex);
		} else {
			this.oldIndex = this.sourceParent.indexOf(this.source);
			this.oldLocation = this.source.getLocation();
			// 从容器中删除拖动组件
			this.sourceParent.removeComponent(this.source);
			// 放入新容器中，位置需要更新一下
			this.source.setLocation(new DefSize(0, 100));
			target.addComponent(index, this.source);
		}
		
		target.requestLayout();
		
		return true;
	}

	/**
	 * The same-container branch relayouts the target, and sourceParent is that same container, so
	 * it is relaid out twice.
	 */
	private void undoSplitPanel(DesignSplitLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		if (this.sourceParent.getKey().equals(target.getKey())) {
			target.swapComponentPos(this.source, this.oldIndex, index);
			target.requestLayout();
		} else {
			target.removeComponent(this.source);
			// 还原到原来的位置
			this.source.setLocation(this.oldLocation);
			this.sourceParent.addComponent(this.oldIndex, this.source);
		}
		
		this.sourceParent.requestLayout();
	}

	/**
	 * Area index 0 to 4 selects top, bottom, left, right or center of the target.
	 */
	private boolean targetBorderLayoutPanel(DesignBorderLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		// An occupied region shows a prompt and returns false before any undo state is recorded or
		// the source is moved.
		if (target.getComponent(index) != null) {
			DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "PostionHasBeenOccupied"));
			return false;
		}
		this.sourceParent = this.source.getParent();
		this.oldLocation = this.source.getLocation();
		this.oldIndex = this.sourceParent.indexOf(this.source);
		this.sourceParent.removeComponent(this.source);

		// 把组件放入新容器中
		switch (index) {
			case 0:
				target.setTop(this.source);
				break;
			case 1:
				target.setBottom(this.source);
				break;
			case 2:
				target.setLeft(this.source);
				break;
			case 3:
				target.setRight(this.source);
				break;
			case 4:
				target.setCenter(this.source);
				break;
			default:
				break;
		}
		
		target.requestLayout();
		
		return true;
	}

	/**
	 * Has no same-container branch: the source is always taken out of the target and re-inserted
	 * into its old parent at its old index.
	 */
	private void undoBorderLayoutPanel(DesignBorderLayout target) {
		target.removeComponent(this.source);
		// 还原到原来的位置
		this.source.setLocation(this.oldLocation);
		this.sourceParent.addComponent(this.oldIndex, this.source);
		
		this.sourceParent.requestLayout();
	}

	/**
	 * A drop slot that already holds a component is reported on standard error and returns false,
	 * leaving the source where it was.
	 */
	private boolean targetTabPanel(DesignTabLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		this.sourceParent = this.source.getParent();
		if (target.getComponents().get(index) != null) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
			return false;
		}
		// Location and index are captured before removal, since removal changes the parent's
		// indexing.
		this.oldLocation = this.source.getLocation();
		// 从容器中删除拖动组件
		this.oldIndex = this.sourceParent.indexOf(this.source);
		this.sourceParent.removeComponent(this.source);
		target.addComponent(index, this.source);
		
		target.requestLayout();
		
		return true;
	}

	private void undoTabPanel(DesignTabLayout target) {
		target.removeComponent(this.source);
		this.source.setLocation(this.oldLocation);
		this.sourceParent.addComponent(this.oldIndex, this.source);
		
		this.sourceParent.requestLayout();
	}
	
	/**
	 * Follows the tab handler step for step: reject an occupied slot, record the old location and
	 * index, then move the source.
	 */
	private boolean targetWizardPanel(DesignWizardLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		this.sourceParent = this.source.getParent();
		if (target.getComponents().get(index) != null) {
			System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
			return false;
		}
		this.oldLocation = this.source.getLocation();
		// 从容器中删除拖动组件
		this.oldIndex = this.sourceParent.indexOf(this.source);
		this.sourceParent.removeComponent(this.source);
		target.addComponent(index, this.source);
		
		target.requestLayout();
		
		return true;
	}

	private void undoWizardPanel(DesignWizardLayout target) {
		target.removeComponent(this.source);
		this.source.setLocation(this.oldLocation);
		this.sourceParent.addComponent(this.oldIndex, this.source);
		
		this.sourceParent.requestLayout();
	}

	/**
	 * Within the same container the old index is stored twice, and oldLocation holds it as a boxed
	 * Integer.
	 */
	private boolean targetFlowLayoutPanel(DesignFlowLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		this.sourceParent = this.source.getParent();
		if (this.sourceParent.getKey().equals(target.getKey())) {
			this.oldIndex = target.indexOf(this.source);
			// Unboxed again by the cast on the next line to pass to the swap.
			this.oldLocation = target.indexOf(this.source);
			target.swapComponentPos(this.source, index, (int) this.oldLocation);
		} else {
			this.oldLocation = this.source.getLocation();
			this.oldIndex = this.sourceParent.indexOf(this.source);
			// 从容器中删除拖动组件
			this.sourceParent.removeComponent(this.source);
			if(this.source.getSize() == null){
				this.source.setSize(new Size(null, new DefSize(2, 0)));
			}
			if(this.source.getSize().getHeight() == null){
				this.source.getSize().setHeight(new DefSize(2, 0));
			}
			DefSize newLocation = this.source.getSize().getHeight();
			target.addComponent(index, this.source, newLocation);
		}
		
		target.requestLayout();
		
		return true;
	}

	/**
	 * Same-container undo swaps using oldIndex and the drop index taken from area.
	 */
	private void undoFlowLayoutPanel(DesignFlowLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		if (this.sourceParent.getKey().equals(target.getKey())) {
			target.swapComponentPos(this.source, this.oldIndex, index);
		} else {
			target.removeComponent(this.source);
			// 还原到原来的位置
			this.source.setLocation(this.oldLocation);
			this.sourceParent.addComponent(this.oldIndex, this.source);
		}
		
		this.sourceParent.requestLayout();
	}
	
	/**
	 * Like the flex flow handler, but addComponent receives no height, although size and height
	 * are still given defaults.
	 */
	private boolean targetLinearLayoutPanel(DesignLinearLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		this.sourceParent = this.source.getParent();
		if (this.sourceParent.getKey().equals(target.getKey())) {
			this.oldIndex = target.indexOf(this.source);
			target.swapComponentPos(this.source, index, this.oldIndex);
		} else {
			this.oldLocation = this.source.getLocation();
			this.oldIndex = this.sourceParent.indexOf(this.source);
			// 从容器中删除拖动组件
			this.sourceParent.removeComponent(this.source);
			if(this.source.getSize() == null){
				this.source.setSize(new Size(null, new DefSize(2, 0)));
			}
			if(this.source.getSize().getHeight() == null){
				this.source.getSize().setHeight(new DefSize(2, 0));
			}
			target.addComponent(index, this.source);
		}
		
		target.requestLayout();
		
		return true;
	}
	
	/**
	 * Only the same-container branch relayouts the target; both branches relayout sourceParent.
	 */
	private void undoLinearLayoutPanel(DesignLinearLayout target) {
		// 在新容器中的位置
		int index = (int) this.area;

		if (this.sourceParent.getKey().equals(target.getKey())) {
			target.swapComponentPos(this.source, this.oldIndex, index);
			target.requestLayout();
		} else {
			target.removeComponent(this.source);
			// 还原到原来的位置
			this.source.setLocation(this.oldLocation);
			this.sourceParent.addComponent(this.oldIndex, this.source);
		}
		
		this.sourceParent.requestLayout();
	}

	/**
	 * Passes the row before the column to addComponent, with a final argument of 1, unlike the
	 * grid handler's column-first order.
	 */
	private boolean targetColumnLayoutPanel(DesignColumnLayout target) {
		CellID cell = (CellID) this.area;
		int columnIndex = cell.getColumnIndex();
		int rowIndex = cell.getRowIndex();

		this.sourceParent = this.source.getParent();
		this.oldLocation = this.source.getLocation();
		int sourceParentType = this.sourceParent.getComponentType();
		this.oldIndex = this.sourceParent.indexOf(this.source);
		// Read before the move so that undo can compare it with the row count afterwards.
		this.oldRowCount = target.getRowCount();

		if (sourceParentType == 1) {
			((ColumnPos) this.source.getLocation()).getXSpan();
		}

		// 从容器中删除拖动组件
		this.sourceParent.removeComponent(this.source);
		// 把组件放入新容器中
		target.addComponent(this.source, rowIndex, columnIndex, 1);
		
		target.requestLayout();
		
		return true;
	}

	/**
	 * Example: the target had 3 rows and has 4 after the drop, so removeRow(3) drops the added
	 * last row; only one row is ever removed.
	 */
	private void undoColumnLayoutPanel(DesignColumnLayout target) {
		target.removeComponent(this.source);
		// 还原到原来的位置
		this.source.setLocation(this.oldLocation);
		this.sourceParent.addComponent(this.oldIndex, this.source);
		if (target.getRowCount() > this.oldRowCount) {
			target.removeRow(this.oldRowCount);
		}
		
		this.sourceParent.requestLayout();
	}

	/**
	 * Rejects a cell already in use, then moves the source there and, when it has a buddy and the
	 * drop column is above 0, moves the buddy to the cell on its left.
	 */
	private boolean targetFluidTableLayoutPanel(DesignFluidTableLayout target) {
		CellID cell = (CellID) this.area;
		int rowIndex = cell.getRowIndex();
		int columnIndex = cell.getColumnIndex();

		// Every component location in the target is assumed to be a CellID; a match on row and
		// column rejects the drop with a stderr message.
		for (BaseLayoutComponent comp : target.getComponents()) {
			CellID cellID = (CellID) comp.getLocation();
			if (rowIndex == cellID.getRowIndex() && columnIndex == cellID.getColumnIndex()) {
				System.err.println(StringTable.getString("PromptMessage", "DragComponentInvalidTargetHasComponent"));
				return false;
			}
		}

		this.sourceParent = this.source.getParent();
		this.oldLocation = this.source.getLocation();
		this.oldIndex = this.sourceParent.indexOf(this.source);
		
		boolean hasBuddy = false;
		// A null or empty buddy key means the source moves alone.
		if(this.source.getBuddyKey() != null && !this.source.getBuddyKey().isEmpty()){
			hasBuddy = true;
		}
		
		// 保存buddy组件位置
		if(hasBuddy && cell.getColumnIndex() > 0){
			for(BaseLayoutComponent comp : this.sourceParent.getComponents()){
				if(comp.getKey().equals(this.source.getBuddyKey())){
					this.buddy = comp;
					break;
				}
			}
			// Captured before either branch moves the buddy, so undo can re-insert it where it
			// was.
			this.oldBuddyIndex = this.sourceParent.indexOf(this.buddy);
			this.oldBuddyLoaction = this.buddy.getLocation();
		}

		// 交换位置
		if (this.sourceParent.getKey().equals(target.getKey())) {
			this.source.setLocation(cell);
			// buddy组件放在左侧单元格
			if(hasBuddy && cell.getColumnIndex() > 0){
				this.buddy.setLocation(new CellID(cell.getRowIndex(), cell.getColumnIndex() - 1));
			}
		} else {
			// 从容器中删除拖动组件
			this.sourceParent.removeComponent(this.source);
			// 把组件放入新容器中
			target.addComponent(this.source, cell.getRowIndex(), cell.getColumnIndex());
			// buddy组件放在左侧单元格
			if(hasBuddy && cell.getColumnIndex() > 0){
				this.sourceParent.removeComponent(this.buddy);
				target.addComponent(this.buddy, cell.getRowIndex(), cell.getColumnIndex() - 1);
			}
		}
		
		target.requestLayout();
		
		return true;
	}

	/**
	 * The buddy is restored only under the same column-above-0 test the forward pass used, read
	 * again from area.
	 */
	public void undoFluidTableLayoutPanel(DesignFluidTableLayout target) {
		CellID cell = (CellID) this.area;
		int columnIndex = cell.getColumnIndex();
		if (this.sourceParent.getKey().equals(target.getKey())) {
			this.source.setLocation(this.oldLocation);
			if(this.buddy != null && columnIndex > 0){
				this.buddy.setLocation(this.oldBuddyLoaction);
			}
		} else {
			target.removeComponent(this.source);
			// 还原到原来的位置
			this.source.setLocation(this.oldLocation);
			this.sourceParent.addComponent(this.oldIndex, this.source);
			if(this.buddy != null && columnIndex > 0){
				target.removeComponent(this.buddy);
				this.buddy.setLocation(this.oldBuddyLoaction);
				this.sourceParent.addComponent(this.oldBuddyIndex, this.buddy);
			}
		}
		
		this.sourceParent.requestLayout();
	}

}
