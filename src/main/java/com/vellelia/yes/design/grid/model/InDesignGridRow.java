/*
 * Models one body row of the designed grid: its vertical extent, a row type, an expand source, its
 * MetaGridRow and an ordered list of cells indexed by leaf column. The insert, remove and swap
 * methods edit that list by column position, and nothing here ties its length to the model's
 * column count, so keeping rows aligned with columns depends on applying the same edit to every
 * row. Row type and expand source are exposed as editable properties, and a property update with
 * key "Caption" refreshes the model.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.grid.prop.impl.DictItemsProvider;
import com.vellelia.yes.design.grid.prop.impl.RowTypeItemsProvider;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yes.design.property.factory.ComboPropEditorFactory;
import com.vellelia.yes.design.property.factory.TextPropEditorFactory;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.List;

public class InDesignGridRow implements IConfigObject {

	// 默认的高度
	private static final int DEFAULT_HEIGHT = 35;

	// 引用设计模型，在进行数据交互场合使用
	private InDesignGridModel model = null;

	// 行类型
	private int rowType = 0;

	// 行上部，底部位置
	private int top = -1;
	/**
	 * Both stay -1 until set; setHeight then places bottom at top plus height.
	 */
	private int bottom = -1;

	// 行高度
	private int height = DEFAULT_HEIGHT;

	// 存取Cell集合
	private ArrayList<InDesignGridCell> cellArray = null;

	// 元数据
	private MetaGridRow metaObject = null;

	// 是否重置
	private boolean touched = false;

	// 动态行类型
	private String expandSource = "";

	public InDesignGridRow(InDesignGridModel model) {
		this.model = model;
		this.metaObject = model.newRowMetaObject();

		cellArray = new ArrayList<InDesignGridCell>();
	}

	public void setMetaObject(MetaGridRow metaObject) {
		this.metaObject = metaObject;
	}

	public MetaGridRow getMetaObject() {
		return metaObject;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	public int getRowType() {
		return rowType;
	}

	/**
	 * Appends one new cell per leaf column without clearing existing cells, so on a row that
	 * already has cells the count ends up larger than the column count.
	 */
	public void ensureCells() {
		int size = model.getLeafColumnCount();
		for (int i = 0; i < size; i++) {
			cellArray.add(new InDesignGridCell(model, model.newCellMetaObject()));
		}
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getTop() {
		return top;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getBottom() {
		return bottom;
	}

	public void offsetPosition(int delta) {
		top += delta;
		bottom += delta;
	}

	/**
	 * Returns the change in height; for example, 35 to 50 gives 15. Only this row's bottom moves,
	 * and rows below are not shifted here.
	 */
	public int setHeight(int height) {
		int delta = 0;

		delta = (height - this.height);
		this.height = height;

		// 调整底部位置
		this.bottom = this.top + height;

		return delta;
	}

	public int getHeight() {
		return height;
	}

	public void add(int index, InDesignGridCell cell) {
		cellArray.add(index, cell);
	}

	public void add(InDesignGridCell cell) {
		cellArray.add(cell);
	}

	public int size() {
		return cellArray.size();
	}

	public void remove(int index) {
		cellArray.remove(index);
	}

	public InDesignGridCell get(int index) {
		return cellArray.get(index);
	}

	public void insertTail(int count) {
		for (int i = 0; i < count; i++) {
			cellArray.add(new InDesignGridCell(model, model.newCellMetaObject()));
		}
	}

	/**
	 * Inserting at index + i keeps the new cells contiguous from index; for example, index 2 with
	 * count 3 fills positions 2, 3 and 4.
	 */
	public void insertAt(int index, int count) {
		for (int i = 0; i < count; i++) {
			cellArray.add(index + i, new InDesignGridCell(model, model.newCellMetaObject()));
		}
	}

	/**
	 * Removes at the same index each time, because the following cells shift left after every
	 * removal.
	 */
	public void removeAt(int index, int count) {
		for (int i = 0; i < count; i++) {
			cellArray.remove(index);
		}
	}

	/**
	 * 交换两段单元格,index,span表示的是列
	 * 
	 * @param sourceIndex
	 * @param sourceSpan
	 * @param targetIndex
	 * @param targetSpan
	 */
	public void swap(int sourceIndex, int sourceSpan, int targetIndex, int targetSpan) {
		// The two ranges are ordered so the earlier one comes first; they must not overlap.
		int firstIndex = -1;
		int firstSpan = -1;
		int secondIndex = -1;
		int secondSpan = -1;
		if (sourceIndex > targetIndex) {
			firstIndex = targetIndex;
			firstSpan = targetSpan;
			secondIndex = sourceIndex;
			secondSpan = sourceSpan;
		} else {
			firstIndex = sourceIndex;
			firstSpan = sourceSpan;
			secondIndex = targetIndex;
			secondSpan = targetSpan;
		}

		// The later block is removed first so the earlier block's indices stay valid for its own
		// removal.
		InDesignGridCell[] sv = new InDesignGridCell[secondSpan];
		for (int i = 0; i < secondSpan; i++) {
			sv[i] = cellArray.get(secondIndex);
			cellArray.remove(secondIndex);
		}

		InDesignGridCell[] fv = new InDesignGridCell[firstSpan];
		for (int i = 0; i < firstSpan; i++) {
			fv[i] = cellArray.get(firstIndex);
			cellArray.remove(firstIndex);
		}

		// 做两次add操作
		for (int i = 0; i < secondSpan; i++) {
			cellArray.add(firstIndex + i, sv[i]);
		}

		// After the later block is placed where the earlier one started, the earlier block's
		// target shifts by the span difference. For cells A B C D E, swapping span 1 at 0 with
		// span 2 at 2 leaves C D B E, then A is inserted at 2 + (2 - 1) = 3, giving C D B A E.
		int adjustSecondIndex = secondIndex + (secondSpan - firstSpan);
		for (int i = 0; i < firstSpan; i++) {
			cellArray.add(adjustSecondIndex + i, fv[i]);
		}
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public boolean isTouched() {
		return touched;
	}

	public String getExpandSource() {
		return expandSource;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}

	public boolean hasExpandSource() {
		return !StringUtil.isBlankOrNull(expandSource);
	}

	private ArrayList<IProperty> properties = null;

	/**
	 * 初始化行primary层次的属性
	 */
	public ArrayList<IProperty> getPrimaryProperties() {
		// Built once and cached. The row index property reports top and ignores edits, returning
		// null, while the row type setter requires an Integer value.
		if (properties == null) {
			properties = ConfigObjectUtil.newProperties(new IProperty[] {
					new BaseRowProperty(GridDescriptor.rowIndex(), TextPropEditorFactory.getInstance(), this,
							metaObject) {
						public Object getValue() {
							return o.getTop();
						}

						@Override
						public Object setValue(Object value) {
							return null;
						}

					},
					new BaseRowProperty(GridDescriptor.rowType(),
							new ComboPropEditorFactory(RowTypeItemsProvider.getInstance()), this, metaObject) {
						public Object getValue() {
							return o.getRowType();
						}

						@Override
						public Object setValue(Object value) {
							o.setRowType(((Integer) value).intValue());
							return value;
						}
					},
					new BaseRowProperty(GridDescriptor.rowExpand(),
							new ComboPropEditorFactory(DictItemsProvider.getInstance()), this, metaObject) {
						public Object getValue() {
							return o.getExpandSource();
						}

						@Override
						public Object setValue(Object value) {
							o.setExpandSource(value.toString());
							return value;
						}
					} });
		}

		return properties;
	}

	/**
	 * 二级属性
	 */
	public ArrayList<IProperty> getSecondaryProperties() {
		return null;
	}

	@Override
	public void updateValue(IProperty property, Object value) {
		property.setValue(value);
		PropertyDescriptor d = property.getDescriptor();
		String key = d.getKey();

		if ("Caption".equals(key)) {
			model.fireDataChanged(); // 这个属性影响显示，需要刷新界面
		}
	}

	public List<IConfigObject> getLinkedConfigObjects() {
		return null;
	}

	public int indexOf(InDesignGridCell cell) {
		return cellArray.indexOf(cell);
	}
}
