/*
 * Edits a grid cell's horizontal alignment, stored in the cell's optional format object alongside
 * the vertical alignment. Setting a value ensures a format exists, writes the parsed alignment,
 * then drops the whole format when both alignments are at their defaults, so default cells carry
 * no format.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;

/**单元格 - 对齐方式(水平)类属性*/
final class GridCellHAlignProperty extends AbstractObjectProperty{
	
	private DesignGridCell2 cell = null;
	
	GridCellHAlignProperty(IPropertyEditorFactory editorFactory, IPropertyObject component){
		super(editorFactory, component);
		this.cell = (DesignGridCell2)this.o;
	};
	public final void setValue(Object value){
		//水平对齐方式
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		MetaGridCellFormat metaFormat = metaCell.ensureCellFormat();
		metaFormat.setHAlign(HAlignment.parse(value.toString()));
		
		//判断是否需要移除Format(水平为0且垂直为1时为默认值)
		int hAlignment = metaCell.getFormat().getHAlign();
		int vAlignment = metaCell.getFormat().getVAlign();
		// Example: setting horizontal to 0 on a cell whose vertical is 1 leaves both at default
		// and clears the format; any other vertical value keeps it.
		if(hAlignment == 0 && vAlignment == 1){
			metaCell.setFormat(null);
		}
	}
	public final Object getValue(){
		MetaGridCell metaCell = (MetaGridCell)this.cell.getMetaObject();
		MetaGridCellFormat format = metaCell.getFormat();
		// A missing format reads as 0, the same horizontal value that leads setValue to remove it.
		return HAlignment.toString(format == null ? 0 : format.getHAlign());
	}
}
