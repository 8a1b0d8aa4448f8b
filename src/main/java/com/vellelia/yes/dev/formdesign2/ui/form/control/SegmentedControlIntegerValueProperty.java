/*
 * Toggles whether a segmented control holds integer values and keeps the bound column's data type
 * in step. The type is changed only when the control has both a table key and a column key, and
 * the form's own data source has no referenced object key and a data object of primary type 0. In
 * that case the column gets type 1001 when the flag is true and 1002 when false, in both the
 * form's MetaColumn and the matching CacheColumn. The flag itself is stored last, whether or not a
 * column was changed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;

final class SegmentedControlIntegerValueProperty extends BaseComponentProperty {

	private DesignSegmentedControl2 segmentedControl;
	
	SegmentedControlIntegerValueProperty( DesignSegmentedControl2 segmentedControl, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.segmentedControl = segmentedControl;
	}

	@Override
	public final void setValue( Object value ) {
		
		AbstractMetaObject metaObject = super.o.getMetaObject();
		MetaSegmentedControl metaSegmentedControl = (MetaSegmentedControl) metaObject;
		String tableKey = metaSegmentedControl.getTableKey();
		String columnKey = metaSegmentedControl.getColumnKey();

		BaseDesignComponent2 designComponent = super.o;
		MetaSegmentedControlProperties properties = (MetaSegmentedControlProperties) (Object) super.getProperties(metaObject);
		// Parsed once, before any branch, so the same boolean drives both the column types and the
		// stored flag. Only "true", ignoring case, counts as true.
		boolean integerValue = Boolean.parseBoolean( value.toString() );

		if( tableKey != null && !tableKey.isEmpty() && columnKey != null && !columnKey.isEmpty() ) {

			MetaForm metaForm = designComponent.getSite().getMetaForm();
			// only when the form has no referenced data object
			MetaDataSource dataSource = metaForm.getDataSource();
			if( dataSource.getRefObjectKey() == null || dataSource.getRefObjectKey().isEmpty() ) {
				MetaDataObject dataObject = dataSource.getDataObject();

				// Other primary types leave the columns untouched, but they still receive the new
				// flag at the end.
				if( dataObject.getPrimaryType() == 0 ) {

					MetaColumn metaColumn = dataObject.getTable(tableKey).get(columnKey);

					// The designer cache is looked up by form key, then table key, then column
					// key. Both copies get the same type so the meta model and the cache agree.
					CacheColumn cacheColumn = Cache.getDataObject(metaForm.getKey()).getBy(tableKey)
							.getBy(columnKey);

					// keep the bound column's data type in step: 1001 for integer values, 1002 otherwise
					if( integerValue ) {

						metaColumn.setDataType( 1001 );
						cacheColumn.setDataType( 1001 );
					}else {

						metaColumn.setDataType( 1002 );
						cacheColumn.setDataType( 1002 );
					}

				}
			}
		}
		
		properties.setIntegerValue( integerValue );
	}

	@Override
	public final Object getValue() {
		
		AbstractMetaObject metaObject = super.o.getMetaObject();
		MetaSegmentedControlProperties properties = (MetaSegmentedControlProperties) (Object) super.getProperties(metaObject);
		
		return properties.isIntegerValue();
	}
}
