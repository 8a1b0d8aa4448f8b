/*
 * Supplies the PropertyDescription objects for data migration settings: the migration's key,
 * caption and description, source and target objects, tables and fields, and status and condition
 * entries. Most accessors fill a static field on first use and return that same instance
 * afterwards, with the caption fetched from StringTable's DataMigration section. Four accessors
 * that take a group type build a new description on every call instead. Three entries carry an
 * expression on the DMSourceFieldType property's value, so that key string ties dmSourceFieldType
 * to the field definition, caption and content entries.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

public class DataMigrationDescription {

	/**
	 * Each field caches the description built by its same-named method, and null means it has not
	 * been built yet; the four fields set by the groupType methods are overwritten on every call.
	 */
	private static PropertyDescription dataMigrationkey = null;
	private static PropertyDescription dataMigrationCaption = null;
	private static PropertyDescription dataMigrationDescprition = null;
	private static PropertyDescription dmSourceObjectKey = null;
	private static PropertyDescription dmTargetObjectKey = null;
	private static PropertyDescription dmStatusFieldKey = null;
	private static PropertyDescription dmStatusValue = null;
	private static PropertyDescription dmCondition = null;
	private static PropertyDescription dmHeadCondition = null;
	private static PropertyDescription dmSourceFieldOpSign = null;
	private static PropertyDescription dmSourceFieldIsNegative = null;
	private static PropertyDescription dmSourceFieldGroupingPolicy = null;
	private static PropertyDescription dmSourceFieldPeriodValue = null;
	private static PropertyDescription dmSourceFieldDefinition = null;
	private static PropertyDescription dmSourceFieldCaption = null;
	private static PropertyDescription dmSourceFieldDataType = null;
	private static PropertyDescription dmSourceFieldContent = null;
	private static PropertyDescription dmSourceFieldType = null;
	private static PropertyDescription dmTargetFieldDefinition = null;
	private static PropertyDescription dmTargetTableKey = null;
	private static PropertyDescription dmSourceFieldMapFormula = null;
	private static PropertyDescription dmSourceFieldRefFieldKey = null;
	private static PropertyDescription dmSourceObjectCaption = null;
	private static PropertyDescription dmSourceTableKey = null;
	private static PropertyDescription dmSourceTableCaption = null;
	private static PropertyDescription dmSourceTableIsPrimary = null;
	private static PropertyDescription dmTargetFieldCaption = null;
	private static PropertyDescription dmTargetFieldDataType = null;
	private static PropertyDescription dmTargetObjectCaption = null;
	private static PropertyDescription dmTargetTableCaption = null;

	/**
	 * Built on the first call and reused afterwards, so the caption text is read from StringTable
	 * only once, at creation.
	 */
	public static PropertyDescription dataMigrationkey() {
		if (dataMigrationkey == null) {
			// Both flags are false here, unlike the caption and description entries below, which
			// pass true, true.
			dataMigrationkey = new PropertyDescription(PropGroupType.DataMigration, null, "DataMigrationKey",
					StringTable.getString("DataMigration", "DataMigrationKey"),
					2, "", false, false);
		}
		return dataMigrationkey;
	}

	public static PropertyDescription dataMigrationCaption() {
		if (dataMigrationCaption == null) {
			dataMigrationCaption = new PropertyDescription(PropGroupType.DataMigration, null, "DataMigrationCaption",
					StringTable.getString("DataMigration", "DataMigrationCaption"),
					2, "", true, true);
		}
		return dataMigrationCaption;
	}

	/**
	 * The method and field spell the name Descprition, but the key string is
	 * DataMigrationDescription, so a text search for one spelling won't find the other.
	 */
	public static PropertyDescription dataMigrationDescprition() {
		if (dataMigrationDescprition == null) {
			dataMigrationDescprition = new PropertyDescription(PropGroupType.DataMigration, null, "DataMigrationDescription",
					StringTable.getString("DataMigration", "DataMigrationDescription"),
					2, "", true, true);
		}
		return dataMigrationDescprition;
	}

	/**
	 * No caching: every call creates a new description in the caller's group, so two calls never
	 * return the same instance, and the field only keeps the latest one.
	 */
	public static PropertyDescription dmSourceObjectKey(String groupType) {
		return dmSourceObjectKey = new PropertyDescription(groupType, null, "DMSourceObjectKey",
				StringTable.getString("DataMigration", "DMSourceObjectKey"),
				2, "", false, false);
	}

	/**
	 * Uncached like dmSourceObjectKey, so the target key appears under whatever group type each
	 * caller passes.
	 */
	public static PropertyDescription dmTargetObjectKey(String groupType) {
		return dmTargetObjectKey = new PropertyDescription(groupType, null, "DMTargetObjectKey",
				StringTable.getString("DataMigration", "DMTargetObjectKey"),
				2, "", false, false);
	}

	/**
	 * Cached, in the DataMigration group, with flags true, false, the same as dmStatusValue.
	 */
	public static PropertyDescription dmStatusFieldKey() {
		if (dmStatusFieldKey == null) {
			dmStatusFieldKey = new PropertyDescription(PropGroupType.DataMigration, null, "DMStatusFieldKey",
					StringTable.getString("DataMigration", "DMStatusFieldKey"),
					2, "", true, false);
		}
		return dmStatusFieldKey;
	}

	public static PropertyDescription dmStatusValue() {
		if (dmStatusValue == null) {
			dmStatusValue = new PropertyDescription(PropGroupType.DataMigration, null, "DMStatusValue",
					StringTable.getString("DataMigration", "DMStatusValue"),
					2, "", true, false);
		}
		return dmStatusValue;
	}

	/**
	 * dmCondition and dmHeadCondition differ only in key and caption: both are in the
	 * DataMigration group with flags true, true.
	 */
	public static PropertyDescription dmCondition() {
		if (dmCondition == null) {
			dmCondition = new PropertyDescription(PropGroupType.DataMigration, null, "DMCondition",
					StringTable.getString("DataMigration", "DMCondition"),
					2, "", true, true);
		}
		return dmCondition;
	}

	public static PropertyDescription dmHeadCondition() {
		if (dmHeadCondition == null) {
			dmHeadCondition = new PropertyDescription(PropGroupType.DataMigration, null, "DMHeadCondition",
					StringTable.getString("DataMigration", "DMHeadCondition"),
					2, "", true, true);
		}
		return dmHeadCondition;
	}

	/**
	 * From here through dmSourceFieldPeriodValue the entries belong to the Link group, all with
	 * flags true, false.
	 */
	public static PropertyDescription dmSourceFieldOpSign() {
		if (dmSourceFieldOpSign == null) {
			dmSourceFieldOpSign = new PropertyDescription(PropGroupType.Link, null, "DMSourceFieldOpSign",
					StringTable.getString("DataMigration", "DMSourceFieldOpSign"),
					2, "", true, false);
		}
		return dmSourceFieldOpSign;
	}

	public static PropertyDescription dmSourceFieldIsNegative() {
		if (dmSourceFieldIsNegative == null) {
			dmSourceFieldIsNegative = new PropertyDescription(PropGroupType.Link, null, "DMSourceFieldIsNegative",
					StringTable.getString("DataMigration", "DMSourceFieldIsNegative"),
					2, "", true, false);
		}
		return dmSourceFieldIsNegative;
	}

	public static PropertyDescription dmSourceFieldGroupingPolicy() {
		if (dmSourceFieldGroupingPolicy == null) {
			dmSourceFieldGroupingPolicy = new PropertyDescription(PropGroupType.Link, null, "DMSourceFieldGroupingPolicy",
					StringTable.getString("DataMigration", "DMSourceFieldGroupingPolicy"),
					2, "", true, false);
		}
		return dmSourceFieldGroupingPolicy;
	}

	public static PropertyDescription dmSourceFieldPeriodValue() {
		if (dmSourceFieldPeriodValue == null) {
			dmSourceFieldPeriodValue = new PropertyDescription(PropGroupType.Link, null, "DMSourceFieldPeriodValue",
					StringTable.getString("DataMigration", "DMSourceFieldPeriodValue"),
					2, "", true, false);
		}
		return dmSourceFieldPeriodValue;
	}

	/**
	 * The expression makes this entry depend on the DMSourceFieldType property's value being
	 * 'Field'. That property is built by dmSourceFieldType below, so its key string must stay
	 * DMSourceFieldType for the expression to match.
	 */
	public static PropertyDescription dmSourceFieldDefinition() {
		if (dmSourceFieldDefinition == null) {
			dmSourceFieldDefinition = new PropertyDescription(PropGroupType.DataColumn, null, "DMSourceFieldDefinition",
					StringTable.getString("DataMigration", "DMSourceFieldDefinition"),
					2, "DMSourceFieldType=='Field'", false, false);
		}
		return dmSourceFieldDefinition;
	}

	/**
	 * Carries the same 'Field' expression as dmSourceFieldDefinition, so the two always go
	 * together.
	 */
	public static PropertyDescription dmSourceFieldCaption() {
		if (dmSourceFieldCaption == null) {
			dmSourceFieldCaption = new PropertyDescription(PropGroupType.DataColumn, null, "DMSourceFieldCaption",
					StringTable.getString("DataMigration", "DMSourceFieldCaption"),
					2, "DMSourceFieldType=='Field'", false, false);
		}
		return dmSourceFieldCaption;
	}

	public static PropertyDescription dmSourceFieldDataType() {
		if (dmSourceFieldDataType == null) {
			dmSourceFieldDataType = new PropertyDescription(PropGroupType.DataColumn, null, "DMSourceFieldDataType",
					StringTable.getString("DataMigration", "DMSourceFieldDataType"),
					2, "", false, false);
		}
		return dmSourceFieldDataType;
	}

	/**
	 * Uses the negated expression, so for any DMSourceFieldType value either this entry or the
	 * definition and caption pair matches, never both.
	 */
	public static PropertyDescription dmSourceFieldContent() {
		if (dmSourceFieldContent == null) {
			dmSourceFieldContent = new PropertyDescription(PropGroupType.DataColumn, null, "DMSourceFieldContent",
					StringTable.getString("DataMigration", "DMSourceFieldContent"),
					2, "DMSourceFieldType!='Field'", true, true);
		}
		return dmSourceFieldContent;
	}

	/**
	 * The property that the three expressions above refer to; renaming its key string would break
	 * all three.
	 */
	public static PropertyDescription dmSourceFieldType() {
		if (dmSourceFieldType == null) {
			dmSourceFieldType = new PropertyDescription(PropGroupType.DataColumn, null, "DMSourceFieldType",
					StringTable.getString("DataMigration", "DMSourceFieldType"),
					2, "", false, false);
		}
		return dmSourceFieldType;
	}

	/**
	 * Uncached and grouped by the caller, like dmSourceObjectKey, so each call returns a new
	 * instance.
	 */
	public static PropertyDescription dmTargetFieldDefinition(String groupType) {
		return dmTargetFieldDefinition = new PropertyDescription(groupType, null, "DMTargetFieldDefinition",
				StringTable.getString("DataMigration", "DMTargetFieldDefinition"),
				2, "", false, false);
	}

	/**
	 * Same pattern as dmTargetFieldDefinition: a fresh description in the caller's group on every
	 * call.
	 */
	public static PropertyDescription dmTargetTableKey(String groupType) {
		return dmTargetTableKey = new PropertyDescription(groupType, null, "DMTargetTableKey",
				StringTable.getString("DataMigration", "DMTargetTableKey"),
				2, "", false, false);
	}

	/**
	 * In the Link group like the op-sign entries, but with flags true, true, as the condition
	 * entries have.
	 */
	public static PropertyDescription dmSourceFieldMapFormula() {
		if (dmSourceFieldMapFormula == null) {
			dmSourceFieldMapFormula = new PropertyDescription(PropGroupType.Link, null, "DMSourceFieldMapFormula",
					StringTable.getString("DataMigration", "DMSourceFieldMapFormula"),
					2, "", true, true);
		}
		return dmSourceFieldMapFormula;
	}

	/**
	 * Besides dmSourceFieldContent, this is the only DataColumn entry with flags true, true; the
	 * other DataColumn entries pass false, false.
	 */
	public static PropertyDescription dmSourceFieldRefFieldKey() {
		if (dmSourceFieldRefFieldKey == null) {
			dmSourceFieldRefFieldKey = new PropertyDescription(PropGroupType.DataColumn, null, "DMSourceFieldRefFieldKey",
					StringTable.getString("DataMigration", "DMSourceFieldRefFieldKey"),
					2, "", true, true);
		}
		return dmSourceFieldRefFieldKey;
	}

	/**
	 * The only entry in the SourceDataObject group; its counterpart dmTargetObjectCaption uses
	 * TargetDataObject.
	 */
	public static PropertyDescription dmSourceObjectCaption() {
		if (dmSourceObjectCaption == null) {
			dmSourceObjectCaption = new PropertyDescription(PropGroupType.SourceDataObject, null, "DMSourceObjectCaption",
					StringTable.getString("DataMigration", "DMSourceObjectCaption"),
					2, "", false, false);
		}
		return dmSourceObjectCaption;
	}

	/**
	 * The source table key, caption and primary flag share the DataTable group with
	 * dmTargetTableCaption; only dmSourceTableIsPrimary passes true, false, and the rest pass
	 * false, false.
	 */
	public static PropertyDescription dmSourceTableKey() {
		if (dmSourceTableKey == null) {
			dmSourceTableKey = new PropertyDescription(PropGroupType.DataTable, null, "DMSourceTableKey",
					StringTable.getString("DataMigration", "DMSourceTableKey"),
					2, "", false, false);
		}
		return dmSourceTableKey;
	}

	public static PropertyDescription dmSourceTableCaption() {
		if (dmSourceTableCaption == null) {
			dmSourceTableCaption = new PropertyDescription(PropGroupType.DataTable, null, "DMSourceTableCaption",
					StringTable.getString("DataMigration", "DMSourceTableCaption"),
					2, "", false, false);
		}
		return dmSourceTableCaption;
	}

	public static PropertyDescription dmSourceTableIsPrimary() {
		if (dmSourceTableIsPrimary == null) {
			dmSourceTableIsPrimary = new PropertyDescription(PropGroupType.DataTable, null, "DMSourceTableIsPrimary",
					StringTable.getString("DataMigration", "DMSourceTableIsPrimary"),
					2, "", true, false);
		}
		return dmSourceTableIsPrimary;
	}

	/**
	 * The target field caption and data type join the DataColumn group with flags false, false,
	 * matching the source field's data type entry.
	 */
	public static PropertyDescription dmTargetFieldCaption() {
		if (dmTargetFieldCaption == null) {
			dmTargetFieldCaption = new PropertyDescription(PropGroupType.DataColumn, null, "DMTargetFieldCaption",
					StringTable.getString("DataMigration", "DMTargetFieldCaption"),
					2, "", false, false);
		}
		return dmTargetFieldCaption;
	}

	public static PropertyDescription dmTargetFieldDataType() {
		if (dmTargetFieldDataType == null) {
			dmTargetFieldDataType = new PropertyDescription(PropGroupType.DataColumn, null, "DMTargetFieldDataType",
					StringTable.getString("DataMigration", "DMTargetFieldDataType"),
					2, "", false, false);
		}
		return dmTargetFieldDataType;
	}

	/**
	 * The only TargetDataObject entry, and cached, unlike the groupType-dependent
	 * dmTargetObjectKey.
	 */
	public static PropertyDescription dmTargetObjectCaption() {
		if (dmTargetObjectCaption == null) {
			dmTargetObjectCaption = new PropertyDescription(PropGroupType.TargetDataObject, null, "DMTargetObjectCaption",
					StringTable.getString("DataMigration", "DMTargetObjectCaption"),
					2, "", false, false);
		}
		return dmTargetObjectCaption;
	}

	/**
	 * The target table key comes from the uncached dmTargetTableKey with a caller-chosen group,
	 * while this caption is cached and fixed to DataTable.
	 */
	public static PropertyDescription dmTargetTableCaption() {
		if (dmTargetTableCaption == null) {
			dmTargetTableCaption = new PropertyDescription(PropGroupType.DataTable, null, "DMTargetTableCaption",
					StringTable.getString("DataMigration", "DMTargetTableCaption"),
					2, "", false, false);
		}
		return dmTargetTableCaption;
	}

}
