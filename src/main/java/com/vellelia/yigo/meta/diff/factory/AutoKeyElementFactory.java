/*
 * Builds the key-pair tree element that matches a meta object's type, passing the neighbouring
 * elements through so the new node can be linked in. The create method tests the meta against a
 * fixed sequence of types and wraps the first match in its own element class. Types not listed
 * give null, which callers must handle. Previous and next are cast to the same element class as
 * the new node, so mixing wrapper types in one chain fails at the cast.
 */
package com.vellelia.yigo.meta.diff.factory;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackField;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamap.target.MetaFeedback;
import com.vellelia.yigo.meta.datamap.target.MetaTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTable;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.diff.collection.component.DataObjectElement;
import com.vellelia.yigo.meta.diff.collection.component.FormElement;
import com.vellelia.yigo.meta.diff.collection.datamap.FeedbackElement;
import com.vellelia.yigo.meta.diff.collection.datamap.FeedbackFieldElement;
import com.vellelia.yigo.meta.diff.collection.datamap.SourceFieldElement;
import com.vellelia.yigo.meta.diff.collection.datamap.TargetFieldElement;
import com.vellelia.yigo.meta.diff.collection.dataobject.EmbedTableElement;
import com.vellelia.yigo.meta.diff.collection.dataobject.ExtendElement;
import com.vellelia.yigo.meta.diff.collection.dataobject.MigrationCheckRuleElement;
import com.vellelia.yigo.meta.diff.collection.dataobject.TableSourceElement;
import com.vellelia.yigo.meta.diff.collection.form.DefaultItemElement;
import com.vellelia.yigo.meta.diff.collection.form.FilterValueElement;
import com.vellelia.yigo.meta.diff.collection.form.FormParaElement;
import com.vellelia.yigo.meta.diff.collection.form.FormRelationElement;
import com.vellelia.yigo.meta.diff.collection.form.ParameterElement;
import com.vellelia.yigo.meta.diff.collection.form.StateItemElement;
import com.vellelia.yigo.meta.diff.collection.form.UICalcExprElement;
import com.vellelia.yigo.meta.diff.collection.migration.DMSourceFieldElement;
import com.vellelia.yigo.meta.diff.collection.migration.DMTargetFieldElement;
import com.vellelia.yigo.meta.diff.collection.migration.DMTargetTableElement;
import com.vellelia.yigo.meta.diff.impl.IKeyPairElement;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormPara;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;

public class AutoKeyElementFactory {

	/**
	 * Checks run top to bottom and the first instanceof that succeeds decides, so a subtype's
	 * check has to come before its supertype's to get its own element. Null neighbours pass every
	 * cast, so the first or last node of a chain can be built with null. The result is cast
	 * unchecked to IKeyPairElement<T>, so T is not verified here and a wrong T surfaces later as a
	 * ClassCastException at the caller. A null meta matches nothing and returns null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractMetaObject> IKeyPairElement<T> create(AbstractMetaObject meta,
			IKeyPairElement<T> previous, IKeyPairElement<T> next) {

		if (meta instanceof MetaSourceField) {
			return (IKeyPairElement<T>) new SourceFieldElement((MetaSourceField) meta,
					(SourceFieldElement) previous, (SourceFieldElement) next);
		}

		// For example, a MetaTargetField with a TargetFieldElement previous and null next returns
		// a TargetFieldElement linked after that previous, while passing a SourceFieldElement as
		// previous throws ClassCastException.
		if (meta instanceof MetaTargetField) {
			return (IKeyPairElement<T>) new TargetFieldElement((MetaTargetField) meta,
					(TargetFieldElement) previous, (TargetFieldElement) next);
		}

		if (meta instanceof MetaFeedback) {
			return (IKeyPairElement<T>) new FeedbackElement((MetaFeedback) meta, (FeedbackElement) previous,
					(FeedbackElement) next);
		}

		if (meta instanceof MetaFeedbackField) {
			return (IKeyPairElement<T>) new FeedbackFieldElement((MetaFeedbackField) meta,
					(FeedbackFieldElement) previous, (FeedbackFieldElement) next);
		}

		// The three data-migration types map one to one onto the DM element classes from the
		// migration element package.
		if (meta instanceof MetaDMSourceField) {
			return (IKeyPairElement<T>) new DMSourceFieldElement((MetaDMSourceField) meta,
					(DMSourceFieldElement) previous, (DMSourceFieldElement) next);
		}

		if (meta instanceof MetaDMTargetField) {
			return (IKeyPairElement<T>) new DMTargetFieldElement((MetaDMTargetField) meta,
					(DMTargetFieldElement) previous, (DMTargetFieldElement) next);
		}

		if (meta instanceof MetaDMTargetTable) {
			return (IKeyPairElement<T>) new DMTargetTableElement((MetaDMTargetTable) meta,
					(DMTargetTableElement) previous, (DMTargetTableElement) next);
		}

		// Whole forms and data objects get top-level wrappers, and the data-object parts and form
		// parts follow. Their order only matters when a meta is an instance of more than one
		// listed type.
		if (meta instanceof MetaForm) {
			return (IKeyPairElement<T>) new FormElement((MetaForm) meta, (FormElement) previous,
					(FormElement) next);
		}

		if (meta instanceof MetaDataObject) {
			return (IKeyPairElement<T>) new DataObjectElement((MetaDataObject) meta, (DataObjectElement) previous,
					(DataObjectElement) next);
		}

		if (meta instanceof MetaExtend) {
			return (IKeyPairElement<T>) new ExtendElement((MetaExtend) meta, (ExtendElement) previous,
					(ExtendElement) next);
		}

		if (meta instanceof MetaMigrationCheckRule) {
			return (IKeyPairElement<T>) new MigrationCheckRuleElement((MetaMigrationCheckRule) meta,
					(MigrationCheckRuleElement) previous, (MigrationCheckRuleElement) next);
		}

		if (meta instanceof MetaEmbedTable) {
			return (IKeyPairElement<T>) new EmbedTableElement((MetaEmbedTable) meta, (EmbedTableElement) previous,
					(EmbedTableElement) next);
		}

		if (meta instanceof MetaFormRelation) {
			return (IKeyPairElement<T>) new FormRelationElement((MetaFormRelation) meta,
					(FormRelationElement) previous, (FormRelationElement) next);
		}

		if (meta instanceof MetaUICalcExpr) {
			return (IKeyPairElement<T>) new UICalcExprElement((MetaUICalcExpr) meta, (UICalcExprElement) previous,
					(UICalcExprElement) next);
		}

		// MetaParameter comes from the dataobject package yet is wrapped by ParameterElement from
		// the form element package.
		if (meta instanceof MetaParameter) {
			return (IKeyPairElement<T>) new ParameterElement((MetaParameter) meta, (ParameterElement) previous,
					(ParameterElement) next);
		}

		if (meta instanceof MetaTableSource) {
			return (IKeyPairElement<T>) new TableSourceElement((MetaTableSource) meta,
					(TableSourceElement) previous, (TableSourceElement) next);
		}

		if (meta instanceof MetaFilterValue) {
			return (IKeyPairElement<T>) new FilterValueElement((MetaFilterValue) meta, (FilterValueElement) previous,
					(FilterValueElement) next);
		}

		if (meta instanceof MetaDefaultItem) {
			return (IKeyPairElement<T>) new DefaultItemElement((MetaDefaultItem) meta,
					(DefaultItemElement) previous, (DefaultItemElement) next);
		}

		if (meta instanceof MetaStateItem) {
			return (IKeyPairElement<T>) new StateItemElement((MetaStateItem) meta, (StateItemElement) previous,
					(StateItemElement) next);
		}

		if (meta instanceof MetaFormPara) {
			return (IKeyPairElement<T>) new FormParaElement((MetaFormPara) meta, (FormParaElement) previous,
					(FormParaElement) next);
		}

		// Reached for a null meta and for every type without a branch, so a new meta kind needs
		// its own branch above this line.
		return null;
	}

}
