/*
 * Wraps a fluid-table layout panel for the form designer. The JavaFX node built in the constructor
 * holds the columns, row height, children and drag and selection marks, and this class forwards
 * nearly every call to it. On top of that, each added child is given this panel as parent and then
 * passed to doAfterAddComponent, and removal ends in doAfterRemoveComponent. The property sheet is
 * built on the first request and then cached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_FluidTableLayoutPanel2;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.FuildTableColumnDialog;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.scene.Node;

public class DesignFluidTableLayoutPanel2 extends BaseDesignPanel2 {

	/**
	 * Holds all layout and child state. The constructor assigns it with a back reference to this
	 * wrapper, so it is non-null after construction even though the declaration starts at null.
	 */
	private impl_FluidTableLayoutPanel2 impl = null;

	public DesignFluidTableLayoutPanel2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_FluidTableLayoutPanel2(this);
		this.metaObject = new MetaFluidTableLayoutPanel();
	}

	@Override
	public Node toNode() {
		// The returned node is the same object the getters below read from, so what the scene
		// shows and what they report share one source.
		return this.impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}

	public void setRowHeight(double rowHeight) {
		this.impl.setRowHeight(rowHeight);
	}

	public double getRowHeight() {
		return this.impl.getRowHeight();
	}

	public void clearColumn() {
		this.impl.clearColumn();
	}

	public void addColumn(DefSize d) {
		this.impl.addColumn(d);
	}

	public DefSize getColumn(int index) {
		return this.impl.getColumn(index);
	}

	public void setColumn(int index, DefSize d) {
		this.impl.setColumn(index, d);

	}

	public void removeColumn(int index) {
		this.impl.removeColumn(index);
	}

	public int getColumnCount() {
		return this.impl.getColumnCount();
	}

	public void setColumnDefs(ArrayList<DefSize> columnDefs) {
		this.impl.setColumnDefs(columnDefs);
	}

	public ArrayList<DefSize> getColumnDefs() {
		return this.impl.getColumnDefs();
	}

	/**
	 * A null child is still handed to the node and to doAfterAddComponent; only the parent link is
	 * skipped. The child is in the node before its parent is set, and both happen before the
	 * after-add hook runs.
	 */
	public void addComponent(BaseDesignComponent2 c) {
		this.impl.addComponent(c);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	/**
	 * Same order as the single-argument form; row and col are passed to the node unchanged to pick
	 * the target cell.
	 */
	public void addComponent(BaseDesignComponent2 c, int row, int col) {
		this.impl.addComponent(c, row, col);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	@Override
	public void addComponent(int index, BaseDesignComponent2 c) {
		this.impl.addComponent(index, c);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 c) {
	}

	@Override
	public void removeComponent(BaseDesignComponent2 c) {
		this.impl.removeComponent(c);
		doAfterRemoveComponent(c);
	}

	@Override
	public void removeComponent(int index) {
		// Looks the child up by position in the node's list and removes it by reference, so the
		// after-remove hook runs once, from the object overload. An index outside the list throws
		// from ArrayList.get before anything is removed.
		BaseDesignComponent2 comp = this.impl.getComponents().get(index);
		this.removeComponent(comp);
	}

	@Override
	public int indexOf(BaseDesignComponent2 c) {
		return this.impl.indexOf(c);
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.impl.getComponents();
	}

	public BaseDesignComponent2 getComponent(String key) {
		return this.impl.getComponent(key);
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		// The flags are kept on this wrapper as well as pushed to the node, so base-class code
		// reading selected or focused sees what the node was told to draw.
		this.selected = selected;
		this.focused = focused;
		this.impl.markSelect(selected, focused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean canDrop) {
		return this.impl.hitTestDragTarget(x, y, canDrop);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public void setVisible(boolean b) {
		this.impl.setVisible(b);
	}

	@Override
	public boolean isVisible() {
		return this.impl.isVisible();
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	@Override
	public int getComponentType() {
		// Fixed type code; each panel class shown here returns its own constant (11 here, 2 for
		// the grid, 13 for the linear panel).
		return 11;
	}

	@Override
	public CellID getFocusCell() {
		return this.impl.getFocusCell();
	}

	@Override
	public PropertyList getPropertyList() {
		// Only the first call builds the list; later calls return the same object, so the entries
		// below are added once however often the sheet is shown.
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();

			// property
			Property[] propertys = {
					new Property(PanelDesicription.repeatCount(),
							new RepeatCountProperty(this, new SpinnerPropEditorFactory(1D, Integer.MAX_VALUE, 1D),
									this)),

					new Property(PanelDesicription.repeateGap(),
							new RepeatGapProperty(this, new SpinnerPropEditorFactory(0D, Integer.MAX_VALUE, 1D),
									this)),

					new Property(PanelDesicription.rowGap(),
							new RowGapProperty(this, new SpinnerPropEditorFactory(0D, Integer.MAX_VALUE, 1D), this)),

					new Property(PanelDesicription.columnGap(),
							new ColumnGapProperty(this, new SpinnerPropEditorFactory(0D, Integer.MAX_VALUE, 1D), this)),

					new Property(PanelDesicription.rowHeight(),
							new RowHeightProperty(this, new SpinnerPropEditorFactory(0D, Integer.MAX_VALUE, 1D), this)),

					new Property(PanelDesicription.columnCollection(),
							new ColumnDefsProperty(this,
									new TextButtonPropEditorFactory(FuildTableColumnDialog.getInstance()), this)) };

			// Spinner ranges: repeat count starts at 1, and the gaps and row height at 0. All are
			// capped at Integer.MAX_VALUE with a step of 1, and the column collection is edited
			// through a button that opens the column dialog. These six follow the inherited
			// entries and come before padding and margin.
			this.propertyList.getProperties().addAll(Arrays.asList(propertys));
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return this.propertyList;
	}

	@Override
	public void endEdit() {
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	@Override
	public void traverse(IDesignComponentAction action) {
		this.impl.traverse(action);
	}
}
