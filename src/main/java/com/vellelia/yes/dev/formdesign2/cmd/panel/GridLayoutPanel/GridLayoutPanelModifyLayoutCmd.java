/*
 * Replaces a design grid panel's row and column definitions, gaps and row height with those from a
 * LayoutInfo, as an undoable command. On its first run doCmd copies the panel's current layout
 * into oldLayoutInfo. When the new layout has fewer rows or columns, it also records the original
 * location of every component it has to move or shrink. It then pulls those components inside the
 * smaller grid, rebuilds the row and column definitions and requests a layout. undoCmd restores
 * the saved layout and the recorded locations. The isReDo flag stops later redo runs from
 * overwriting what the first run saved.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellLocation;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yes.dev.prop.editor.dialog.util.LayoutInfo;
import com.vellelia.yigo.common.def.DefSize;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 修改画布布局信息的命令类
 */
public class GridLayoutPanelModifyLayoutCmd implements ICmd{
	/**
	 * Must be a DesignGridLayoutPanel2, since both doCmd and undoCmd cast it to that type.
	 */
	private BaseDesignComponent2 source = null;
	private LayoutInfo layout = null;
	
	private int oldRowSize = 0;//原Form画布的行数大小
	private int newRowSize = 0; //现Form画布行数大小
	private int oldColumnSize = 0; //原Form画布的列数大小
	private int newColumnSize = 0;//现Form画布列数大小
	private LayoutInfo oldLayoutInfo = new LayoutInfo(); //原始布局信息
	//<对象key，位置数据>
	private HashMap<String, CellLocation> oldLocationMap = new HashMap<String, CellLocation>();
	/**
	 * Holds the component for each key in oldLocationMap, so undo can reach the object whose
	 * location it resets. Both maps are filled only on the first run.
	 */
	private HashMap<String, BaseDesignComponent2> componentMap = new HashMap<String, BaseDesignComponent2>();
	private boolean isReDo = false;
	
	public GridLayoutPanelModifyLayoutCmd(BaseDesignComponent2 source, LayoutInfo layout){
		this.source = source;
		this.layout = layout;
	}
	
	@Override
	public boolean doCmd() {
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) this.source;
		this.newRowSize = layout.getRowDefs().size();
		this.oldRowSize = panel.getRowCount();
		
		if(!isReDo){
			//首次执行时，记录数据
			this.oldLayoutInfo.setRowHeight(panel.getRowHeight());
			this.oldLayoutInfo.setRowGap(panel.getVgap());
			this.oldLayoutInfo.setColumnGap(panel.getHgap());
			this.oldLayoutInfo.getRowDefs().addAll(panel.getRowDefs());
			this.oldLayoutInfo.getColumnDefs().addAll(panel.getColumnDefs());
			this.oldLayoutInfo.getColumnMinDefs().addAll(panel.getColumnMinDefs());
		}
		
		// Components are repositioned only when the row count shrinks; growing or keeping the
		// count leaves every location as it is.
		if(this.newRowSize < this.oldRowSize){
			for (BaseDesignComponent2 component : panel.getComponents()) {
				CellLocation location = (CellLocation) component.getLocation();
				int y = location.getY();
				int yspan = location.getYSpan();
				int endPoint = y + yspan;//最后行的下标	
				int newY = y;
				int newYSpan = yspan;
				
				if(y >= this.newRowSize){
					//位置超出了新画布的尺寸
					if(!isReDo){
						CellLocation oldLocation = new CellLocation(location.getX(), y, location.getXSpan(), yspan);
						this.oldLocationMap.put(component.getKey(), oldLocation);
						this.componentMap.put(component.getKey(), component);
					}
					// A component lying wholly below the new last row slides up so its bottom
					// lands on that row. For example, with 3 new rows, y=5 span 2 becomes y=1 span
					// 2. If the span alone exceeds the row count, as with y=4 span 4, it becomes
					// y=2 span 1.
					if(this.newRowSize - yspan >= 0){
						newY = this.newRowSize - yspan;
					}else{
						newY = this.newRowSize - 1;
						newYSpan = 1;
					}
				}else if(y < this.newRowSize && endPoint > this.newRowSize){
					//这个控件会被缩减
					if(!isReDo){
						CellLocation oldLocation = new CellLocation(location.getX(), y, location.getXSpan(), yspan);
						this.oldLocationMap.put(component.getKey(), oldLocation);
						this.componentMap.put(component.getKey(), component);
					}
					// The component keeps its start and is cut to end at the last new row; for
					// example, y=1 span 4 with 3 rows gives span 2.
					newYSpan = this.newRowSize - y;
				}
				// Every component is written, but unchanged ones just get their own values back.
				location.setY(newY);
				location.setYSpan(newYSpan);
			}
		}
				
		this.newColumnSize = layout.getColumnDefs().size();
		this.oldColumnSize = panel.getColumnCount();
		
		if(this.newColumnSize < this.oldColumnSize){
			for (BaseDesignComponent2 component : panel.getComponents()) {
				CellLocation location = (CellLocation) component.getLocation();
				int x = location.getX();
				int xspan = location.getXSpan();
				int endPoint = x + xspan;//最后列的下标				
				int newX = x;
				int newXSpan = xspan;
				
				if(x >= this.newColumnSize){
					//超出了最大的列size
					if(!isReDo){
						// The row step's entry is looked up first because y and yspan may already
						// have been changed. Only a component the row step left alone gets a fresh
						// record, and its row values are still the original ones.
						CellLocation oldLocation = oldLocationMap.get(component.getKey());
						if (oldLocation == null) {
							oldLocation = new CellLocation(x, location.getY(), xspan, location.getYSpan());
							oldLocationMap.put(component.getKey(), oldLocation);
						}
						componentMap.put(component.getKey(), component);
					}
					// Uses the same placement rule as for rows, applied to x and xspan.
					if(this.newColumnSize - xspan >= 0){
						newX = this.newColumnSize - xspan;
					}else{
						newX = this.newColumnSize - 1;
						newXSpan = 1;
					}
				}else if(x < this.newColumnSize && endPoint > this.newColumnSize){
					if(!isReDo){
						CellLocation oldLocation = oldLocationMap.get(component.getKey());
						if (oldLocation == null) {
							//可能已经在行处理中记录过位置
							oldLocation = new CellLocation(x, location.getY(), xspan, location.getYSpan());
							oldLocationMap.put(component.getKey(), oldLocation);
						}
						componentMap.put(component.getKey(), component);
					}
					newXSpan = this.newColumnSize - x;
				}
				location.setX(newX);
				location.setXSpan(newXSpan);
			}
		}

		panel.setHgap(layout.getColumnGap()); //设置水平间距
		panel.setRowHeight(layout.getRowHeight());
		panel.setVgap(layout.getRowGap());

		//清空行的定义
		panel.clearRows();
		List<DefSize> rowSizeList = layout.getRowDefs();
		for (int i = 0; i < rowSizeList.size(); i++) {
			panel.addRow(rowSizeList.get(i));
		}
		
		//清空列定义
		panel.clearColumns();
		List<DefSize> columnSizeList = layout.getColumnDefs();
		List<DefSize> mincolumnSizeList = layout.getColumnMinDefs();
		// Each column definition is paired with the minimum width at the same index, so the
		// minimum list must be at least as long as the column list.
		for (int i = 0; i < columnSizeList.size(); i++) {
			panel.addColumn(columnSizeList.get(i));
			panel.addMinColumnWidth(mincolumnSizeList.get(i));
		}

		panel.requestLayout();
		
		// Set after the first full run so that later redo calls reuse the recorded originals.
		isReDo = true;
		return true;
	}

	@Override
	public void undoCmd() {
		DesignGridLayoutPanel2 panel = (DesignGridLayoutPanel2) this.source;
		
		panel.setHgap(this.oldLayoutInfo.getColumnGap()); //设置水平间距
		panel.setRowHeight(this.oldLayoutInfo.getRowHeight());
		panel.setVgap(this.oldLayoutInfo.getRowGap());
		
		//清空行的定义
		panel.clearRows();
		// Restores from the copy taken on the first doCmd, not from the panel's live lists, which
		// doCmd has since rebuilt.
		List<DefSize> rowSizeList = oldLayoutInfo.getRowDefs();
		for (int i = 0; i < rowSizeList.size(); i++) {
			panel.addRow(rowSizeList.get(i));
		}
		
		//清空列定义
		panel.clearColumns();
		List<DefSize> columnSizeList = oldLayoutInfo.getColumnDefs();
		List<DefSize> mincolumnSizeList = oldLayoutInfo.getColumnMinDefs();
		for (int i = 0; i < columnSizeList.size(); i++) {
			panel.addColumn(columnSizeList.get(i));
			panel.addMinColumnWidth(mincolumnSizeList.get(i));
		}

		// Only components recorded while shrinking are reset. All four fields are restored at
		// once, so row and column changes are undone in a single pass.
		Iterator<String> it = oldLocationMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			CellLocation oldLocation = oldLocationMap.get(key);
			BaseDesignComponent2 component = componentMap.get(key);
			
			CellLocation newlocation = (CellLocation) component.getLocation();
			newlocation.setX(oldLocation.getX());
			newlocation.setY(oldLocation.getY());
			newlocation.setXSpan(oldLocation.getXSpan());
			newlocation.setYSpan(oldLocation.getYSpan());
		}
		panel.requestLayout();
	}
}
