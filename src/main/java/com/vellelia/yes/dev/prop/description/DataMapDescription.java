/*
 * Supplies the PropertyDescription entries for the data map's properties, each through a public
 * static accessor backed by a private static field. Most accessors build their entry on the first
 * call and return that same cached object afterwards. The entry's caption comes from the "DataMap"
 * string table, looked up under the entry's key string. Four accessors take an argument and build
 * a new entry on every call instead. Each entry is tagged with a PropGroupType group and sometimes
 * a second section. Some entries carry an expression that names another entry's key, such as
 * SourceFieldType or LinkEdgeType, so those key strings tie related entries together.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

/**
 * Holds no instance state: every field and method is static, and the fields are private, so the
 * accessors are the only way to reach the entries.
 */
public class DataMapDescription {
	/**
	 * Each field starts null and caches the entry built by the accessor of the same or a matching
	 * name; null means that accessor has not run yet. Once set, a cached field is never reassigned
	 * by the code here.
	 */
	private static PropertyDescription dataMapKey = null;
	private static PropertyDescription dataMapCaption = null;
	private static PropertyDescription dataMapDescription = null;
	private static PropertyDescription dataMapSrcObjectKey = null;
	private static PropertyDescription dataMapTgtObjectKey = null;
	private static PropertyDescription dataMapRelationValue = null;
	private static PropertyDescription remainderPushValue = null;
	private static PropertyDescription dataMapMinPushValue = null;
	private static PropertyDescription allowRemainderPush = null;
	private static PropertyDescription dataMapCondition = null;
	private static PropertyDescription dataMapPostProcess = null;
	private static PropertyDescription dataMapPullDataOnly = null;
	private static PropertyDescription dataMapMarkMapCount = null;
	private static PropertyDescription dataMapSplit = null;
	private static PropertyDescription allowSurplus = null;
	private static PropertyDescription maxPushValueProp = null;
	private static PropertyDescription relateDataMap = null;

	/**
	 * Feedback field entries share the DataColumn group with the source and target field entries
	 * further down, but their keys carry a Feedback prefix, so they do not clash.
	 */
	private static PropertyDescription feedbackFieldKey = null;
	private static PropertyDescription feedbackFieldCaption = null;
	private static PropertyDescription feedbackFieldDataType = null;

	// Feedback Object
	private static PropertyDescription feedbackObjectKey = null;
	/**
	 * Unlike most fields, this one is overwritten on every call to feedbackObjectCaption, so it
	 * only ever holds the most recently built entry.
	 */
	private static PropertyDescription feedbackObjectCaption = null;
	// Feedback Table
	private static PropertyDescription feedbackTableKey = null;
	private static PropertyDescription feedbackTableCaption = null;

	// Link
	private static PropertyDescription linkSourceFieldKey = null;
	private static PropertyDescription linkSourceFieldCaption = null;
	private static PropertyDescription linkTargetFieldKey = null;
	private static PropertyDescription linkTargetFieldCaption = null;
	private static PropertyDescription linkTargetTableKey = null;
	/**
	 * Overwritten on every call to linkEdgeType, because that accessor builds a new entry each
	 * time for the caller's flag.
	 */
	private static PropertyDescription linkEdgeType = null;
	private static PropertyDescription linkEditable = null;
	private static PropertyDescription sourceFieldCondition = null;
	private static PropertyDescription sourceFieldIsNegative = null;

	// FeedbackProp
	private static PropertyDescription feedbackToObjectKey = null;
	private static PropertyDescription feedbackToTableKey = null;
	private static PropertyDescription feedbackToFieldKey = null;
	private static PropertyDescription feedbackToFieldCapiton = null;
	private static PropertyDescription feedbackFromFieldKey = null;
	private static PropertyDescription feedbackFromFieldCaption = null;
	private static PropertyDescription feedbackCondition = null;
	private static PropertyDescription feedbackOpSign = null;
	private static PropertyDescription feedbackPostFormulaTrigger = null;
	private static PropertyDescription feedbackPostTrigger = null;

	// Source Field
	private static PropertyDescription sourcefieldKey = null;
	private static PropertyDescription sourcefieldCaption = null;
	private static PropertyDescription sourcefieldDataType = null;
	private static PropertyDescription sourcefieldType = null;
	private static PropertyDescription sourcefieldRefKey = null;
	private static PropertyDescription sourcefieldContent = null;

	// Source Object
	private static PropertyDescription sourceObjectKey = null;
	private static PropertyDescription sourceObjectCaption = null;

	// Source Table
	private static PropertyDescription sourceTableKey = null;
	private static PropertyDescription sourceTableCaption = null;

	// Target Table
	private static PropertyDescription targetTableKeyItems = null;
	/**
	 * Overwritten on every call to isPrimary, which builds a fresh entry each time instead of
	 * caching.
	 */
	private static PropertyDescription isPrimary = null;
	private static PropertyDescription condition = null;

	// Target Field
	private static PropertyDescription targetFieldKey = null;
	private static PropertyDescription targetFieldCaption = null;
	private static PropertyDescription targetFieldDataType = null;
	private static PropertyDescription targetFieldType = null;
	private static PropertyDescription targetFieldCondition = null;
	private static PropertyDescription targetFieldContent = null;

	// Target Object
	private static PropertyDescription targetObjectKey = null;
	private static PropertyDescription targetObjectCaption = null;

	/**
	 * These three entries belong to the TargetDataObject group, alongside the target object key
	 * and caption.
	 */
	private static PropertyDescription statusFieldKey = null;
	private static PropertyDescription statusValue = null;
	private static PropertyDescription feedbackCollectionCondition = null;

	/**
	 * Capitalised to match their accessors of the same names; they cache the DataTable entries
	 * whose keys start with DataMapTargetTable.
	 */
	private static PropertyDescription DataMapTargetTableKey = null;
	private static PropertyDescription DataMapTargetTableCaption = null;
	/**
	 * Overwritten on every call to DataMapTargetTableIsPrimary, like the other argument-taking
	 * accessors.
	 */
	private static PropertyDescription DataMapTargetTableIsPrimary = null;

	/**
	 * Builds the entry only when the field is still null, then caches it. Calling dataMapKey()
	 * twice returns the identical object, and the StringTable lookup runs only on the first call.
	 */
	public static PropertyDescription dataMapKey() {
		if (dataMapKey == null) {
			// Positional arguments: group, an optional second PropGroupType (null here), key,
			// localized caption, the constant 2 that every entry in this class passes, an
			// expression string (empty here) and two boolean flags, both false for this entry.
			dataMapKey = new PropertyDescription(PropGroupType.DataMap, null, "DataMapKey",
					StringTable.getString("DataMap", "DataMapKey"), 2, "", false, false);
		}
		return dataMapKey;
	}

	public static PropertyDescription dataMapCaption() {
		if (dataMapCaption == null) {
			dataMapCaption = new PropertyDescription(PropGroupType.DataMap, null, "DataMapCaption",
					StringTable.getString("DataMap", "DataMapCaption"), 2, "", true, true);
		}
		return dataMapCaption;
	}

	public static PropertyDescription dataMapDescription() {
		if (dataMapDescription == null) {
			dataMapDescription = new PropertyDescription(PropGroupType.DataMap, null, "DataMapDescription",
					StringTable.getString("DataMap", "DataMapDescription"), 2, "", true, true);
		}
		return dataMapDescription;
	}

	public static PropertyDescription dataMapSrcObjectKey() {
		if (dataMapSrcObjectKey == null) {
			dataMapSrcObjectKey = new PropertyDescription(PropGroupType.DataMap, null, "DataMapSrcObjectKey",
					StringTable.getString("DataMap", "DataMapSrcObjectKey"), 2, "", false, false);
		}
		return dataMapSrcObjectKey;
	}

	public static PropertyDescription dataMapTgtObjectKey() {
		if (dataMapTgtObjectKey == null) {
			dataMapTgtObjectKey = new PropertyDescription(PropGroupType.DataMap, null, "DataMapTgtObjectKey",
					StringTable.getString("DataMap", "DataMapTgtObjectKey"), 2, "", false, false);
		}
		return dataMapTgtObjectKey;
	}

	public static PropertyDescription dataMapRelationValue() {
		if (dataMapRelationValue == null) {
			// The key here is DataMapRelationMap rather than the method's name. That same string
			// is also the StringTable lookup key, so consumers must match on DataMapRelationMap.
			dataMapRelationValue = new PropertyDescription(PropGroupType.DataMap, null, "DataMapRelationMap",
					StringTable.getString("DataMap", "DataMapRelationMap"), 2, "", true, false);
		}
		return dataMapRelationValue;
	}

	public static PropertyDescription remainderPushValue() {
		if (remainderPushValue == null) {
			remainderPushValue = new PropertyDescription(PropGroupType.DataMap, null, "RemainderPushValue",
					StringTable.getString("DataMap", "RemainderPushValue"), 2, "", true, true);
		}
		return remainderPushValue;
	}

	public static PropertyDescription dataMapMinPushValue() {
		if (dataMapMinPushValue == null) {
			dataMapMinPushValue = new PropertyDescription(PropGroupType.DataMap, null, "DataMapMinPushValue",
					StringTable.getString("DataMap", "DataMapMinPushValue"), 2, "", true, true);
		}
		return dataMapMinPushValue;
	}

	public static PropertyDescription allowRemainderPush() {
		if (allowRemainderPush == null) {
			allowRemainderPush = new PropertyDescription(PropGroupType.DataMap, null, "AllowRemainderPush",
					StringTable.getString("DataMap", "AllowRemainderPush"), 2, "", true, false);
		}
		return allowRemainderPush;
	}

	/**
	 * Only this entry and dataMapPostProcess give EventSection as the second group, so both are
	 * set apart from the plain DataMap entries.
	 */
	public static PropertyDescription dataMapCondition() {
		if (dataMapCondition == null) {
			// The flags are true, true here, while dataMapPostProcess passes true, false with the
			// same groups.
			dataMapCondition = new PropertyDescription(PropGroupType.DataMap, PropGroupType.EventSection,
					"DataMapCondition", StringTable.getString("DataMap", "DataMapCondition"), 2, "",
					true, true);
		}
		return dataMapCondition;
	}

	public static PropertyDescription dataMapPostProcess() {
		if (dataMapPostProcess == null) {
			dataMapPostProcess = new PropertyDescription(PropGroupType.DataMap, PropGroupType.EventSection,
					"DataMapPostProcess", StringTable.getString("DataMap", "DataMapPostProcess"), 2, "",
					true, false);
		}
		return dataMapPostProcess;
	}

	public static PropertyDescription dataMapPullDataOnly() {
		if (dataMapPullDataOnly == null) {
			dataMapPullDataOnly = new PropertyDescription(PropGroupType.DataMap, null, "DataMapPullDataOnly",
					StringTable.getString("DataMap", "DataMapPullDataOnly"), 2, "", true, false);
		}
		return dataMapPullDataOnly;
	}

	public static PropertyDescription dataMapMarkMapCount() {
		if (dataMapMarkMapCount == null) {
			dataMapMarkMapCount = new PropertyDescription(PropGroupType.DataMap, null, "DataMapMarkMapCount",
					StringTable.getString("DataMap", "DataMapMarkMapCount"), 2, "", true, false);
		}
		return dataMapMarkMapCount;
	}

	public static PropertyDescription dataMapSplit() {
		if (dataMapSplit == null) {
			dataMapSplit = new PropertyDescription(PropGroupType.DataMap, null, "DataMapSplit",
					StringTable.getString("DataMap", "DataMapSplit"), 2, "", true, false);
		}
		return dataMapSplit;
	}

	/**
	 * Only this entry and maxPushValueProp use SurplusSection as the second group.
	 */
	public static PropertyDescription allowSurplus() {
		if (allowSurplus == null) {
			allowSurplus = new PropertyDescription(PropGroupType.DataMap, PropGroupType.SurplusSection,
					"AllowSurplus", StringTable.getString("DataMap", "AllowSurplus"), 2, "", true,
					false);
		}
		return allowSurplus;
	}

	/**
	 * The key is DataMapMaxPushValue, not the method name. It sits in SurplusSection, while
	 * dataMapMinPushValue stays in DataMap with no second section.
	 */
	public static PropertyDescription maxPushValueProp() {
		if (maxPushValueProp == null) {
			maxPushValueProp = new PropertyDescription(PropGroupType.DataMap, PropGroupType.SurplusSection,
					"DataMapMaxPushValue", StringTable.getString("DataMap", "DataMapMaxPushValue"), 2,
					"", true, true);
		}
		return maxPushValueProp;
	}

	public static PropertyDescription relateDataMap() {
		if (relateDataMap == null) {
			relateDataMap = new PropertyDescription(PropGroupType.DataMap, null, "RelateDataMap",
					StringTable.getString("DataMap", "RelateDataMap"), 2, "", true, false);
		}
		return relateDataMap;
	}

	/**
	 * The three feedback field entries all pass false for both flags and an empty expression, just
	 * like the key, caption and data type entries of the other groups.
	 */
	public static PropertyDescription feedbackFieldKey() {
		if (feedbackFieldKey == null) {
			feedbackFieldKey = new PropertyDescription(PropGroupType.DataColumn, null, "FeedbackFieldKey",
					StringTable.getString("DataMap", "FeedbackFieldKey"), 2, "", false, false);
		}
		return feedbackFieldKey;
	}

	public static PropertyDescription feedbackFieldCaption() {
		if (feedbackFieldCaption == null) {
			feedbackFieldCaption = new PropertyDescription(PropGroupType.DataColumn, null, "FeedbackFieldCaption",
					StringTable.getString("DataMap", "FeedbackFieldCaption"), 2, "", false, false);
		}
		return feedbackFieldCaption;
	}

	public static PropertyDescription feedbackFieldDataType() {
		if (feedbackFieldDataType == null) {
			feedbackFieldDataType = new PropertyDescription(PropGroupType.DataColumn, null, "FeedbackFieldDataType",
					StringTable.getString("DataMap", "FeedbackFieldDataType"), 2, "", false, false);
		}
		return feedbackFieldDataType;
	}

	/**
	 * This is the only entry in the FeedbackProp group.
	 */
	public static PropertyDescription feedbackObjectKey() {
		if (feedbackObjectKey == null) {
			feedbackObjectKey = new PropertyDescription(PropGroupType.FeedbackProp, null, "FeedbackObjectKey",
					StringTable.getString("DataMap", "FeedbackObjectKey"), 2, "", false, false);
		}
		return feedbackObjectKey;
	}

	/**
	 * Builds a new entry on each call and does not cache it. The caller's string takes the place
	 * of a fixed PropGroupType as the group. For example, calls with "A" and then "B" give two
	 * distinct entries, and the field ends up holding the "B" one.
	 */
	public static PropertyDescription feedbackObjectCaption(String object) {
		return feedbackObjectCaption = new PropertyDescription(object, null, "FeedbackObjectCaption",
				StringTable.getString("DataMap", "FeedbackObjectCaption"), 2, "", false, false);
	}

	/**
	 * The feedback table entries use the DataTable group, which the source table, target table and
	 * DataMapTargetTable entries use as well.
	 */
	public static PropertyDescription feedbackTableKey() {
		if (feedbackTableKey == null) {
			feedbackTableKey = new PropertyDescription(PropGroupType.DataTable, null, "FeedbackTableKey",
					StringTable.getString("DataMap", "FeedbackTableKey"), 2, "", false, false);
		}
		return feedbackTableKey;
	}

	public static PropertyDescription feedbackTableCaption() {
		if (feedbackTableCaption == null) {
			feedbackTableCaption = new PropertyDescription(PropGroupType.DataTable, null, "FeedbackTableCaption",
					StringTable.getString("DataMap", "FeedbackTableCaption"), 2, "", false, false);
		}
		return feedbackTableCaption;
	}

	/**
	 * The link entries share the Link group; the key and caption entries pass false for both
	 * flags.
	 */
	public static PropertyDescription linkSourceFieldKey() {
		if (linkSourceFieldKey == null) {
			linkSourceFieldKey = new PropertyDescription(PropGroupType.Link, null, "LinkSourceFieldKey",
					StringTable.getString("DataMap", "LinkSourceFieldKey"), 2, "", false, false);
		}
		return linkSourceFieldKey;
	}

	public static PropertyDescription linkSourceFieldCaption() {
		if (linkSourceFieldCaption == null) {
			linkSourceFieldCaption = new PropertyDescription(PropGroupType.Link, null, "LinkSourceFieldCaption",
					StringTable.getString("DataMap", "LinkSourceFieldCaption"), 2, "", false, false);
		}
		return linkSourceFieldCaption;
	}

	public static PropertyDescription linkTargetFieldKey() {
		if (linkTargetFieldKey == null) {
			linkTargetFieldKey = new PropertyDescription(PropGroupType.Link, null, "LinkTargetFieldKey",
					StringTable.getString("DataMap", "LinkTargetFieldKey"), 2, "", false, false);
		}
		return linkTargetFieldKey;
	}

	public static PropertyDescription linkTargetFieldCaption() {
		if (linkTargetFieldCaption == null) {
			linkTargetFieldCaption = new PropertyDescription(PropGroupType.Link, null, "LinkTargetFieldCaption",
					StringTable.getString("DataMap", "LinkTargetFieldCaption"), 2, "", false, false);
		}
		return linkTargetFieldCaption;
	}

	public static PropertyDescription linkTargetTableKey() {
		if (linkTargetTableKey == null) {
			linkTargetTableKey = new PropertyDescription(PropGroupType.Link, null, "LinkTargetTableKey",
					StringTable.getString("DataMap", "LinkTargetTableKey"), 2, "", false, false);
		}
		return linkTargetTableKey;
	}

	/**
	 * The seventh argument takes the caller's editable flag, and the eighth is always false. Each
	 * call builds a new entry, so linkEdgeType(true) followed by linkEdgeType(false) yields two
	 * distinct objects, the second left in the field. The key LinkEdgeType is the name that the
	 * expressions of sourceFieldCondition and sourceFieldIsNegative test.
	 */
	public static PropertyDescription linkEdgeType(boolean editable) {
		return linkEdgeType = new PropertyDescription(PropGroupType.Link, null, "LinkEdgeType",
				StringTable.getString("DataMap", "LinkEdgeType"), 2, "", editable, false);
	}

	public static PropertyDescription linkEditable() {
		if (linkEditable == null) {
			linkEditable = new PropertyDescription(PropGroupType.Link, null, "LinkEditable",
					StringTable.getString("DataMap", "LinkEditable"), 2, "", true, false);
		}
		return linkEditable;
	}

	/**
	 * Its expression compares LinkEdgeType with 'Normal', tying this entry to the value of the
	 * linkEdgeType entry.
	 */
	public static PropertyDescription sourceFieldCondition() {
		if (sourceFieldCondition == null) {
			sourceFieldCondition = new PropertyDescription(PropGroupType.Link, null, "SourceFieldCondition",
					StringTable.getString("DataMap", "SourceFieldCondition"), 2, "LinkEdgeType=='Normal'",
					true, true);
		}
		return sourceFieldCondition;
	}

	/**
	 * Its expression compares LinkEdgeType with 'Focus', the counterpart of the 'Normal' test in
	 * sourceFieldCondition.
	 */
	public static PropertyDescription sourceFieldIsNegative() {
		if (sourceFieldIsNegative == null) {
			// The key string SourceFieldIsNegtive serves as both the entry's key and the
			// StringTable lookup key. Changing it here changes both and must be matched wherever
			// that key is read.
			sourceFieldIsNegative = new PropertyDescription(PropGroupType.Link, null, "SourceFieldIsNegtive",
					StringTable.getString("DataMap", "SourceFieldIsNegtive"), 2, "LinkEdgeType=='Focus'",
					true, false);
		}
		return sourceFieldIsNegative;
	}

	/**
	 * The feedback-to and feedback-from entries sit in the Link group, and their keys drop the
	 * Feedback prefix that the method names carry.
	 */
	public static PropertyDescription feedbackToObjectKey() {
		if (feedbackToObjectKey == null) {
			feedbackToObjectKey = new PropertyDescription(PropGroupType.Link, null, "ToObjectKey",
					StringTable.getString("DataMap", "ToObjectKey"), 2, "", false, false);
		}
		return feedbackToObjectKey;
	}

	public static PropertyDescription feedbackToTableKey() {
		if (feedbackToTableKey == null) {
			feedbackToTableKey = new PropertyDescription(PropGroupType.Link, null, "ToTableKey",
					StringTable.getString("DataMap", "ToTableKey"), 2, "", false, false);
		}
		return feedbackToTableKey;
	}

	public static PropertyDescription feedbackToFieldKey() {
		if (feedbackToFieldKey == null) {
			feedbackToFieldKey = new PropertyDescription(PropGroupType.Link, null, "ToFieldKey",
					StringTable.getString("DataMap", "ToFieldKey"), 2, "", false, false);
		}
		return feedbackToFieldKey;
	}

	public static PropertyDescription feedbackToFieldCapiton() {
		if (feedbackToFieldCapiton == null) {
			feedbackToFieldCapiton = new PropertyDescription(PropGroupType.Link, null, "ToFieldCaption",
					StringTable.getString("DataMap", "ToFieldCaption"), 2, "", false, false);
		}
		return feedbackToFieldCapiton;
	}

	public static PropertyDescription feedbackFromFieldKey() {
		if (feedbackFromFieldKey == null) {
			feedbackFromFieldKey = new PropertyDescription(PropGroupType.Link, null, "FromFieldKey",
					StringTable.getString("DataMap", "FromFieldKey"), 2, "", false, false);
		}
		return feedbackFromFieldKey;
	}

	public static PropertyDescription feedbackFromFieldCaption() {
		if (feedbackFromFieldCaption == null) {
			feedbackFromFieldCaption = new PropertyDescription(PropGroupType.Link, null, "FromFieldCaption",
					StringTable.getString("DataMap", "FromFieldCaption"), 2, "", false, false);
		}
		return feedbackFromFieldCaption;
	}

	/**
	 * The condition, operator sign and two trigger entries below pass true as the seventh
	 * argument, while the to and from key and caption entries above pass false.
	 */
	public static PropertyDescription feedbackCondition() {
		if (feedbackCondition == null) {
			feedbackCondition = new PropertyDescription(PropGroupType.Link, null, "FeedbackCondition",
					StringTable.getString("DataMap", "FeedbackCondition"), 2, "", true, true);
		}
		return feedbackCondition;
	}

	public static PropertyDescription feedbackOpSign() {
		if (feedbackOpSign == null) {
			feedbackOpSign = new PropertyDescription(PropGroupType.Link, null, "FeedbackOpSign",
					StringTable.getString("DataMap", "FeedbackOpSign"), 2, "", true, false);
		}
		return feedbackOpSign;
	}

	public static PropertyDescription feedbackPostFormulaTrigger() {
		if (feedbackPostFormulaTrigger == null) {
			feedbackPostFormulaTrigger = new PropertyDescription(PropGroupType.Link, null, "FeedbackPostFormulaTrigger",
					StringTable.getString("DataMap", "FeedbackPostFormulaTrigger"), 2, "", true, false);
		}
		return feedbackPostFormulaTrigger;
	}

	public static PropertyDescription feedbackPostTrigger() {
		if (feedbackPostTrigger == null) {
			feedbackPostTrigger = new PropertyDescription(PropGroupType.Link, null, "FeedbackPostTrigger",
					StringTable.getString("DataMap", "FeedbackPostTrigger"), 2, "", true, false);
		}
		return feedbackPostTrigger;
	}

	/**
	 * Its expression SourceFieldType=='Field' names the key of sourcefieldType(). The caption and
	 * data type entries repeat the same expression, so the three are tied to that one value.
	 */
	public static PropertyDescription sourcefieldKey() {
		if (sourcefieldKey == null) {
			sourcefieldKey = new PropertyDescription(PropGroupType.DataColumn, null, "SourceFieldKey",
					StringTable.getString("DataMap", "SourceFieldKey"), 2, "SourceFieldType=='Field'",
					false, false);
		}
		return sourcefieldKey;
	}

	public static PropertyDescription sourcefieldCaption() {
		if (sourcefieldCaption == null) {
			sourcefieldCaption = new PropertyDescription(PropGroupType.DataColumn, null, "SourceFieldCaption",
					StringTable.getString("DataMap", "SourceFieldCaption"), 2, "SourceFieldType=='Field'",
					false, false);
		}
		return sourcefieldCaption;
	}

	public static PropertyDescription sourcefieldDataType() {
		if (sourcefieldDataType == null) {
			sourcefieldDataType = new PropertyDescription(PropGroupType.DataColumn, null, "SourceFieldDataType",
					StringTable.getString("DataMap", "SourceFieldDataType"), 2,
					"SourceFieldType=='Field'", false, false);
		}
		return sourcefieldDataType;
	}

	/**
	 * Its key SourceFieldType is the name that the expressions of the source field key, caption,
	 * data type and content entries refer to, so renaming it breaks those four links.
	 */
	public static PropertyDescription sourcefieldType() {
		if (sourcefieldType == null) {
			sourcefieldType = new PropertyDescription(PropGroupType.DataColumn, null, "SourceFieldType",
					StringTable.getString("DataMap", "SourceFieldType"), 2, "", false, false);
		}
		return sourcefieldType;
	}

	public static PropertyDescription sourcefieldRefKey() {
		if (sourcefieldRefKey == null) {
			sourcefieldRefKey = new PropertyDescription(PropGroupType.DataColumn, null, "SourceFieldRefKey",
					StringTable.getString("DataMap", "SourceFieldRefKey"), 2, "", true, true);
		}
		return sourcefieldRefKey;
	}

	/**
	 * It uses the complement SourceFieldType!='Field' of the expression on the key, caption and
	 * data type entries. For any one SourceFieldType value, either that trio's test or this
	 * entry's test is true, never both.
	 */
	public static PropertyDescription sourcefieldContent() {
		if (sourcefieldContent == null) {
			sourcefieldContent = new PropertyDescription(PropGroupType.DataColumn, null, "SourceFieldContent",
					StringTable.getString("DataMap", "SourceFieldContent"), 2,
					"SourceFieldType!='Field'", true, true);
		}
		return sourcefieldContent;
	}

	/**
	 * The source object entries are the only ones in the SourceDataObject group.
	 */
	public static PropertyDescription sourceObjectKey() {
		if (sourceObjectKey == null) {
			sourceObjectKey = new PropertyDescription(PropGroupType.SourceDataObject, null, "SourceObjectKey",
					StringTable.getString("DataMap", "SourceObjectKey"), 2, "", false, false);
		}
		return sourceObjectKey;
	}

	public static PropertyDescription sourceObjectCaption() {
		if (sourceObjectCaption == null) {
			sourceObjectCaption = new PropertyDescription(PropGroupType.SourceDataObject, null, "SourceObjectCaption",
					StringTable.getString("DataMap", "SourceObjectCaption"), 2, "", false, false);
		}
		return sourceObjectCaption;
	}

	public static PropertyDescription sourceTableKey() {
		if (sourceTableKey == null) {
			sourceTableKey = new PropertyDescription(PropGroupType.DataTable, null, "SourceTableKey",
					StringTable.getString("DataMap", "SourceTableKey"), 2, "", false, false);
		}
		return sourceTableKey;
	}

	public static PropertyDescription sourceTableCaption() {
		if (sourceTableCaption == null) {
			sourceTableCaption = new PropertyDescription(PropGroupType.DataTable, null, "SourceTableCaption",
					StringTable.getString("DataMap", "SourceTableCaption"), 2, "", false, false);
		}
		return sourceTableCaption;
	}

	/**
	 * The table entries use the DataTable group; this one passes true, false as its flags.
	 */
	public static PropertyDescription targetTableKeyItems() {
		if (targetTableKeyItems == null) {
			targetTableKeyItems = new PropertyDescription(PropGroupType.DataTable, null, "TargetTableKeyItems",
					StringTable.getString("DataMap", "TargetTableKeyItems"), 2, "", true, false);
		}
		return targetTableKeyItems;
	}

	/**
	 * Builds a new entry each call with the caller's flag as the seventh argument; nothing is
	 * cached. Its key IsPrimary is the expression used by condition().
	 */
	public static PropertyDescription isPrimary(boolean editable) {
		return isPrimary = new PropertyDescription(PropGroupType.DataTable, null, "IsPrimary",
				StringTable.getString("DataMap", "IsPrimary"), 2, "", editable, false);
	}

	/**
	 * Its expression is the bare key IsPrimary rather than a comparison, which ties this entry to
	 * the isPrimary entry's value.
	 */
	public static PropertyDescription condition() {
		if (condition == null) {
			condition = new PropertyDescription(PropGroupType.DataTable, null, "Condition",
					StringTable.getString("DataMap", "Condition"), 2, "IsPrimary", true, true);
		}
		return condition;
	}

	/**
	 * These mirror the source field entries. The key, caption and data type carry
	 * TargetFieldType=='Field', and targetFieldContents carries the opposite test.
	 */
	public static PropertyDescription targetFieldKey() {
		if (targetFieldKey == null) {
			targetFieldKey = new PropertyDescription(PropGroupType.DataColumn, null, "TargetFieldKey",
					StringTable.getString("DataMap", "TargetFieldKey"), 2, "TargetFieldType=='Field'",
					false, false);
		}
		return targetFieldKey;
	}

	public static PropertyDescription targetFieldCaption() {
		if (targetFieldCaption == null) {
			targetFieldCaption = new PropertyDescription(PropGroupType.DataColumn, null, "TargetFieldCaption",
					StringTable.getString("DataMap", "TargetFieldCaption"), 2,
					"TargetFieldType=='Field'", false, false);
		}
		return targetFieldCaption;
	}

	public static PropertyDescription targetFieldDataType() {
		if (targetFieldDataType == null) {
			targetFieldDataType = new PropertyDescription(PropGroupType.DataColumn, null, "TargetFieldDataType",
					StringTable.getString("DataMap", "TargetFieldDataType"), 2,
					"TargetFieldType=='Field'", false, false);
		}
		return targetFieldDataType;
	}

	/**
	 * Its key TargetFieldType is the name that the expressions of the target field key, caption,
	 * data type and content entries refer to.
	 */
	public static PropertyDescription targetFieldType() {
		if (targetFieldType == null) {
			targetFieldType = new PropertyDescription(PropGroupType.DataColumn, null, "TargetFieldType",
					StringTable.getString("DataMap", "TargetFieldType"), 2, "", false, false);
		}
		return targetFieldType;
	}

	public static PropertyDescription targetFieldCondition() {
		if (targetFieldCondition == null) {
			targetFieldCondition = new PropertyDescription(PropGroupType.DataColumn, null, "TargetFieldCondition",
					StringTable.getString("DataMap", "TargetFieldCondition"), 2, "", true, true);
		}
		return targetFieldCondition;
	}

	/**
	 * The method name ends in Contents while the field and key use TargetFieldContent. Callers
	 * must use the method name, and consumers must match the key as written.
	 */
	public static PropertyDescription targetFieldContents() {
		if (targetFieldContent == null) {
			targetFieldContent = new PropertyDescription(PropGroupType.DataColumn, null, "TargetFieldContent",
					StringTable.getString("DataMap", "TargetFieldContent"), 2,
					"TargetFieldType!='Field'", true, true);
		}
		return targetFieldContent;
	}

	/**
	 * The target object entries share the TargetDataObject group with statusFieldKey, statusValue
	 * and feedbackCollectionCondition, which pass true, true as their flags.
	 */
	public static PropertyDescription targetObjectKey() {
		if (targetObjectKey == null) {
			targetObjectKey = new PropertyDescription(PropGroupType.TargetDataObject, null, "TargetObjectKey",
					StringTable.getString("DataMap", "TargetObjectKey"), 2, "", false, false);
		}
		return targetObjectKey;
	}

	public static PropertyDescription targetObjectCaption() {
		if (targetObjectCaption == null) {
			targetObjectCaption = new PropertyDescription(PropGroupType.TargetDataObject, null, "TargetObjectCaption",
					StringTable.getString("DataMap", "TargetObjectCaption"), 2, "", false, false);
		}
		return targetObjectCaption;
	}

	public static PropertyDescription statusFieldKey() {
		if (statusFieldKey == null) {
			statusFieldKey = new PropertyDescription(PropGroupType.TargetDataObject, null, "StatusFieldKey",
					StringTable.getString("DataMap", "StatusFieldKey"), 2, "", true, true);
		}
		return statusFieldKey;
	}

	public static PropertyDescription statusValue() {
		if (statusValue == null) {
			statusValue = new PropertyDescription(PropGroupType.TargetDataObject, null, "StatusValue",
					StringTable.getString("DataMap", "StatusValue"), 2, "", true, true);
		}
		return statusValue;
	}

	public static PropertyDescription feedbackCollectionCondition() {
		if (feedbackCollectionCondition == null) {
			feedbackCollectionCondition = new PropertyDescription(PropGroupType.TargetDataObject, null,
					"FeedbackCollectionCondition",
					StringTable.getString("DataMap", "FeedbackCollectionCondition"),
					2, "", true, true);
		}
		return feedbackCollectionCondition;
	}
	
	/**
	 * These DataTable entries are separate from targetTableKeyItems and isPrimary and use their
	 * own DataMapTargetTable key prefix, so the two sets do not collide.
	 */
	public static PropertyDescription DataMapTargetTableKey() {
		if (DataMapTargetTableKey == null) {
			DataMapTargetTableKey = new PropertyDescription(PropGroupType.DataTable, null, "DataMapTargetTableKey",
					StringTable.getString("DataMap", "DataMapTargetTableKey"), 2, "", false, false);
		}
		return DataMapTargetTableKey;
	}

	public static PropertyDescription DataMapTargetTableCaption() {
		if (DataMapTargetTableCaption == null) {
			DataMapTargetTableCaption = new PropertyDescription(PropGroupType.DataTable, null, "DataMapTargetTableCaption",
					StringTable.getString("DataMap", "DataMapTargetTableCaption"), 2, "", false, false);
		}
		return DataMapTargetTableCaption;
	}

	/**
	 * Builds a new entry each call with the caller's flag as the seventh argument, like isPrimary.
	 * Its key DataMapTargetTableIsPrimary is not referenced by any expression here.
	 */
	public static PropertyDescription DataMapTargetTableIsPrimary(boolean editable) {
		return DataMapTargetTableIsPrimary = new PropertyDescription(PropGroupType.DataTable, null, "DataMapTargetTableIsPrimary",
				StringTable.getString("DataMap", "DataMapTargetTableIsPrimary"), 2, "", editable, false);
	}
}
