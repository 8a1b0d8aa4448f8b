/*
 * Wraps a grid layout panel for the form designer, forwarding to a JavaFX node built in the
 * constructor. That node owns the row and column definitions, per-column minimum widths,
 * horizontal and vertical gaps, cell placement with spans, and the mouse handling for children.
 * This class adds the designer bookkeeping: each added child gets this panel as parent and then
 * goes through doAfterAddComponent, and removals end in doAfterRemoveComponent. The property sheet
 * is built once and cached.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_GridLayoutPanel2;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LayoutDialog;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.scene.Node;

public class DesignGridLayoutPanel2 extends BaseDesignPanel2 {

	/**
	 * Holds all grid state; set once in the constructor and not reassigned anywhere in this class.
	 */
	private impl_GridLayoutPanel2 impl = null;

	public DesignGridLayoutPanel2(IDesignComponentSite2 site) {
		super(site);
		this.impl = new impl_GridLayoutPanel2(this);
		this.metaObject = new MetaGridLayoutPanel();
	}

	@Override
	public Node toNode() {
		return this.impl;
	}

	@Override
	public CellID getFocusCell() {
		return this.impl.getFocusCell();
	}

	public void setRowHeight(double rowHeight) {
		this.impl.setRowHeight(rowHeight);
	}

	public double getRowHeight() {
		return this.impl.getRowHeight();
	}

	public void addRow(DefSize d) {
		this.impl.addRow(d);

	}

	public void addRow(int index, DefSize d) {
		this.impl.addRow(index, d);
	}

	public void removeRow(int index) {
		this.impl.removeRow(index);
	}

	public DefSize getRow(int index) {
		return this.impl.getRow(index);
	}

	public void addColumn(DefSize d) {
		this.impl.addColumn(d);
	}

	public void addColumn(int index, DefSize d) {
		this.impl.addColumn(index, d);
	}

	public void removeColumn(int index) {
		this.impl.removeColumn(index);
	}

	public DefSize getColumn(int index) {
		return this.impl.getColumn(index);
	}

	/**
	 * A null child still reaches the node and the after-add hook; only the parent link is skipped.
	 * The hook runs last, after the node holds the child and its parent is set.
	 */
	public void addComponent(BaseDesignComponent2 c) {
		this.impl.addComponent(c);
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

	/**
	 * The cell and span arguments go to the node unchanged; as in the other overloads, the parent
	 * is set only for a non-null child and the hook runs last.
	 */
	public void addComponent(BaseDesignComponent2 c, int row, int col, int rowSpan, int colSpan) {
		this.impl.addComponent(c, row, col, rowSpan, colSpan);
		if (c != null) {
			c.setParent(this);
		}
		doAfterAddComponent(c);
	}

	/**
	 * Growing the grid has two routes, addRow/addColumn and insertEmptyRow/insertEmptyColumn, each
	 * a distinct node method; this wrapper adds nothing to either.
	 */
	public void insertEmptyRow(int index, DefSize rowDef) {
		this.impl.insertEmptyRow(index, rowDef);
	}

	public void insertEmptyColumn(int index, DefSize colDef) {
		this.impl.insertEmptyColumn(index, colDef);
	}

	public void setRowDef(int index, DefSize rowDef) {
		this.impl.setRowDef(index, rowDef);
	}

	public void setColumnDef(int index, DefSize colDef) {
		this.impl.setColumnDef(index, colDef);
	}

	public void clearRows() {
		this.impl.clearRows();
	}

	public void clearColumns() {
		this.impl.clearColumns();
		// Column definitions and minimum column widths live in separate lists, so clearing columns
		// also empties the minimums to keep both lists starting over together. Rows have no second
		// list, so clearRows needs no extra step.
		this.impl.getColumnMinDefs().clear();
	}

	public ArrayList<DefSize> getRowDefs() {
		return this.impl.getRowDefs();
	}

	public ArrayList<DefSize> getColumnDefs() {
		return this.impl.getColumnDefs();
	}

	@Override
	public void removeComponent(int index) {
		// Resolves the index through the node's getComponent(int), then removes by reference so
		// the after-remove hook runs once, from the object overload.
		BaseDesignComponent2 removeComp = this.impl.getComponent(index);
		this.removeComponent(removeComp);
	}

	@Override
	public void removeComponent(BaseDesignComponent2 c) {
		// The node drops the child first, then the hook receives the same object; the child's
		// parent link is not cleared here.
		this.impl.removeComponent(c);
		doAfterRemoveComponent(c);
	}

	@Override
	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.impl.getComponents();
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 c) {
	}

	@Override
	public int indexOf(BaseDesignComponent2 c) {
		return this.impl.indexOf(c);
	}

	public BaseDesignComponent2 getComponent(String key) {
		return this.impl.getComponent(key);
	}

	public BaseDesignComponent2 getComponent(int index) {
		return this.impl.getComponent(index);
	}

	public int getComponentCount() {
		return this.impl.getComponentCount();
	}

	public void setHgap(double value) {
		this.impl.setHgap(value);
	}

	public double getHgap() {
		return this.impl.getHgap();
	}

	public void setVgap(double value) {
		this.impl.setVgap(value);
	}

	public double getVgap() {
		return this.impl.getVgap();
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.selected = selected;
		this.focused = focused;
		this.impl.markSelect(selected, focused);
	}

	@Override
	public DragDropTarget hitTestDragTarget(double x, double y, boolean canDrop) {
		return this.impl.hitTestDragTarget(x, y, canDrop);
	}

	@Override
	public void childTrackerMousePressed(BaseDesignComponent2 c, double mouseX, double mouseY, int clickCount) {
		this.impl.childTrackerMousePressed(c, mouseX, mouseY, clickCount);
	}

	@Override
	public void childTrackerMouseReleased(BaseDesignComponent2 c, double mouseX, double mouseY, int clickCount) {
		this.impl.childTrackerMouseReleased(c, mouseX, mouseY, clickCount);
	}

	@Override
	public void childTrackerMouseDragged(BaseDesignComponent2 c, double mouseX, double mouseY, int clickCount) {
		this.impl.childTrackerMouseDragged(c, mouseX, mouseY, clickCount);
	}

	@Override
	public void clearDragTargetMark() {
		this.impl.clearDragTargetMark();
	}

	@Override
	public void setBounds(double x, double y, double width, double height) {
		// Only calls the inherited implementation; the node is not given the new bounds by this
		// method.
		super.setBounds(x, y, width, height);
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
	public void resetMouseState() {
		this.impl.resetMouseState();
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	@Override
	public int getComponentType() {
		// Fixed type code for the grid panel.
		return 2;
	}

	public void updateLocation(BaseDesignComponent2 c, CellLocation location) {
		this.impl.updateLocation(c, location);
	}

	/**
	 * Both counts are the sizes of the node's definition lists, not of placed children, so a row
	 * or column with no child still counts.
	 */
	public int getRowCount() {
		return this.impl.getRowDefSize();
	}

	public int getColumnCount() {
		return this.impl.getColumnDefSize();
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once; the two grid-specific entries are a true/false combo for force layout and a
		// button that opens the layout dialog. Padding and margin follow them.
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();

			// property
			Property[] propertys = {
					new Property(PanelDesicription.forceLayout(),
							new ForceLayoutProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
									this)),
					new Property(PanelDesicription.layout(), new GridLayoutRefreshProperty(this, new TextButtonPropEditorFactory(LayoutDialog.getInstance()),
							this)) };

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

	/**
	 * Minimum widths are indexed like columns; the add method has an indexed and an unindexed
	 * form, mirroring addColumn.
	 */
	public DefSize getMinColumnWidth(int index) {
		return this.impl.getMinColumnWidth(index);
	}

	public void setMinColumnWidth(int index, DefSize d) {
		this.impl.setMinColumnWidth(index, d);
	}

	public void addMinColumnWidth(int index, DefSize d) {
		this.impl.addMinColumnWidth(index, d);
	}

	public void addMinColumnWidth(DefSize d) {
		this.impl.addMinColumnWidth(d);
	}

	public ArrayList<DefSize> getColumnMinDefs() {
		return this.impl.getColumnMinDefs();
	}
}
