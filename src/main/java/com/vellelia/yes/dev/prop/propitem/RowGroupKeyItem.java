/*
 * Lists the keys of cells in a grid's detail row as choices for a row group key. From the selected
 * grid row it reaches the owning grid's detail row and reads that row's metadata. It then adds
 * each cell key whose cell type is not one of four excluded codes.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.ArrayList;
import java.util.List;

public class RowGroupKeyItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		this.items.clear();
		DesignGridRow2 detailGridRow = ((DesignGridRow2) obj).getGrid().getDetailRow();
		// A grid without a detail row yields an empty list, since the list was cleared just
		// before.
		if (detailGridRow == null) {
			return this.items;
		} else {
			MetaGridRow row = (MetaGridRow) detailGridRow.getMetaObject();
			// Cells are added in their row order; each kept key serves as both value and label.
			for (int i = 0; i < row.size(); i++) {
				MetaGridCell cell = row.get(i);
				// 排除部分单元格类型
				if (cell.getCellType() != 201 && 
						cell.getCellType() != 200 && 
						cell.getCellType() != 208 && 
						cell.getCellType() != 10000) {
					String key = cell.getKey();
					this.items.add(new BaseComboItem<String>(key, key));
				}
			}
			return this.items;
		}
	}
	
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
		
}
