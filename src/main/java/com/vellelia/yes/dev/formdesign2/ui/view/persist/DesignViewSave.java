/*
 * Turns a designer layout tree into view metadata. Each designer layout becomes the matching Meta
 * layout, with its key and one item per child. Every child that is a panel with an inner layout is
 * saved into the same MetaComponentView through save(layout, view). Because that recursion runs
 * inside each child loop, nested layouts are added to the view before the layout that contains
 * them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.persist;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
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
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutRowIndex;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutTabItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTabLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;

import java.util.ArrayList;

public class DesignViewSave {

	// 增量快速保存Layout
	public void save(MetaView dtlView, BaseLayoutComponent layout) {
		// Looks up the component view by the layout's key and creates one only when none exists.
		// In both cases the view is passed to dtlView.add after saving.
		MetaComponentView view = dtlView.get(layout.getKey());
		if (view == null) {
			view = new MetaComponentView();
			view.setKey(layout.getKey());
		}
		save(layout, view);
		dtlView.add(view);
	}

	public void save(BaseLayoutComponent layout, MetaComponentView view) {
		// Each code here is paired with one private method, which casts the layout to its designer
		// class, so the code and the class must agree. Codes not listed, such as 4, 6 or 10, write
		// nothing to the view.
		switch (layout.getComponentType()) {
		case 1:
			saveColumnLayout(layout, view);
			break;
		case 2:
			saveGridLayout(layout, view);
			break;
		case 3:
			saveSplitLayout(layout, view);
			break;
		case 5:
			saveTabLayout(layout, view);
			break;
		case 8:
			saveBorderLayout(layout, view);
			break;
		case 7:
			saveFlowLayout(layout, view);
			break;
		case 9:
			saveFlexFlowLayout(layout, view);
			break;
		case 11:
			saveFluidTableLayout(layout, view);
			break;
		case 12:
			saveWizardLayout(layout, view);
			break;
		case 13:
			saveLinearLayout(layout, view);
			break;
		default:
			break;
		}
	}

	private void saveGridLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignGridLayout dtlLayout = (DesignGridLayout) layout;
		MetaGridLayout gridLayout = new MetaGridLayout();
		gridLayout.setKey(dtlLayout.getKey());
		MetaRowDef row;
		MetaRowDefCollection rowCollection = new MetaRowDefCollection();
		// Gaps and the default row height are narrowed by an int cast, which truncates, so 24.7
		// becomes 24.
		rowCollection.setRowGap((int) dtlLayout.getVgap());
		rowCollection.setRowHeight((int) dtlLayout.getRowHeight());
		for (int i = 0, n = dtlLayout.getRowCount(); i < n; i++) {
			row = new MetaRowDef();
			DefSize size = dtlLayout.getRow(i);
			// 只保存与默认行高不同的行高
			if (size.getSizeType() != 0 || size.getSize() != rowCollection.getRowHeight()) {
				row.setHeight(size);
			}
			rowCollection.add(row);
		}
		MetaColumnDefCollection colCollection = new MetaColumnDefCollection();
		colCollection.setColumnGap((int) dtlLayout.getHgap());
		MetaColumnDef colDef;
		// Every column stores both its width and its minimum width, with no comparison against a
		// default.
		for (int i = 0, n = dtlLayout.getColumnCount(); i < n; i++) {
			colDef = new MetaColumnDef();
			colDef.setWidth(dtlLayout.getColumn(i));
			colDef.setMinWidth(dtlLayout.getMinColumnWidth(i));
			colCollection.add(colDef);
		}

		gridLayout.setRowDefCollection(rowCollection);
		gridLayout.setColumnDefCollection(colCollection);
		MetaLayoutSpan span;
		// Each child's location must be a CellLocation. Its X/Y cell and X/Y spans are copied into
		// a span keyed by the child's key.
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			CellLocation location = (CellLocation) component.getLocation();
			span = new MetaLayoutSpan();
			span.setKey(component.getKey());
			span.setX(location.getX());
			span.setY(location.getY());
			span.setXSpan(location.getXSpan());
			span.setYSpan(location.getYSpan());
			gridLayout.add(span);

			// Nested layouts go into the same view as this grid, not into a separate component
			// view.
			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将gridLayout加到metaComponentView
		view.add(gridLayout);
	}

	/**
	 * Each child becomes a flow index with its key and the height from getSize(). Here getSize()
	 * is used without a null check, unlike in the linear layout.
	 */
	private void saveFlexFlowLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignFlexFlowLayout dtlLayout = (DesignFlexFlowLayout) layout;
		MetaFlexFlowLayout flowLayout = new MetaFlexFlowLayout();
		flowLayout.setKey(dtlLayout.getKey());

		MetaLayoutFlowIndex layoutFlowIndex;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			layoutFlowIndex = new MetaLayoutFlowIndex();
			layoutFlowIndex.setKey(component.getKey());
			layoutFlowIndex.setHeight(component.getSize().getHeight()); // 设置FixedHeight
			flowLayout.add(layoutFlowIndex);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将flowLayout加到metaComponentView
		view.add(flowLayout);
	}

	/**
	 * Copies the orientation, then stores each child's location as that item's size, so split
	 * children must carry a DefSize location.
	 */
	private void saveSplitLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignSplitLayout dtlLayout = (DesignSplitLayout) layout;
		MetaSplitLayout splitLayout = new MetaSplitLayout();
		splitLayout.setKey(dtlLayout.getKey());
		splitLayout.setOrientation(dtlLayout.getOrientation());
		MetaLayoutSplitItem splitItem;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			splitItem = new MetaLayoutSplitItem();
			splitItem.setKey(component.getKey());
			splitItem.setSize((DefSize) component.getLocation());
			splitLayout.add(splitItem);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将splitLayout加到metaComponentView
		view.add(splitLayout);
	}

	/**
	 * Each child's location must be an Integer, which is stored as the item's direction value.
	 */
	private void saveBorderLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignBorderLayout dtlLayout = (DesignBorderLayout) layout;
		MetaBorderLayout borderLayout = new MetaBorderLayout();
		borderLayout.setKey(dtlLayout.getKey());
		MetaLayoutDirection direction;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			direction = new MetaLayoutDirection();
			direction.setKey(component.getKey());
			direction.setValue((Integer) component.getLocation());
			borderLayout.add(direction);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将borderLayout加到metaComponentView
		view.add(borderLayout);
	}

	/**
	 * One tab item per child in getComponents() order, keyed by the child's key and carrying its
	 * caption.
	 */
	private void saveTabLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignTabLayout dtlLayout = (DesignTabLayout) layout;
		MetaTabLayout tabLayout = new MetaTabLayout();
		tabLayout.setKey(dtlLayout.getKey());
		MetaLayoutTabItem tabItem;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			tabItem = new MetaLayoutTabItem();
			tabItem.setKey(component.getKey());
			tabItem.setCaption(component.getCaption());
			tabLayout.add(tabItem);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将tabLayout加到metaComponentView
		view.add(tabLayout);
	}

	/**
	 * One wizard item per child in getComponents() order, with key and caption, built the same way
	 * as tab items.
	 */
	private void saveWizardLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignWizardLayout dtlLayout = (DesignWizardLayout) layout;
		MetaWizardLayout wizardLayout = new MetaWizardLayout();
		wizardLayout.setKey(dtlLayout.getKey());
		MetaLayoutWizardItem wizardItem;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			wizardItem = new MetaLayoutWizardItem();
			wizardItem.setKey(component.getKey());
			wizardItem.setCaption(component.getCaption());
			wizardLayout.add(wizardItem);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将wizardLayout加到metaComponentView
		view.add(wizardLayout);
	}

	/**
	 * Built the same way as the flex flow layout, with a key and a height per child, but written
	 * as a MetaFlowLayout.
	 */
	private void saveFlowLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignFlowLayout dtlLayout = (DesignFlowLayout) layout;
		MetaFlowLayout flowLayout = new MetaFlowLayout();
		flowLayout.setKey(dtlLayout.getKey());

		MetaLayoutFlowIndex flowItem;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			flowItem = new MetaLayoutFlowIndex();
			flowItem.setKey(component.getKey());
			flowItem.setHeight(component.getSize().getHeight()); // 设置FixedHeight
			flowLayout.add(flowItem);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将flowLayout加到metaComponentView
		view.add(flowLayout);
	}

	private void saveLinearLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignLinearLayout dtlLayout = (DesignLinearLayout) layout;
		MetaLinearLayout linearLayout = new MetaLinearLayout();
		linearLayout.setKey(dtlLayout.getKey());
		linearLayout.setOrientation(dtlLayout.getOrientation());
		MetaLinearItem linearItem;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			linearItem = new MetaLinearItem();
			linearItem.setKey(component.getKey());
			// A child with no size gets null width and height. Its weight is copied in every case.
			linearItem.setWidth(component.getSize() == null ? null : component.getSize().getWidth());
			linearItem.setHeight(component.getSize() == null ? null : component.getSize().getHeight());
			linearItem.setWeight(component.getWeight());
			linearLayout.add(linearItem);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将linearLayout加到metaComponentView
		view.add(linearLayout);
	}

	/**
	 * Each child's location must be a ColumnPos. X comes from getX1 and Y from the row index, and
	 * the Y span is fixed at 1.
	 */
	private void saveColumnLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignColumnLayout dtlLayout = (DesignColumnLayout) layout;
		MetaColumnLayout columnLayout = new MetaColumnLayout();
		columnLayout.setKey(dtlLayout.getKey());
		MetaLayoutSpan span;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			span = new MetaLayoutSpan();
			span.setKey(component.getKey());
			ColumnPos location = (ColumnPos) component.getLocation();

			span.setX(location.getX1());
			span.setY(location.getRowIndex());
			span.setXSpan(location.getXSpan());
			span.setYSpan(1);
			columnLayout.add(span);

			if (component.isPanel() && component.isInnerLayout()) {
				this.save(component, view);
			}
		}

		// 将MetaColumnLayout加到metaComponentView
		view.add(columnLayout);
	}

	/**
	 * The scalar settings are copied first. The row height is truncated to int, the same way as in
	 * the grid layout.
	 */
	private void saveFluidTableLayout(BaseLayoutComponent layout, MetaComponentView view) {
		DesignFluidTableLayout dtlLayout = (DesignFluidTableLayout) layout;
		MetaFluidTableLayout fluidTableLayout = new MetaFluidTableLayout();
		fluidTableLayout.setKey(dtlLayout.getKey());
		fluidTableLayout.setRowHeight((int)dtlLayout.getRowHeight());
		fluidTableLayout.setRepeatCount(dtlLayout.getRepeatCount());
		fluidTableLayout.setRepeatGap(dtlLayout.getRepeatGap());
		fluidTableLayout.setRowGap(dtlLayout.getRowGap());
		fluidTableLayout.setColumnGap(dtlLayout.getColumnGap());

		int columnCount = dtlLayout.getColumnCount();
		MetaLayoutColumnCollection metaColumnCollection = null;
		// With zero columns the column collection stays null and is set as null. The cell array
		// then has no columns, so no row items are written.
		if (columnCount > 0) {
			metaColumnCollection = new MetaLayoutColumnCollection();
			for (int i = 0; i < columnCount; i++) {
				MetaLayoutColumn column = new MetaLayoutColumn();
				column.setWidth(dtlLayout.getColumn(i));
				metaColumnCollection.add(column);
			}
		}
		fluidTableLayout.setColumnCollection(metaColumnCollection);
		// Row count is the highest child row index plus one. Children at rows 0, 2 and 1 give 3
		// rows, and with no children the count is 1.
		int rowCount = 0;
		for (BaseLayoutComponent component : dtlLayout.getComponents()) {
			CellID cellID = (CellID) component.getLocation();
			if (rowCount < cellID.getRowIndex()) {
				rowCount = cellID.getRowIndex();
			}
		}
		rowCount += 1;
		// 先按照行号，列号排列
		BaseLayoutComponent[][] componetArray = getComponetArray(dtlLayout.getComponents(), rowCount, columnCount);
		MetaLayoutRowIndex layoutRow;
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				BaseLayoutComponent component = componetArray[rowIndex][columnIndex];
				// Empty cells are skipped. So is a component whose buddy key is null or empty,
				// which gets no row entry, and its inner layout is not saved either.
				if (component == null || component.getBuddyKey() == null || component.getBuddyKey().isEmpty()) {
					continue;
				}
				layoutRow = new MetaLayoutRowIndex();
				layoutRow.setKey(component.getKey());
				fluidTableLayout.add(layoutRow);
				if (component.isPanel() && component.isInnerLayout()) {
					this.save(component, view);
				}
			}
		}

		view.add(fluidTableLayout);
	}

	/**
	 * Builds a rowCount by columnCount array and places each child at its CellID row and column.
	 * When two children share a cell, the later one in the list replaces the earlier. A row or
	 * column index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private BaseLayoutComponent[][] getComponetArray(ArrayList<BaseLayoutComponent> components, int rowCount,
			int columnCount) {
		BaseLayoutComponent[][] array = new BaseLayoutComponent[rowCount][columnCount];
		BaseLayoutComponent component;
		CellID cellID;
		int row;
		int column;
		for (BaseLayoutComponent temp : components) {
			component = temp;
			cellID = (CellID) component.getLocation();
			row = cellID.getRowIndex();
			column = cellID.getColumnIndex();
			array[row][column] = component;
		}
		return array;
	}
}
