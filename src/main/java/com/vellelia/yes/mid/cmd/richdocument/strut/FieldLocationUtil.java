/*
 * Turns a field key of a form into a FieldLocation. Components get a header location, grid cells
 * addressed with bookmark -1 get an empty-row location, and other grid cells get a cell location.
 * Both getFieldLocation overloads resolve keys through the form's IDLookup and throw when the key
 * is unknown; getGridRow only answers which grid row, if any, a key belongs to.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

/**
 * FieldLocation相关的工具类
 */
public class FieldLocationUtil {

	/**
	 * field必须存在，否则报错；表格字段的bookMark为-1时返回空行定位
	 * @param document
	 * @param field
	 * @param bookMark
	 * @return
	 */
	public static FieldLocation<?> getFieldLocation(RichDocument document, String field, int bookMark) throws Throwable{
		MetaForm metaForm = document.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		AbstractMetaObject metaObject = idLookup.getMetaObjectColumnByKey(field);
		if(metaObject != null){
			if(metaObject instanceof MetaComponent){
				return new HeadFieldLocation((MetaComponent)metaObject);
			}else if(metaObject instanceof MetaGridCell){
				MetaGridCell metaGridCell = (MetaGridCell)metaObject;
				String tableKey = metaGridCell.getTableKey();
				FieldLocation<?> fieldLocation;
				// No GridRow is built for bookmark -1; the location carries just the cell and its
				// table key.
				if(bookMark == -1){
					fieldLocation = new GridEmptyRowFieldLocation(metaGridCell, tableKey);
				}else{
					GridRow gridRow = new GridRow(document, tableKey, bookMark);
					fieldLocation = new CellFieldLocation(metaGridCell, gridRow);
				}
				return fieldLocation;
			}
		}
		// Also reached when the key resolves to metadata that is neither a component nor a grid
		// cell.
		throw new RuntimeException("表单" + metaForm.getKey() + "中不存在字段" + field);
	}

	/**
	 * field 必须存在，否则报错
	 * @param metaForm
	 * @param field
	 * @param gridRow 如果是表格的字段，则gridRow必须存在
	 * @return
	 */
	public static FieldLocation<?> getFieldLocation(MetaForm metaForm, String field, GridRow gridRow) throws Exception{
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		MetaComponent metaComponent = idLookup.getComponentByKey(field);//表头字段
		if(metaComponent != null){
			return new HeadFieldLocation(metaComponent);
		}
		MetaGridCell metaGridCell = idLookup.getGridCellByKey(field);//表格字段
		if(metaGridCell != null){
			// A null gridRow goes to the else branch, giving a CellFieldLocation with no row.
			if(gridRow != null && gridRow.getBookMark() == -1){
				String tableKey = idLookup.getTableKeyByFieldKey(field);
				return new GridEmptyRowFieldLocation(metaGridCell, tableKey);
			}else {
				return new CellFieldLocation(metaGridCell, gridRow);				
			}
		}else{
			// The field has no grid cell but may be a data column of the row's table; this branch
			// needs a non-null gridRow, and the field's table must equal the row's table.
			String tableKey = idLookup.getTableKeyByFieldKey(field);
			if(StringUtil.isBlankOrNull(tableKey) || !tableKey.equals(gridRow.getTableKey())){
				throw new RuntimeException("表单" + metaForm.getKey() + "中不存在字段" + field);
			}
			// Builds a cell on the fly whose key and bound column are both the field name; e.g.
			// field Remark in the row's table becomes a cell Remark bound to column Remark.
			metaGridCell = new MetaGridCell();
			metaGridCell.setKey(field);
			metaGridCell.ensureDataBinding().setColumnKey(field);
			return new CellFieldLocation(metaGridCell, gridRow);
		}
	}
	
	/**
	 * 如果key是表头字段，则返回null
	 * 如果是表格字段，则返回对应的表格行
	 * key可能为表头字段属性的key、表格字段属性的key
	 * @param document
	 * @param key
	 * @param bookMark
	 * @return
	 * @throws Throwable
	 */
	public static GridRow getGridRow(RichDocument document, String key, int bookMark) throws Throwable{
		MetaForm metaForm = document.getMetaForm();
		MetaComponent metaComponent = metaForm.componentByKey(key);//表头字段
		if(metaComponent != null){
			return null;
		}
		MetaGridCell metaGridCell = metaForm.metaGridCellByKey(key);//表格字段
		if(metaGridCell != null){
			String tableKey = IDLookup.getIDLookup(metaForm).getTableKeyByFieldKey(key);
			// The bookmark is passed through unchecked, so -1 gives a GridRow for an empty grid.
			return new GridRow(document, tableKey, bookMark);
		}else{
			throw new RuntimeException("表单" + metaForm.getKey() + "中不存在字段" + key);
		}
	}
	
}
