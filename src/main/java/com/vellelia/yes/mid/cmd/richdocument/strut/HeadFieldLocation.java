/*
 * Locates a header field: its table and column come from the component's data binding, and it has
 * no grid row.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

public class HeadFieldLocation extends FieldLocation<MetaComponent>{

	public HeadFieldLocation(MetaComponent metaComponent) {
		super(metaComponent);
	}
	
	/**
	 * Null when the component has no data binding, as is getTableKey.
	 */
	public String getColumnKey(){
		MetaDataBinding metaDataBinding = this.metaObject.getDataBinding();
		return metaDataBinding == null ? null : metaDataBinding.getColumnKey();
	}
	public String getTableKey(){
		MetaDataBinding metaDataBinding = this.metaObject.getDataBinding();
		return metaDataBinding == null ? null : metaDataBinding.getTableKey();
	}
	/**
	 * Header fields have no row, so getBookMark gives -1.
	 */
	public GridRow getGridRow(){
		return null;
	}
	/**
	 * The hash uses the component key, while equality compares the component metadata objects.
	 */
	@Override
	public int hashCode() {
		return this.metaObject.getKey().hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof HeadFieldLocation)){
			return false;
		}
		HeadFieldLocation other = (HeadFieldLocation)obj;
		return this.metaObject.equals(other.metaObject);
	}
	@Override
	public String getKey() {
		return this.metaObject.getKey();
	}
	@Override
	public int getComponentType() {
		// Reports the control type, where grid locations report a cell type.
		return this.metaObject.getControlType();
	}
	@Override
	public String toString() {
		// The _Head suffix separates this string from the _emptyRow string of a grid location with
		// the same key.
		return this.metaObject.getKey() + "_Head";
	}
	
}
