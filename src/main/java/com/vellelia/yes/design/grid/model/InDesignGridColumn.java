/*
 * Models one header column of the grid being designed, arranged as a tree in which a column with
 * children is a group header and a column without children is a leaf. Each node stores its depth,
 * leaf count and pixel extents, and recursive passes recompute them: calcColumnDeep sets depths,
 * calcLeafCount totals leaves, and calcLayout derives left, right, width and height from those
 * depths, so depths must be current before layout. The column also wraps a MetaGridColumn and
 * exposes key, caption and expand source as editable properties, and the owning model is refreshed
 * when a "Caption" property changes.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.grid.prop.impl.DictItemsProvider;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.PropertyDescriptor;
import com.vellelia.yes.design.property.factory.ComboPropEditorFactory;
import com.vellelia.yes.design.property.factory.TextPropEditorFactory;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InDesignGridColumn implements IConfigObject {

	// 缺省的单元格
	public final static int WIDTH = 80;
	/**
	 * Leaf heights in calcLayout are multiples of HEIGHT, one per header level the leaf spans.
	 */
	public final static int HEIGHT = 30;

	// 引用设计模型，在进行数据交互场合使用
	private InDesignGridModel model = null;

	// 列父对象，用来实现树结构
	private InDesignGridColumn parent = null;

	// 标题的深度
	private int deep = 1;

	// 列左边位置,右边位置
	private int left = -1;
	/**
	 * Both stay -1 until calcLayout or setWidth assigns them; after calcLayout, right equals left
	 * plus width.
	 */
	private int right = -1;

	// 标题的高度
	private int height = HEIGHT;

	// 标题的宽度
	private int width = WIDTH;

	// Id，标识
	private String key = "";

	// 表头名字
	private String caption = "";

	// 下属标题列集合
	private ArrayList<InDesignGridColumn> columnArray = null;

	// 叶子列个数统计值
	private int leafCount = 1;

	// 元数据
	private MetaGridColumn metaObject = null;

	// 是否重置
	private boolean touched = false;

	// 动态列类型
	private String expandSource = "";

	private String metric = "";
	private String linkPosition = "";
	private String linkField = "";

	/**
	 * The column gets its own fresh metadata object from the model until setMetaObject replaces
	 * it.
	 */
	public InDesignGridColumn(InDesignGridModel model) {
		this.model = model;
		metaObject = model.newColumnMetaObject();
	}

	/**
	 * Replacing the metadata also overwrites key and caption, and the expand source when there is
	 * a column expand, so values set earlier through setKey or setCaption are lost.
	 */
	public void setMetaObject(MetaGridColumn metaObject) {
		this.metaObject = metaObject;
		initByMeta();
	}

	private void initByMeta() {
		this.key = metaObject.getKey();
		this.caption = metaObject.getCaption();
		MetaColumnExpand metaExpand = metaObject.getColumnExpand();
		// Without a column expand, the current expandSource is left as it was rather than cleared.
		if (metaExpand != null) {
			expandSource = metaExpand.getItemKey();
		}
	}

	public MetaGridColumn getMetaObject() {
		return metaObject;
	}

	public void setParent(InDesignGridColumn parent) {
		this.parent = parent;
	}

	public InDesignGridColumn getParent() {
		return parent;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRight() {
		return right;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Both edges move by the same amount, so width is unchanged.
	 */
	public void offsetPosition(int delta) {
		left += delta;
		right += delta;
	}

	/**
	 * Returns the change in width; for example, 80 to 120 gives 40. Only this column's right edge
	 * moves, and columns further right are not shifted here.
	 */
	public int setWidth(int width) {
		int delta = 0;

		delta = (width - this.width);
		this.width = width;

		// 调整右值
		this.right = this.left + width;

		return delta;
	}

	public int getWidth() {
		return width;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public int getDeep() {
		return deep;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		if ("A1".equals(caption)) {
			System.out.println();
		}
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * An index of -1 appends; any other index inserts before that position. The new child's depth
	 * becomes this depth plus one, and its own subtree is renumbered so a moved branch keeps
	 * consistent depths.
	 */
	public void addColumn(int index, InDesignGridColumn column) {
		if (columnArray == null) {
			columnArray = new ArrayList<InDesignGridColumn>();
		}

		column.setParent(this);

		if (index == -1) {
			columnArray.add(column);
		} else {
			columnArray.add(index, column);
		}
		column.setDeep(this.getDeep() + 1);
		column.updateColumnDeep();
	}

	/**
	 * Recursively sets each descendant's depth to its parent's depth plus one; a leaf returns
	 * immediately.
	 */
	private void updateColumnDeep() {
		if (columnArray == null || columnArray.isEmpty()) {
			return;
		}
		int size = columnArray.size();
		for (int i = 0; i < size; i++) {
			InDesignGridColumn nestedColumn = columnArray.get(i);
			nestedColumn.setDeep(this.getDeep() + 1);
			nestedColumn.updateColumnDeep();
		}
	}

	public boolean hasChild() {
		return (columnArray != null) && !columnArray.isEmpty();
	}

	/**
	 * Valid only when hasChild is true; on a column that never had children the list is null and
	 * this throws NullPointerException, as size does.
	 */
	public InDesignGridColumn get(int index) {
		return columnArray.get(index);
	}

	public int size() {
		return columnArray.size();
	}

	/**
	 * Walks parent links up to the column that has no parent; a root returns itself.
	 */
	public InDesignGridColumn getTopParent() {
		InDesignGridColumn topParent = this;
		InDesignGridColumn tmpParent = this.parent;
		while (tmpParent != null) {
			topParent = tmpParent;
			tmpParent = tmpParent.getParent();
		}
		return topParent;
	}

	/**
	 * Follows first children down to the leftmost leaf; called on a leaf, it returns itself.
	 */
	public InDesignGridColumn getBottomLeftColumn() {
		InDesignGridColumn bottomLeftColumn = null;

		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			InDesignGridColumn childColumn = columnArray.get(0);
			// 选中第一个时执行递归操作
			if (childColumn.hasChild()) {
				bottomLeftColumn = childColumn.getBottomLeftColumn();
			}
			// 否则直接返回
			else {
				bottomLeftColumn = childColumn;
			}
		} else {
			bottomLeftColumn = this;
		}

		return bottomLeftColumn;
	}

	/**
	 * Mirrors getBottomLeftColumn, following last children down to the rightmost leaf.
	 */
	public InDesignGridColumn getBottomRightColumn() {
		InDesignGridColumn bottomRightColumn = null;

		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			InDesignGridColumn childColumn = columnArray.get(count - 1);
			// 选中最后一个时执行递归操作
			if (childColumn.hasChild()) {
				bottomRightColumn = childColumn.getBottomRightColumn();
			}
			// 否则直接返回
			else {
				bottomRightColumn = childColumn;
			}
		} else {
			bottomRightColumn = this;
		}
		return bottomRightColumn;
	}

	/**
	 * Lays out this subtree starting at pixel pos and returns its total width. Children are placed
	 * left to right, each starting where the previous one ended, and a group's width is the sum of
	 * its children's widths. With maxDeep 2, a depth-1 group holding two 80-wide leaves laid out
	 * at pos 0 gives leaves at 0-80 and 80-160, each 30 high, and the group at 0-160 with width
	 * 160 and height 30.
	 */
	public int calcLayout(int pos, int maxDeep) {
		int totalWidth = 0;

		int count = (columnArray != null) ? columnArray.size() : 0;
		// 还有子,递归计算孩子位置
		if (count > 0) {
			this.left = pos;
			this.height = HEIGHT;

			for (int i = 0; i < count; i++) {
				InDesignGridColumn childColumn = columnArray.get(i);
				int childWidth = childColumn.calcLayout(pos, maxDeep);
				totalWidth += childWidth;
				pos += childWidth;
			}

			this.right = this.left + totalWidth;
			this.width = totalWidth;
		}
		// 已经是叶了
		else {
			// A leaf stretches down over every header level below it; for example, a leaf at depth
			// 1 with maxDeep 3 gets 30 * 3 = 90. The depth must already be set, or the height
			// comes out wrong.
			height = HEIGHT * (maxDeep - this.deep + 1);

			this.left = pos;
			this.right = pos + width;
			totalWidth = width;
			// Only the local copy of pos moves; the caller advances its own pos by the returned
			// width.
			pos += totalWidth;
		}
		return totalWidth;
	}

	/**
	 * Sets this depth to parentDeep + 1 and returns the deepest level in the subtree. A root
	 * called with 0 gets depth 1, and a chain of root, group and leaf returns 3.
	 */
	public int calcColumnDeep(int parentDeep) {
		this.deep = parentDeep + 1;
		int maxDeep = this.deep;

		if (columnArray != null) {
			Iterator<InDesignGridColumn> it = columnArray.iterator();
			InDesignGridColumn column = null;
			while (it.hasNext()) {
				column = it.next();
				maxDeep = Math.max(maxDeep, column.calcColumnDeep(parentDeep + 1));
			}
		}
		return maxDeep;
	}

	/**
	 * Stores and returns the number of leaves under this column: a leaf counts 1 and a group the
	 * sum of its children. A group holding one leaf and a two-leaf group therefore gets 3.
	 */
	public int calcLeafCount() {
		leafCount = 0;
		int result = 0;

		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				InDesignGridColumn child = columnArray.get(i);
				int tmpResult = child.calcLeafCount();
				result += tmpResult;
				leafCount += tmpResult;
			}
		} else {
			leafCount = 1;
			result = 1;
		}
		return result;
	}

	/**
	 * Appends this column unless it is already present, then every descendant in preorder, so
	 * groups are collected as well as leaves. Each child is added before its recursive call, which
	 * then finds it present and skips it.
	 */
	public void getAllLeafColumn(ArrayList<InDesignGridColumn> leafColumns) {
		if (!leafColumns.contains(this)) {
			leafColumns.add(this);
		}

		int count = (columnArray != null) ? columnArray.size() : 0;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				InDesignGridColumn child = columnArray.get(i);
				leafColumns.add(child);
				child.getAllLeafColumn(leafColumns);
			}
		}
	}

	public int getLeafCount() {
		return leafCount;
	}

	/**
	 * Counts the leaves to the left of column among this column's children, stopping at the first
	 * direct child that matches or that holds column in its subtree. columnArray must be non-null.
	 */
	public int calcLeftLeafCount(InDesignGridColumn column) {
		int leftLeafCount = 0;

		int count = columnArray.size();
		for (int i = 0; i < count; i++) {
			InDesignGridColumn tmpColumn = columnArray.get(i);
			if (tmpColumn == column) {
				break;
			} else {
				if (tmpColumn.hasChild()) {
					leftLeafCount += tmpColumn.calcLeftLeafCount(column);
					// If column lies inside tmpColumn's subtree, the recursive count covered only
					// the leaves left of it there, so the scan stops. Otherwise the recursion
					// matched nothing and counted every leaf of tmpColumn, and the scan goes on.
					for (InDesignGridColumn p = column.getParent(); p != null; p = p.getParent()) {
						if (p == tmpColumn) {
							return leftLeafCount;
						}
					}
				} else {
					leftLeafCount += 1;
				}
			}
		}
		return leftLeafCount;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}

	public String getExpandSource() {
		return expandSource;
	}

	public boolean hasExpandSource() {
		return !StringUtil.isBlankOrNull(expandSource);
	}

	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public void setLinkPositon(String position) {
		this.linkPosition = position;
	}

	public String getLinkPosition() {
		return linkPosition;
	}

	public void setLinkField(String fieldKey) {
		this.linkField = fieldKey;
	}

	public String getLinkField() {
		return this.linkField;
	}

	private ArrayList<IProperty> properties = null;

	/**
	 * 初始化列primary层次的属性
	 */
	public ArrayList<IProperty> getPrimaryProperties() {
		// Built on the first call and then cached, so every later call returns the same property
		// objects.
		if (properties == null) {
			properties = ConfigObjectUtil.newProperties(new IProperty[] {
					new BaseColumnProperty(GridDescriptor.headerColumnKey(), TextPropEditorFactory.getInstance(), this,
							metaObject) {
						public Object getValue() {
							return o.getKey();
						}

						@Override
						public Object setValue(Object value) {
							// The key setter calls toString directly, so a null value throws,
							// whereas the caption setter below maps null to an empty string.
							o.setKey(value.toString());
							return value;
						}

					},
					new BaseColumnProperty(GridDescriptor.headerColumnCaption(), TextPropEditorFactory.getInstance(),
							this, metaObject) {
						public Object getValue() {
							return o.getCaption();
						}

						@Override
						public Object setValue(Object value) {
							String text = value != null ? value.toString() : "";
							o.setCaption(text);
							return value;
						}

					},
					new BaseColumnProperty(GridDescriptor.columnExpand(),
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

			List<IProperty> extendProperties = null;
			if (extendProperties != null) {
				for (IProperty p : extendProperties) {
					properties.add(p);
				}
			}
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

		// Only a descriptor key of exactly "Caption" triggers a model refresh; other properties
		// are stored without one.
		if ("Caption".equals(key)) {
			model.fireDataChanged(); // 这个属性影响列头显示，需要刷新界面
		}
	}

	public List<IConfigObject> getLinkedConfigObjects() {
		return null;
	}
}
