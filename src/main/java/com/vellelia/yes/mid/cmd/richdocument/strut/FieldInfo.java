package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

/**
 * What IDLookup knows of one field of a form: its table and column, the grid (or list/edit view) it stands in,
 * its default value and formula, enable/visible/check rule formulas, dictionary filters and its meta object.
 * valueChangeds caches the field's value-changed formulas once IDLookup has worked them out.
 */
class FieldInfo {

	final MetaTable metaTable;

	final MetaColumn metaColumn;

	final String gridKey;

	final String defaultValue;

	final String defaultFormulaValue;

	final String enable;

	final String visible;

	final String checkRule;

	final MetaItemFilterCollection filters;

	final AbstractMetaObject metaObject;

	/**
	 * This is the only field that is not final. It stays null until IDLookup fills it.
	 */
	String[] valueChangeds = null;

	/**
	 * The constructor is package-private, so only classes of this package build a FieldInfo. All
	 * fields except valueChangeds are fixed here.
	 */
	FieldInfo(MetaTable metaTable, MetaColumn metaColumn, String gridKey, String defaultValue, String defaultFormulaValue,
			String enable, String visible, String checkRule, MetaItemFilterCollection filters, AbstractMetaObject metaObject) {
		this.metaTable = metaTable;
		this.metaColumn = metaColumn;
		this.gridKey = gridKey;
		this.defaultValue = defaultValue;
		this.defaultFormulaValue = defaultFormulaValue;
		this.enable = enable;
		this.visible = visible;
		this.checkRule = checkRule;
		this.filters = filters;
		this.metaObject = metaObject;
	}
}
