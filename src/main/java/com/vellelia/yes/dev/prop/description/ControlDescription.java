/*
 * Builds the PropertyDescription objects for form-control settings and holds them in static
 * fields. Each one is made from a property name, a text looked up through
 * StringTable.getString("Form", ...), a numeric argument, a condition string and two boolean
 * flags. Methods that take a key build a new description on every call and overwrite their field.
 * The no-argument methods instead pass PropGroupType.Component as the first argument, build their
 * description on the first call and return that cached object afterwards. Many condition strings
 * test ControlType, GridCellType or ListColumnType, and some name other properties built here,
 * such as CheckListSourceType or IsAllowMultiSelection, so descriptions relate to one another only
 * through those name strings. Nothing is built at class load, and every field stays null until its
 * method has run.
 */
package com.vellelia.yes.dev.prop.description;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.i18n.StringTable;

/**
 * All members are static. The public fields let other code read the description most recently
 * built by the matching method, and they are null until that method has run at least once.
 */
public class ControlDescription {
	/**
	 * Each attachment field holds the object most recently returned by its method. Those methods
	 * take a key and rebuild on every call, so a later call with another key replaces the stored
	 * object, while earlier callers keep the instance they were given.
	 */
	private static PropertyDescription attachmentImpl = null;
	private static PropertyDescription attachmentRefDataKey = null;
	private static PropertyDescription attachmentProvider = null;
	private static PropertyDescription attachmentMaxSize = null;
	private static PropertyDescription attachmentAllowedTypes = null;

	/**
	 * The five BPM graph fields follow the same overwrite-on-call rule. All five of their methods
	 * share one condition string, so they apply under the same 'BPMGraph' test.
	 */
	private static PropertyDescription bpmGraphViewTag = null;
	private static PropertyDescription bpmGraphTableKey = null;
	private static PropertyDescription bpmGraphProcessKey = null;
	private static PropertyDescription bpmGraphProcessVersion = null;
	private static PropertyDescription bpmGraphProcessPath = null;

	private static PropertyDescription buttonIcon = null;
	private static PropertyDescription onClick = null;

	/**
	 * Written only by buttonType. imageButtonType builds a description with the same name,
	 * 'ButtonType', but stores it in its own field, so the two never overwrite each other.
	 */
	private static PropertyDescription buttonType = null;
	
	private static PropertyDescription popButtonLocation = null;

	private static PropertyDescription numberInfoEditorFormat = null;

	private static PropertyDescription checkBoxIcon = null;
	private static PropertyDescription checkBoxSelectedIcon = null;
	private static PropertyDescription checkBoxIconLocation = null;

	/**
	 * The check-list fields are filled by methods whose conditions compare CheckListSourceType
	 * with 'Items', 'Formula', 'Query' or 'ParaGroup'. That name is the one checkListSourceType
	 * gives its own description.
	 */
	private static PropertyDescription checkListSourceType = null;
	private static PropertyDescription checkListItems = null;
	private static PropertyDescription checkListFormulaItems = null;
	private static PropertyDescription typeFormula = null;
	private static PropertyDescription checkListQueryDef = null;
	private static PropertyDescription checkListBoxIsDynamicProperty = null;
	private static PropertyDescription checkListBoxGroupKeyProperty = null;

	/**
	 * The combo-box fields mirror the check-list group, but their source-type tests name
	 * ComboBoxSourceType instead.
	 */
	private static PropertyDescription comboBoxSourceType = null;
	private static PropertyDescription comboBoxGlobalItems = null;
	private static PropertyDescription checkListBoxGlobalItems = null;
	private static PropertyDescription comboBoxCache = null;
	private static PropertyDescription comboBoxItemsProperty = null;
	private static PropertyDescription comboBoxFormulaItemsProperty = null;
	private static PropertyDescription comboBoxGroupKeyProperty = null;
	private static PropertyDescription comboBoxQueryDefProperty = null;
	private static PropertyDescription comboBoxIsEditable = null;
	private static PropertyDescription comboBoxIntegerValue = null;
	private static PropertyDescription comboBoxIsDynamic = null;
	private static PropertyDescription comboBoxPromptText = null;

	/**
	 * The dict fields are linked by name: DictItemKey and RefKey appear in the conditions of root,
	 * isAllowMultiSelection and dictFilters, and IsAllowMultiSelection appears in those of
	 * independent and promptData.
	 */
	private static PropertyDescription dictStateMask = null;
	private static PropertyDescription dictItemKey = null;
	private static PropertyDescription root = null;
	private static PropertyDescription isAllowMultiSelection = null;
	private static PropertyDescription dictFilters = null;
	private static PropertyDescription dictRefKey = null;
	private static PropertyDescription independent = null;
	private static PropertyDescription promptData = null;

	private static PropertyDescription cssClass = null;

	/**
	 * The container fields are filled lazily by no-argument methods, so each holds one object for
	 * the life of the class once set.
	 */
	private static PropertyDescription containerStyle = null;
	private static PropertyDescription containerDefaultFormKey = null;
	private static PropertyDescription containerFormulaFormKey = null;
	private static PropertyDescription containerIsDefalut = null;
	private static PropertyDescription containerMergeOperation = null;

	/**
	 * This run mixes both styles. isOnlyDate, dataFormat and isSecond are rebuilt on every call.
	 * formulaItemKey through dropdownButtonOnClick are cached. dropdownButtonItemCollection is
	 * rebuilt on every call despite taking no key.
	 */
	private static PropertyDescription isOnlyDate = null;
	private static PropertyDescription dataFormat = null;
	private static PropertyDescription isSecond = null;
	private static PropertyDescription formulaItemKey = null;
	private static PropertyDescription pageRowCount = null;
	private static PropertyDescription dictViewRowClick = null;
	private static PropertyDescription dictViewRowDBClick = null;
	private static PropertyDescription dictViewFocusRowChanged = null;
	private static PropertyDescription dictViewFilters = null;
	private static PropertyDescription dictViewColumns = null;
	private static PropertyDescription dropdownButtonIcon = null;
	private static PropertyDescription dropdownButtonOnClick = null;
	private static PropertyDescription dropdownButtonItemCollection = null;
	
	/**
	 * The four hyperlink fields are filled by methods that share one condition over the three type
	 * properties equal to 'HyperLink'.
	 */
	private static PropertyDescription hyperLineUrl = null;
	private static PropertyDescription hyperLineTargetShowType = null;
	private static PropertyDescription hyperLineOnClick = null;
	private static PropertyDescription hyperLineFormulaURL = null;

	/**
	 * sourceType's description is named SourceType, which image, pictureCut and pictureMaxSize
	 * test in their conditions.
	 */
	private static PropertyDescription sourceType = null;
	private static PropertyDescription image = null;
	private static PropertyDescription stretch = null;
	private static PropertyDescription imageScaleType = null;
	private static PropertyDescription pictureCut = null;
	private static PropertyDescription pictureOnClick = null;
	private static PropertyDescription pictureMaxSize = null;

	private static PropertyDescription lableIcon = null;

	private static PropertyDescription embedFormKey = null;
	private static PropertyDescription embedRootKey = null;
	private static PropertyDescription embedIncludeDataTable = null;
	private static PropertyDescription embedVars = null;
	private static PropertyDescription integerValue = null;
	private static PropertyDescription stripTrailingZeros = null;

	private static PropertyDescription decPrecision = null;
	private static PropertyDescription decScale = null;
	private static PropertyDescription isUseGroupingSeparator = null;
	private static PropertyDescription roundingMode = null;
	private static PropertyDescription showZero = null;
	private static PropertyDescription promptText = null;
	private static PropertyDescription numberSelectOnFocus = null;
	private static PropertyDescription zeroString = null;
	private static PropertyDescription negtiveForeColor = null;
	private static PropertyDescription showSwitchIcon = null;
	/**
	 * Filled lazily. The conditions of groupHeadGroupKey and groupKey are IsGroupHead and its
	 * negation, and IsGroupHead is the name of the description cached in isGroupHead.
	 */
	private static PropertyDescription groupHeadGroupKey = null;
	private static PropertyDescription groupKey = null;
	private static PropertyDescription isGroupHead = null;

	/**
	 * Filled lazily with names copied from the check-box properties, so these objects differ from
	 * the checkBox* ones even where name and looked-up text match.
	 */
	private static PropertyDescription radioButtonIcon = null;
	private static PropertyDescription radioButtonSelectedIcon = null;
	private static PropertyDescription radioButtonIconLocation = null;
	private static PropertyDescription selectedValue = null;
	
	private static PropertyDescription text = null;
	private static PropertyDescription splitButtonIcon = null;
	private static PropertyDescription splitButtonOnClick = null;
	private static PropertyDescription splitButtonItemCollection = null;

	/**
	 * textEditorMaxLength and textEidtorMaxLength are separate fields, both written by methods
	 * that use the property name 'TextEditorMaxLength'.
	 */
	private static PropertyDescription textEditorMaxLength = null;
	private static PropertyDescription textButtonOnClick = null;
	private static PropertyDescription textButtonMaxLength = null;
	private static PropertyDescription textButtonInvalidChars = null;
	private static PropertyDescription textButtonCaseType = null;
	private static PropertyDescription textButtonPromptText = null;
	private static PropertyDescription textEidtorMaxLength = null;
	/**
	 * Written by the method textEidtorInvalidChars; no method shares this field's exact name.
	 */
	private static PropertyDescription textEditorInvalidChars = null;
	private static PropertyDescription trim = null;
	private static PropertyDescription textEditorCaseType = null;
	private static PropertyDescription textEditorPromptText = null;
	private static PropertyDescription textSelectOnFocus = null;
	private static PropertyDescription textEidtorPreIcon = null;
	private static PropertyDescription textEidtorEmbedText = null;

	private static PropertyDescription keyEnter = null;
	private static PropertyDescription holdFocus = null;

	/**
	 * The first chart fields are cached by no-argument methods. The later chart fields,
	 * chartHasAnimation and others, are rebuilt per key.
	 */
	private static PropertyDescription chartType = null;
	private static PropertyDescription chartSourceType = null;
	private static PropertyDescription chartTitle = null;
	private static PropertyDescription seriesInRow = null;
	private static PropertyDescription seriesAxisTitle = null;
	private static PropertyDescription categoryAxisTitle = null;
	private static PropertyDescription chartDataSource = null;

	private static PropertyDescription formKey = null;
	private static PropertyDescription mapType = null;
	private static PropertyDescription mapURL = null;
	private static PropertyDescription mapParas = null;
	private static PropertyDescription mapEventCollection = null;

	private static PropertyDescription direction = null;

	private static PropertyDescription tabMode = null;
	private static PropertyDescription indicatorHeight = null;
	private static PropertyDescription indicatorColor = null;

	private static PropertyDescription tabGroupItemCollection = null;

	private static PropertyDescription stepEditorMinValue = null;
	private static PropertyDescription stepEditorMaxValue = null;
	private static PropertyDescription stepEditorStep = null;
	private static PropertyDescription stepEditorEditType = null;

	/**
	 * Filled lazily. Their names start with SegmentedControl, but the looked-up text keys are the
	 * ComboBox ones.
	 */
	private static PropertyDescription segmentedControlIsEditable = null;
	private static PropertyDescription segmentedControlIntegerValue = null;
	private static PropertyDescription segmentedControlSourceType = null;
	private static PropertyDescription segmentedControlItems = null;
	private static PropertyDescription segmentedControlFormulaItems = null;
	private static PropertyDescription segmentedControlQuery = null;
	private static PropertyDescription segmentedControlIsDynamic = null;
	private static PropertyDescription segmentedControlGroupKeyProperty = null;
	private static PropertyDescription segmentedControlGlobalItems = null;

	private static PropertyDescription iconIcon = null;
	private static PropertyDescription iconRUL = null;

	private static PropertyDescription imageButtonIcon = null;
	private static PropertyDescription imageButtonOnClick = null;
	private static PropertyDescription imageButtonType = null;

	private static PropertyDescription flatCanvasSource = null;

	/**
	 * Written by methods whose names start with comboxBox. Their property names are plain 'Style',
	 * 'EditType', 'ColumnCount' and 'PopAnim'.
	 */
	private static PropertyDescription comboxBoxStyle = null;
	private static PropertyDescription comboxBoxEditType = null;
	private static PropertyDescription comboxBoxColumnCount = null;
	private static PropertyDescription comboxBoxPopAnim = null;

	private static PropertyDescription dictItemKeySourceType = null;
	private static PropertyDescription dictItemKeySource = null;
	private static PropertyDescription dictPromptText = null;
	private static PropertyDescription dictEditable = null;

	private static PropertyDescription labelSingleLine = null;
	private static PropertyDescription labelLineBreakMode = null;

	private static PropertyDescription imageUploadProgress = null;
	private static PropertyDescription imageShowThumbnail = null;
	private static PropertyDescription imageOptiMode = null;
	private static PropertyDescription maskImage = null;
	private static PropertyDescription imageViewOpt = null;
	private static PropertyDescription imageViewMode = null;
	private static PropertyDescription imageFileName = null;
	private static PropertyDescription radius = null;
	private static PropertyDescription promptImage = null;

	private static PropertyDescription chartHasAnimation = null;
	private static PropertyDescription chartFill = null;
	private static PropertyDescription chartShowValues = null;

	private static PropertyDescription editorSafeInput = null;

	private static PropertyDescription webbroswerSourceType = null;
	private static PropertyDescription webbroswerUrlPrefix = null;

	private static PropertyDescription buttonIconLocation = null;
	private static PropertyDescription buttonOnlyIcon = null;

	/**
	 * Public, unlike the fields above it, so other code can read the description most recently
	 * built by itemsDependency; it is null before the first call.
	 */
	public static PropertyDescription itemsDependency = null;
	private static PropertyDescription textIcon = null;

	private static PropertyDescription embedTextSize = null;
	private static PropertyDescription embedTextColor = null;
	private static PropertyDescription imeOptions = null;
	private static PropertyDescription onFocus = null;
	
	/**
	 * The fields from here on are public and follow the rebuild-per-call rule. Each holds only the
	 * last description its method produced.
	 */
	public static PropertyDescription scoreBarCount = null;
	public static PropertyDescription scoreBarIcon = null;
	public static PropertyDescription scoreBarSelectIcon = null;
	public static PropertyDescription scoreBarSupportHalf = null;
	
	public static PropertyDescription progressIndicatorSourceType = null;
	public static PropertyDescription progressIndicatorOrientation = null;
	public static PropertyDescription progressIndicatorCompletedIcon = null;
	public static PropertyDescription progressIndicatorAttentionIcon = null;
	public static PropertyDescription progressIndicatorDefaultIcon = null;
	public static PropertyDescription progressIndicatorUnCompletedLineColor = null;
	public static PropertyDescription progressIndicatorCompletedLineColor = null;
	public static PropertyDescription progressIndicatorUnCompletedTextColor = null;
	public static PropertyDescription progressIndicatorCompletedTextColor = null;
	public static PropertyDescription progressIndicatorReverseDraw = null;
	public static PropertyDescription progressIndicatorTableKey = null;
	public static PropertyDescription progressIndicatorTitleColumnKey = null;
	public static PropertyDescription progressIndicatorMessageColumnKey = null;
	public static PropertyDescription progressIndicatorDateTimeColumnKey = null;
	public static PropertyDescription progressIndicatorIsScroll = null;
	public static PropertyDescription progressIndicatorItemCollection = null;
	
	public static PropertyDescription progressBarStyle = null;
	public static PropertyDescription progressBarMaxPos = null;
	public static PropertyDescription progressBarMinPos = null;
	public static PropertyDescription progressBarStepValue = null;
	public static PropertyDescription progressBarDynamic = null;
	public static PropertyDescription progressBarBarColor = null;
	public static PropertyDescription progressBarProgressColor = null;
	public static PropertyDescription progressBarRepeat = null;
	
	public static PropertyDescription shrinkViewToolBarHeight = null;
	public static PropertyDescription shrinkViewToolBarBackColor = null;
	
	public static PropertyDescription countDownViewStyle = null;
	public static PropertyDescription countDownViewStepper = null;
	public static PropertyDescription countDownViewMaxTime = null;
	public static PropertyDescription countDownViewRepeat = null;
	public static PropertyDescription countDownViewOnFinish = null;
	public static PropertyDescription countDownViewOnClick = null;
	
	public static PropertyDescription slidingLayoutPanelStyle = null;
	public static PropertyDescription slidingLayoutPanelSlidPosition = null;
	public static PropertyDescription slidingLayoutPanelLeftWidth = null;
	public static PropertyDescription slidingLayoutPanelRightWidth = null;
	
	public static PropertyDescription imageListImageItem = null;
	
	/**
	 * Builds a new description named AttachmentImpl under the caller's key, stores it in
	 * attachmentImpl and returns it. The assignment expression yields the stored object, so the
	 * field and the return value are the same instance. Its condition holds when ControlType or
	 * GridCellType equals 'Attachment', the test shared by all five attachment methods.
	 */
	public static PropertyDescription attachmentImpl(String key) {
		return attachmentImpl = new PropertyDescription(key, PropGroupType.ControlSection, "AttachmentImpl", StringTable.getString("Form", "AttachmentImpl"), 2, "ControlType=='Attachment' || GridCellType=='Attachment'", true, true);
	}

	/**
	 * Same pattern as attachmentImpl. Calling this twice, with key "a" then key "b", leaves
	 * attachmentRefDataKey holding the description built for "b".
	 */
	public static PropertyDescription attachmentRefDataKey(String key) {
		return attachmentRefDataKey = new PropertyDescription(key, PropGroupType.ControlSection, "AttachmentRefDataKey", StringTable.getString("Form", "AttachmentRefDataKey"), 2, "ControlType=='Attachment' || GridCellType=='Attachment'", true, true);
	}

	public static PropertyDescription attachmentProvider(String key) {
		return attachmentProvider = new PropertyDescription(key, PropGroupType.ControlSection, "AttachmentProvider", StringTable.getString("Form", "AttachmentProvider"), 2, "ControlType=='Attachment' || GridCellType=='Attachment'", true, true);
	}

	/**
	 * Differs from the other attachment methods only in its numeric argument. It passes 1 instead
	 * of 2, the same value that textEditorMaxLength, pictureMaxSize and radius pass.
	 */
	public static PropertyDescription attachmentMaxSize(String key) {
		return attachmentMaxSize = new PropertyDescription(key, PropGroupType.ControlSection, "AttachmentMaxSize", StringTable.getString("Form", "AttachmentMaxSize"), 1, "ControlType=='Attachment' || GridCellType=='Attachment'", true, true);
	}

	public static PropertyDescription attachmentAllowedTypes(String key) {
		return attachmentAllowedTypes = new PropertyDescription(key, PropGroupType.ControlSection, "AttachmentAllowedTypes", StringTable.getString("Form", "AttachmentAllowedTypes"), 2, "ControlType=='Attachment' || GridCellType=='Attachment'", true, true);
	}

	/**
	 * First of five BPMGraph methods. All five pass 2, the same condition and true, true, so they
	 * differ only in property name and looked-up text key.
	 */
	public static PropertyDescription bpmGraphViewTag(String key) {
		return bpmGraphViewTag = new PropertyDescription(key, PropGroupType.ControlSection, "BPMGraphViewTag", StringTable.getString("Form", "BPMGraphViewTag"), 2, "ControlType=='BPMGraph' || GridCellType=='BPMGraph'", true, true);
	}

	public static PropertyDescription bpmGraphTableKey(String key) {
		return bpmGraphTableKey = new PropertyDescription(key, PropGroupType.ControlSection, "BPMGraphTableKey", StringTable.getString("Form", "BPMGraphTableKey"), 2, "ControlType=='BPMGraph' || GridCellType=='BPMGraph'", true, true);
	}

	public static PropertyDescription bpmGraphProcessKey(String key) {
		return bpmGraphProcessKey = new PropertyDescription(key, PropGroupType.ControlSection, "BPMGraphProcessKey", StringTable.getString("Form", "BPMGraphProcessKey"), 2, "ControlType=='BPMGraph' || GridCellType=='BPMGraph'", true, true);
	}

	public static PropertyDescription bpmGraphProcessVersion(String key) {
		return bpmGraphProcessVersion = new PropertyDescription(key, PropGroupType.ControlSection, "BPMGraphProcessVersion", StringTable.getString("Form", "BPMGraphProcessVersion"), 2, "ControlType=='BPMGraph' || GridCellType=='BPMGraph'", true, true);
	}

	public static PropertyDescription bpmGraphProcessPath(String key) {
		return bpmGraphProcessPath = new PropertyDescription(key, PropGroupType.ControlSection, "BPMGraphProcessPath", StringTable.getString("Form", "BPMGraphProcessPath"), 2, "ControlType=='BPMGraph' || GridCellType=='BPMGraph'", true, true);
	}

	/**
	 * Passes an empty condition string, so unlike buttonType it carries no ControlType test.
	 * imageButtonIcon builds a separate description with the same 'ButtonIcon' name and text.
	 */
	public static PropertyDescription buttonIcon(String key) {
		return buttonIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ButtonIcon", StringTable.getString("Form", "ButtonIcon"), 2, "", true, true);
	}

	/**
	 * Passes 10 and false for the last flag, where buttonIcon passes 2 and true.
	 * imageButtonOnClick reuses the name 'OnClick' but passes 2, so the two descriptions differ
	 * even though they share name and text.
	 */
	public static PropertyDescription onClick(String key) {
		return onClick = new PropertyDescription(key, PropGroupType.ControlSection, "OnClick", StringTable.getString("Form", "OnClick"), 10, "", true, false);
	}

	/**
	 * The condition accepts any of ControlType, GridCellType or ListColumnType equal to 'Button'.
	 * For example, ListColumnType 'Button' with the other two unset already makes it true.
	 * imageButtonType uses the same name with an empty condition.
	 */
	public static PropertyDescription buttonType(String key) {
		return buttonType = new PropertyDescription(key, PropGroupType.ControlSection, "ButtonType", StringTable.getString("Form", "ButtonType"), 2, 
				"ControlType=='Button' || GridCellType=='Button'||ListColumnType=='Button'", true, false);
	}
	
	/**
	 * Empty condition and false last flag, the same shape as checkBoxIconLocation apart from the
	 * name.
	 */
	public static PropertyDescription popButtonLocation(String key) {
		return popButtonLocation = new PropertyDescription(key, PropGroupType.ControlSection, "PopButtonLocation", StringTable.getString("Form", "PopButtonLocation"), 2, "", true, false);
	}

	/**
	 * Carries an empty condition, although imeOptions and onFocus name NumberInfoEditor in their
	 * own tests.
	 */
	public static PropertyDescription numberInfoEditorFormat(String key) {
		return numberInfoEditorFormat = new PropertyDescription(key, PropGroupType.ControlSection, "NumberInfoEditorFormat", StringTable.getString("Form", "NumberInfoEditorFormat"), 2, "", true, true);
	}

	/**
	 * The name and text key 'CheckBoxICon' are spelled with that capital C. radioButtonIcon
	 * repeats the same literal, so a change to the string here does not carry over to it.
	 */
	public static PropertyDescription checkBoxIcon(String key) {
		return checkBoxIcon = new PropertyDescription(key, PropGroupType.ControlSection, "CheckBoxICon", StringTable.getString("Form", "CheckBoxICon"), 2, "ControlType=='CheckBox' || GridCellType=='CheckBox'||ListColumnType=='CheckBox'", true, true);
	}

	public static PropertyDescription checkBoxSelectedIcon(String key) {
		return checkBoxSelectedIcon = new PropertyDescription(key, PropGroupType.ControlSection, "CheckBoxSelectedIcon", StringTable.getString("Form", "CheckBoxSelectedIcon"), 2, "ControlType=='CheckBox' || GridCellType=='CheckBox'||ListColumnType=='CheckBox'", true, true);
	}

	/**
	 * Same condition as checkBoxIcon and checkBoxSelectedIcon, but it passes false as the last
	 * flag where those two pass true.
	 */
	public static PropertyDescription checkBoxIconLocation(String key) {
		return checkBoxIconLocation = new PropertyDescription(key, PropGroupType.ControlSection, "CheckBoxIConLocation", StringTable.getString("Form", "CheckBoxIConLocation"), 2, "ControlType=='CheckBox' || GridCellType=='CheckBox'||ListColumnType=='CheckBox'", true, false);
	}

	/**
	 * Its name, CheckListSourceType, is what the conditions of checkListItems,
	 * checkListFormulaItems, checkListQueryDef, checkListBoxGroupKeyProperty,
	 * checkListBoxIsDynamicProperty and checkListBoxGlobalItems compare against. This string must
	 * therefore stay in step with those literals.
	 */
	public static PropertyDescription checkListSourceType(String key) {
		return checkListSourceType = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListSourceType", StringTable.getString("Form", "CheckListSourceType"), 2,
				"ControlType=='CheckListBox' || GridCellType=='CheckListBox'||ListColumnType=='CheckListBox'", true, false);
	}

	/**
	 * Worked example: with CheckListSourceType 'Items' and GridCellType 'CheckListBox' the
	 * condition is true. Switch the source to 'Formula' and it becomes false, while
	 * checkListFormulaItems' condition becomes true. Passes -1, as the other item-list and query
	 * methods here do.
	 */
	public static PropertyDescription checkListItems(String key) {
		return checkListItems = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListItems", StringTable.getString("Form", "CheckListItems"), -1,
				"(CheckListSourceType=='Items')&&(ControlType=='CheckListBox' || GridCellType=='CheckListBox'||ListColumnType=='CheckListBox')", true, true);
	}

	/**
	 * The formula variant of the check-list items. It passes 10 and a false last flag, where
	 * checkListItems passes -1 and true.
	 */
	public static PropertyDescription checkListFormulaItems(String key) {
		return checkListFormulaItems = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListFormulaItems", StringTable.getString("Form", "CheckListFormulaItems"), 10,
				"(CheckListSourceType=='Formula')&&(ControlType=='CheckListBox' || GridCellType=='CheckListBox'||ListColumnType=='CheckListBox')", true, false);
	}

	/**
	 * The only condition in this class that tests GridCellType=='Dynamic'. It does not consult
	 * ControlType or ListColumnType.
	 */
	public static PropertyDescription typeFormula(String key) {
		return typeFormula = new PropertyDescription(key, PropGroupType.ControlSection, "TypeFormula", StringTable.getString("Form", "TypeFormula"), 2, "GridCellType=='Dynamic'", true, false);
	}

	/**
	 * The method is checkListQueryDef, but the property name and text key are
	 * 'CheckListBoxQueryDef'. It passes 10, while comboBoxQueryDefProperty passes -1 for its query
	 * definition.
	 */
	public static PropertyDescription checkListQueryDef(String key) {
		return checkListQueryDef = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListBoxQueryDef", StringTable.getString("Form", "CheckListBoxQueryDef"), 10,
				"(CheckListSourceType=='Query')&&(ControlType=='CheckListBox' || GridCellType=='CheckListBox'||ListColumnType=='CheckListBox')", true, true);
	}

	/**
	 * Unlike its siblings, the condition tests only GridCellType and allows two source types.
	 * GridCellType 'CheckListBox' with source 'Query' gives true. ControlType 'CheckListBox' with
	 * the same source gives false, because ControlType is not checked.
	 */
	public static PropertyDescription checkListBoxIsDynamicProperty(String key) {
		return checkListBoxIsDynamicProperty = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListIsDynamicItems", StringTable.getString("Form", "CheckListIsDynamicItems"), 6,
				"GridCellType=='CheckListBox'&&(CheckListSourceType=='Formula'||CheckListSourceType=='Query')", true, false);
	}

	/**
	 * Holds for source 'ParaGroup' on any of the three CheckListBox type properties.
	 * comboBoxGroupKeyProperty and segmentedControlGroupKeyProperty test the same 'ParaGroup'
	 * value on their own source names.
	 */
	public static PropertyDescription checkListBoxGroupKeyProperty(String key) {
		return checkListBoxGroupKeyProperty = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListBoxGroupKey", StringTable.getString("Form", "CheckListBoxGroupKey"), 2,
				"(CheckListSourceType=='ParaGroup')&&(ControlType=='CheckListBox' || GridCellType=='CheckListBox'||ListColumnType=='CheckListBox')", true, true);
	}

	/**
	 * Empty condition, unlike checkListSourceType. Its name ComboBoxSourceType is tested by
	 * comboBoxGlobalItems, comboBoxItemsProperty, comboBoxFormulaItemsProperty,
	 * comboBoxGroupKeyProperty, comboBoxQueryDefProperty and comboBoxIsDynamic.
	 */
	public static PropertyDescription comboBoxSourceType(String key) {
		return comboBoxSourceType = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxSourceType", StringTable.getString("Form", "ComboBoxSourceType"), 2, "", true, false);
	}

	/**
	 * Same 'Formula' condition as comboBoxFormulaItemsProperty, so both conditions hold together.
	 * This one passes 2 where that one passes 10.
	 */
	public static PropertyDescription comboBoxGlobalItems(String key) {
		return comboBoxGlobalItems = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxGlobalItems", StringTable.getString("Form", "ComboBoxGlobalItems"), 2,
				"ComboBoxSourceType=='Formula'", true, false);
	}

	/**
	 * The condition has only the source-type test with no control-type part, so it can hold for a
	 * control whose CheckListBox tests in checkListFormulaItems fail.
	 */
	public static PropertyDescription checkListBoxGlobalItems(String key) {
		return checkListBoxGlobalItems = new PropertyDescription(key, PropGroupType.ControlSection, "CheckListBoxGlobalItems", StringTable.getString("Form", "CheckListBoxGlobalItems"),
				2, "CheckListSourceType=='Formula'", true, false);
	}

	/**
	 * The condition omits ListColumnType, whereas comboBoxIntegerValue includes it. ListColumnType
	 * 'ComboBox' alone gives false here and true there.
	 */
	public static PropertyDescription comboBoxCache(String key) {
		return comboBoxCache = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxCache", StringTable.getString("Form", "ComboBoxCache"), 6,
				"ControlType=='ComboBox'|| GridCellType=='ComboBox'", true, false);
	}

	/**
	 * Passes -1 and true flags. It holds only when ComboBoxSourceType is 'Items', with no
	 * control-type part in the condition.
	 */
	public static PropertyDescription comboBoxItemsProperty(String key) {
		return comboBoxItemsProperty = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxItems", StringTable.getString("Form", "ComboBoxItems"), -1,
				"ComboBoxSourceType=='Items'", true, true);
	}

	public static PropertyDescription comboBoxFormulaItemsProperty(String key) {
		return comboBoxFormulaItemsProperty = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxFormulaItems", StringTable.getString("Form", "ComboBoxFormulaItems"), 10,
				"ComboBoxSourceType=='Formula'", true, false);
	}

	public static PropertyDescription comboBoxGroupKeyProperty(String key) {
		return comboBoxGroupKeyProperty = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxGroupKey", StringTable.getString("Form", "ComboBoxGroupKey"), 2,
				"ComboBoxSourceType=='ParaGroup'", true, true);
	}

	/**
	 * Passes -1, while checkListQueryDef passes 10 for its query definition. The condition is the
	 * bare 'Query' source test.
	 */
	public static PropertyDescription comboBoxQueryDefProperty(String key) {
		return comboBoxQueryDefProperty = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxQueryDef", StringTable.getString("Form", "ComboBoxQueryDef"), -1,
				"ComboBoxSourceType=='Query'", true, true);
	}

	public static PropertyDescription comboBoxIsEditable(String key) {
		return comboBoxIsEditable = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxIsEditable", StringTable.getString("Form", "ComboBoxIsEditable"), 6,
				"ControlType=='ComboBox'|| GridCellType=='ComboBox'", true, false);
	}

	public static PropertyDescription comboBoxIntegerValue(String key) {
		return comboBoxIntegerValue = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxIntegerValue", StringTable.getString("Form", "ComboBoxIntegerValue"), 6,
				"ControlType=='ComboBox'|| GridCellType=='ComboBox'||ListColumnType=='ComboBox'", true, false);
	}

	/**
	 * Worked example: source 'Query' with GridCellType 'ComboBox' gives true. ControlType
	 * 'ComboBox' with source 'Query' gives false, because only GridCellType is tested. Source
	 * 'Items' gives false whatever the type is.
	 */
	public static PropertyDescription comboBoxIsDynamic(String key) {
		return comboBoxIsDynamic = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxIsDynamicItems", StringTable.getString("Form", "ComboBoxIsDynamicItems"), 6,
				"(ComboBoxSourceType=='Query' || ComboBoxSourceType=='Formula') && GridCellType=='ComboBox'", true, false);
	}

	/**
	 * Shares comboBoxCache's condition, so it also leaves out ListColumnType.
	 */
	public static PropertyDescription comboBoxPromptText(String key) {
		return comboBoxPromptText = new PropertyDescription(key, PropGroupType.ControlSection, "ComboBoxPromptText", StringTable.getString("Form", "ComboBoxPromptText"), 2,
				"ControlType=='ComboBox'|| GridCellType=='ComboBox'", true, true);
	}

	/**
	 * Empty condition, unlike the other dict methods that test the dict control types.
	 */
	public static PropertyDescription dictStateMask(String key) {
		return dictStateMask = new PropertyDescription(key, PropGroupType.ControlSection, "DictStateMask", StringTable.getString("Form", "DictStateMask"), 2, "", true, true);
	}

	/**
	 * The name DictItemKey is tested by root, isAllowMultiSelection and dictFilters. Its own
	 * condition accepts 'CompDict' only through ControlType, and 'Dict' through all three type
	 * properties.
	 */
	public static PropertyDescription dictItemKey(String key) {
		return dictItemKey = new PropertyDescription(key, PropGroupType.ControlSection, "DictItemKey", StringTable.getString("Form", "DictItemKey"), 2,
				"ControlType=='CompDict'||ControlType=='Dict' || GridCellType=='Dict'||ListColumnType=='Dict'", true, true);
	}

	/**
	 * Needs both a non-empty DictItemKey and a Dict control or cell. With ControlType 'CompDict'
	 * and DictItemKey set, dictItemKey's condition holds but this one does not.
	 */
	public static PropertyDescription root(String key) {
		return root = new PropertyDescription(key, PropGroupType.ControlSection, "Root", StringTable.getString("Form", "Root"), 2,
				"DictItemKey!=''&& (ControlType=='Dict' || GridCellType=='Dict')", true, true);
	}

	/**
	 * Accepts either DictItemKey or RefKey (dictRefKey's name) being non-empty. ControlType
	 * 'DynamicDict' with RefKey set and DictItemKey empty gives true. Its name
	 * IsAllowMultiSelection drives the conditions of independent and promptData.
	 */
	public static PropertyDescription isAllowMultiSelection(String key) {
		return isAllowMultiSelection = new PropertyDescription(key, PropGroupType.ControlSection, "IsAllowMultiSelection", StringTable.getString("Form", "IsAllowMultiSelection"),
				6,
				"(DictItemKey!=''|| RefKey!='') && (ControlType=='DynamicDict' ||ControlType=='Dict'||GridCellType=='Dict'||GridCellType=='DynamicDict' || ListColumnType=='Dict')", true, false);
	}

	/**
	 * The same condition as isAllowMultiSelection minus the ListColumnType=='Dict' alternative.
	 * The name 'Filter' is shared with dictViewFilters, but the two are built and stored
	 * separately.
	 */
	public static PropertyDescription dictFilters(String key) {
		return dictFilters = new PropertyDescription(key, PropGroupType.ControlSection, "Filter", StringTable.getString("Form", "Filter"), -1,
				"(DictItemKey!=''|| RefKey!='')&&(ControlType=='DynamicDict' ||ControlType=='Dict'||GridCellType=='Dict'||GridCellType=='DynamicDict')", true, false);
	}

	/**
	 * Its name RefKey appears in isAllowMultiSelection's and dictFilters' conditions. The
	 * condition itself covers only DynamicDict on ControlType or GridCellType.
	 */
	public static PropertyDescription dictRefKey(String key) {
		return dictRefKey = new PropertyDescription(key, PropGroupType.ControlSection, "RefKey", StringTable.getString("Form", "RefKey"), 2,
				"ControlType=='DynamicDict'|| GridCellType=='DynamicDict'", true, true);
	}

	/**
	 * The condition is the bare name IsAllowMultiSelection, while promptData uses its negation.
	 * For a true or false value of that property, exactly one of the two conditions holds.
	 */
	public static PropertyDescription independent(String key) {
		return independent = new PropertyDescription(key, PropGroupType.ControlSection, "Independent", StringTable.getString("Form", "Independent"), 6, "IsAllowMultiSelection",
				true, false);
	}

	/**
	 * The method is promptData, but the property name and text key are 'IsPromptData'.
	 */
	public static PropertyDescription promptData(String key) {
		return promptData = new PropertyDescription(key, PropGroupType.ControlSection, "IsPromptData", StringTable.getString("Form", "IsPromptData"), 6, "!IsAllowMultiSelection",
				true, false);
	}

	public static PropertyDescription cssClass(String key) {
		return cssClass = new PropertyDescription(key, PropGroupType.ControlSection, "CssClass", StringTable.getString("Form", "CssClass"), 2, "", true, true);
	}

	/**
	 * Built lazily: the null check makes only the first call construct the object, and later calls
	 * return that same object. PropGroupType.Component fills the slot where the key-taking methods
	 * pass the caller's key.
	 */
	public static PropertyDescription containerStyle() {
		if (containerStyle == null) {
			containerStyle = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ContainerStyle", StringTable.getString("Form", "ContainerStyle"), 2, "",
					true, false);
		}
		return containerStyle;
	}

	/**
	 * The condition tests ContainerStyle=='Stack', the name given by containerStyle.
	 * containerFormulaFormKey carries the identical test, so the two hold together.
	 */
	public static PropertyDescription containerDefaultFormKey() {
		if (containerDefaultFormKey == null) {
			containerDefaultFormKey = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ContainerDefaultFormKey", StringTable.getString("Form", "ContainerDefaultFormKey"),
					2, "ContainerStyle=='Stack'", true, true);
		}
		return containerDefaultFormKey;
	}

	public static PropertyDescription containerFormulaFormKey() {
		if (containerFormulaFormKey == null) {
			containerFormulaFormKey = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ContainerFormulaFormKey", StringTable.getString("Form", "ContainerFormulaFormKey"),
					2, "ContainerStyle=='Stack'", true, true);
		}
		return containerFormulaFormKey;
	}

	/**
	 * Callers invoke containerIsDefalut, but the description's name and text key are
	 * 'ContainerIsDefault'.
	 */
	public static PropertyDescription containerIsDefalut() {
		if (containerIsDefalut == null) {
			containerIsDefalut = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ContainerIsDefault", StringTable.getString("Form", "ContainerIsDefault"),
					6, "", true, false);
		}
		return containerIsDefalut;
	}

	/**
	 * Same shape as containerIsDefalut: cached, 6, empty condition and a false last flag.
	 */
	public static PropertyDescription containerMergeOperation() {
		if (containerMergeOperation == null) {
			containerMergeOperation = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ContainerMergeOperation", StringTable.getString("Form", "ContainerMergeOperation"),
					6, "", true, false);
		}
		return containerMergeOperation;
	}

	/**
	 * Its name IsOnlyDate feeds dataFormat's condition. It covers DatePicker and UTCDatePicker
	 * across all three type properties.
	 */
	public static PropertyDescription isOnlyDate(String key) {
		return isOnlyDate = new PropertyDescription(key, PropGroupType.ControlSection, "IsOnlyDate", StringTable.getString("Form", "IsOnlyDate"), 6,
				"ControlType=='DatePicker' || GridCellType=='DatePicker'||ListColumnType=='DatePicker' || ControlType=='UTCDatePicker' || GridCellType=='UTCDatePicker'||ListColumnType=='UTCDatePicker'", true,
				false);
	}

	/**
	 * The method and field are dataFormat, but the property is 'DateFormat'. GridCellType
	 * 'DatePicker' is true whatever IsOnlyDate holds, while ListColumnType 'DatePicker' is true
	 * only when IsOnlyDate is false. MonthPicker and TimePicker qualify either way. ControlType is
	 * never tested, so ControlType 'DatePicker' alone gives false.
	 */
	public static PropertyDescription dataFormat(String key) {
		return dataFormat = new PropertyDescription(key, PropGroupType.ControlSection, "DateFormat", StringTable.getString("Form", "DateFormat"), 2,
				"GridCellType=='DatePicker'||(!IsOnlyDate && ListColumnType=='DatePicker') || GridCellType=='UTCDatePicker'||(!IsOnlyDate && ListColumnType=='UTCDatePicker') ||GridCellType=='MonthPicker'|| ListColumnType=='MonthPicker' ||GridCellType=='TimePicker'||  ListColumnType=='TimePicker' ", true,
				true);
	}

	/**
	 * Rebuilt per key with an empty condition and no link to IsOnlyDate in its condition string.
	 */
	public static PropertyDescription isSecond(String key) {
		return isSecond = new PropertyDescription(key, PropGroupType.ControlSection, "IsSecond", StringTable.getString("Form", "IsSecond"), 2, "", true, false);
	}

	/**
	 * Passes null as the second argument, where other cached methods pass a section such as
	 * ControlSection; dictViewColumns does the same. The description is built once and reused.
	 */
	public static PropertyDescription formulaItemKey() {
		if (formulaItemKey == null) {
			formulaItemKey = new PropertyDescription(PropGroupType.Component ,null, "FormulaItemKey", StringTable.getString("Form", "FormulaItemKey"), 2, "", true, true);
			
		}
		return formulaItemKey;
	}

	/**
	 * Begins a run of cached methods, through dictViewFilters, that pass DataBindingSection
	 * instead of ControlSection. This one passes 1.
	 */
	public static PropertyDescription pageRowCount() {
		if (pageRowCount == null) {
			pageRowCount = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "PageRowCount", StringTable.getString("Form", "PageRowCount"), 1, "", true, true);
		}
		return pageRowCount;
	}

	/**
	 * The three row methods pass 10 and a false last flag, the same values as onClick, and each is
	 * cached after its first call.
	 */
	public static PropertyDescription dictViewRowClick() {
		if (dictViewRowClick == null) {
			dictViewRowClick = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "DictViewRowClick", StringTable.getString("Form", "DictViewRowClick"), 10, "", true, false);
		}
		return dictViewRowClick;
	}

	/**
	 * The property name and text key are 'DictViewRowDbClick', with a lower-case b.
	 */
	public static PropertyDescription dictViewRowDBClick() {
		if (dictViewRowDBClick == null) {
			dictViewRowDBClick = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "DictViewRowDbClick", StringTable.getString("Form", "DictViewRowDbClick"), 10, "", true, false);
		}
		return dictViewRowDBClick;
	}

	public static PropertyDescription dictViewFocusRowChanged() {
		if (dictViewFocusRowChanged == null) {
			dictViewFocusRowChanged = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "DictViewFocusRowChanged", StringTable.getString("Form", "DictViewFocusRowChanged"), 10, "", true, false);
		}
		return dictViewFocusRowChanged;
	}

	/**
	 * Shares the name 'Filter' with dictFilters, but it is cached in its own field and carries an
	 * empty condition.
	 */
	public static PropertyDescription dictViewFilters() {
		if (dictViewFilters == null) {
			dictViewFilters = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "Filter", StringTable.getString("Form", "Filter"), -1, "", true, false);
		}
		return dictViewFilters;
	}

	/**
	 * Passes null as the second argument, like formulaItemKey, and -1 as the numeric one.
	 */
	public static PropertyDescription dictViewColumns() {
		if (dictViewColumns == null) {
			dictViewColumns = new PropertyDescription(PropGroupType.Component, null, "DictViewColumns", StringTable.getString("Form", "DictViewColumns"), -1, "", true, false);
		}
		return dictViewColumns;
	}

	/**
	 * Cached on the first call. Unlike splitButtonIcon, it has the same true, true flags but a
	 * different name.
	 */
	public static PropertyDescription dropdownButtonIcon() {
		if (dropdownButtonIcon == null) {
			dropdownButtonIcon = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "DropdownButtonIcon", StringTable.getString("Form", "DropdownButtonIcon"), 2,
					"", true, true);
		}
		return dropdownButtonIcon;
	}

	/**
	 * Passes 10 with a true last flag, where splitButtonOnClick passes 10 with false.
	 */
	public static PropertyDescription dropdownButtonOnClick() {
		if (dropdownButtonOnClick == null) {
			dropdownButtonOnClick = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "DropdownButtonOnClick", StringTable.getString("Form", "DropdownButtonOnClick"), 10,
					"", true, true);
		}
		return dropdownButtonOnClick;
	}

	/**
	 * Unlike dropdownButtonIcon and dropdownButtonOnClick, there is no null check. Each call
	 * builds a new description and replaces the field, so two calls return different objects.
	 */
	public static PropertyDescription dropdownButtonItemCollection() {
			return dropdownButtonItemCollection = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "DropdownButtonItemCollection", StringTable.getString("Form", "DropdownButtonItemCollection"), 10,
					"", true, true);
		
	}

	/**
	 * The four hyperlink methods share one condition. The Url and TargetShowType property names
	 * begin 'Hyperline', while OnClick and FormulaURL begin 'Hyperlink', which matters when they
	 * are looked up by name.
	 */
	public static PropertyDescription hyperLineUrl(String key) {
		return hyperLineUrl = new PropertyDescription(key, PropGroupType.ControlSection, "HyperlineUrl", StringTable.getString("Form", "HyperlineUrl"), 2,
				"ControlType=='HyperLink' || GridCellType=='HyperLink' || ListColumnType=='HyperLink'", true, true);
	}

	public static PropertyDescription hyperLineTargetShowType(String key) {
		return hyperLineTargetShowType = new PropertyDescription(key, PropGroupType.ControlSection, "HyperlineTargetShowType", StringTable.getString("Form", "HyperlineTargetShowType"),
				2, "ControlType=='HyperLink' || GridCellType=='HyperLink' || ListColumnType=='HyperLink'", true, false);
	}
	
	/**
	 * Passes 10 and a false last flag, the same values as onClick, under the hyperlink condition.
	 */
	public static PropertyDescription hyperLineOnClick(String key) {
		return hyperLineOnClick = new PropertyDescription(key, PropGroupType.ControlSection, "HyperlinkOnClick", StringTable.getString("Form", "HyperlinkOnClick"), 
				10, "ControlType=='HyperLink' || GridCellType=='HyperLink' || ListColumnType=='HyperLink'", true, false);
	}
	
	public static PropertyDescription hyperLineFormulaURL(String key) {
		return hyperLineFormulaURL = new PropertyDescription(key, PropGroupType.ControlSection, "HyperlinkFormulaURL", StringTable.getString("Form", "HyperlinkFormulaURL"), 2,
				"ControlType=='HyperLink' || GridCellType=='HyperLink' || ListColumnType=='HyperLink'", true, true);
	}

	/**
	 * Its name SourceType is tested by image, pictureCut and pictureMaxSize. With SourceType
	 * 'Resource', image's condition holds and the other two do not; any other value reverses that.
	 */
	public static PropertyDescription sourceType(String key) {
		return sourceType = new PropertyDescription(key, PropGroupType.ControlSection, "SourceType", StringTable.getString("Form", "SourceType"), 2, "", true, false);
	}

	public static PropertyDescription image(String key) {
		return image = new PropertyDescription(key, PropGroupType.ControlSection, "Image", StringTable.getString("Form", "Image"), 2, "SourceType=='Resource'", true, true);
	}

	/**
	 * Empty condition, so it carries no SourceType test, unlike image and pictureCut.
	 */
	public static PropertyDescription stretch(String key) {
		return stretch = new PropertyDescription(key, PropGroupType.ControlSection, "Stretch", StringTable.getString("Form", "Stretch"), 6, "", true, false);
	}

	public static PropertyDescription imageScaleType(String key) {
		return imageScaleType = new PropertyDescription(key, PropGroupType.ControlSection, "ImageScaleType", StringTable.getString("Form", "ImageScaleType"), 2, "", true, false);
	}

	public static PropertyDescription pictureCut(String key) {
		return pictureCut = new PropertyDescription(key, PropGroupType.ControlSection, "PictureCut", StringTable.getString("Form", "PictureCut"), 6, "SourceType!='Resource'", true,
				false);
	}

	/**
	 * Passes 10 like onClick but true as the last flag.
	 */
	public static PropertyDescription pictureOnClick(String key) {
		return pictureOnClick = new PropertyDescription(key, PropGroupType.ControlSection, "PictureOnClick", StringTable.getString("Form", "PictureOnClick"), 10, "", true, true);
	}

	public static PropertyDescription pictureMaxSize(String key) {
		return pictureMaxSize = new PropertyDescription(key, PropGroupType.ControlSection, "PictureMaxSize", StringTable.getString("Form", "PictureMaxSize"), 1,
				"SourceType!='Resource'", true, true);
	}

	/**
	 * The method is lableIcon, but the property name and text key are 'LabelIcon'. It applies to
	 * Label on ControlType or GridCellType only.
	 */
	public static PropertyDescription lableIcon(String key) {
		return lableIcon = new PropertyDescription(key, PropGroupType.ControlSection, "LabelIcon", StringTable.getString("Form", "LabelIcon"), 2, "ControlType=='Label' || GridCellType=='Label'", true, true);
	}

	/**
	 * The four embed methods share the condition ControlType or GridCellType equal to 'Embed'.
	 * They differ in name, numeric argument and last flag.
	 */
	public static PropertyDescription embedFormKey(String key) {
		return embedFormKey = new PropertyDescription(key, PropGroupType.ControlSection, "EmbedFormKey", StringTable.getString("Form", "EmbedFormKey"), 2,
				"ControlType=='Embed' || GridCellType=='Embed'", true, true);
	}

	public static PropertyDescription embedRootKey(String key) {
		return embedRootKey = new PropertyDescription(key, PropGroupType.ControlSection, "EmbedRootKey", StringTable.getString("Form", "EmbedRootKey"), 2,
				"ControlType=='Embed' || GridCellType=='Embed'", true, true);
	}

	/**
	 * The name and text key are the literal 'EmbedIncludeDataTabel'; any lookup by name must use
	 * that exact string.
	 */
	public static PropertyDescription embedIncludeDataTable(String key) {
		return embedIncludeDataTable = new PropertyDescription(key, PropGroupType.ControlSection, "EmbedIncludeDataTabel", StringTable.getString("Form", "EmbedIncludeDataTabel"),
				6, "ControlType=='Embed' || GridCellType=='Embed'", true, false);
	}

	public static PropertyDescription embedVars(String key) {
		return embedVars = new PropertyDescription(key, PropGroupType.ControlSection, "EmbedVars", StringTable.getString("Form", "EmbedVars"), 10,
				"ControlType=='Embed' || GridCellType=='Embed'", true, true);
	}

	/**
	 * Its name IntegerValue is tested negated by decPrecision and decScale.
	 */
	public static PropertyDescription integerValue(String key) {
		return integerValue = new PropertyDescription(key, PropGroupType.ControlSection, "IntegerValue", StringTable.getString("Form", "IntegerValue"), 6, "", true, false);
	}

	public static PropertyDescription stripTrailingZeros(String key) {
		return stripTrailingZeros = new PropertyDescription(key, PropGroupType.ControlSection, "StripTrailingZeros", StringTable.getString("Form", "StripTrailingZeros"), 6, "",
				true, false);
	}

	/**
	 * With IntegerValue true the condition !IntegerValue is false, and with it false the condition
	 * holds. decScale has the same test and numeric argument.
	 */
	public static PropertyDescription decPrecision(String key) {
		return decPrecision = new PropertyDescription(key, PropGroupType.ControlSection, "DecPrecision", StringTable.getString("Form", "DecPrecision"), 1, "!IntegerValue",
				true, true);
	}

	public static PropertyDescription decScale(String key) {
		return decScale = new PropertyDescription(key, PropGroupType.ControlSection, "DecScale", StringTable.getString("Form", "DecScale"), 1, "!IntegerValue", true, true);
	}

	public static PropertyDescription isUseGroupingSeparator(String key) {
		return isUseGroupingSeparator = new PropertyDescription(key, PropGroupType.ControlSection, "IsUseGroupingSeparator", StringTable.getString("Form", "IsUseGroupingSeparator"),
				6, "", true, false);
	}

	public static PropertyDescription roundingMode(String key) {
		return roundingMode = new PropertyDescription(key, PropGroupType.ControlSection, "RoundingMode", StringTable.getString("Form", "RoundingMode"), 2, "", true, false);
	}

	public static PropertyDescription showZero(String key) {
		return showZero = new PropertyDescription(key, PropGroupType.ControlSection, "ShowZero", StringTable.getString("Form", "ShowZero"), 6, "", true, false);
	}

	public static PropertyDescription promptText(String key) {
		return promptText = new PropertyDescription(key, PropGroupType.ControlSection, "PromptText", StringTable.getString("Form", "PromptText"), 2, "", true, true);
	}

	public static PropertyDescription numberSelectOnFocus(String key) {
		return numberSelectOnFocus = new PropertyDescription(key, PropGroupType.ControlSection, "NumberSelectOnFocus", StringTable.getString("Form", "NumberSelectOnFocus"), 6,
				"", true, false);
	}

	/**
	 * Tests only GridCellType=='NumberEditor'. ControlType 'NumberEditor' alone gives false, as it
	 * does for negtiveForeColor.
	 */
	public static PropertyDescription zeroString(String key) {
		return zeroString = new PropertyDescription(key, PropGroupType.ControlSection, "ZeroString", StringTable.getString("Form", "ZeroString"), 2, 
				"GridCellType=='NumberEditor'", true, true);
	}

	/**
	 * The name and text key are 'NegtiveForeColor' as written, with the same condition as
	 * zeroString.
	 */
	public static PropertyDescription negtiveForeColor(String key) {
		return negtiveForeColor = new PropertyDescription(key, PropGroupType.ControlSection, "NegtiveForeColor", StringTable.getString("Form", "NegtiveForeColor"), 2, 
				"GridCellType=='NumberEditor'", true, true);
	}
	
	/**
	 * Takes a key yet caches: the first call builds with its key, and later calls return that
	 * object, ignoring the key passed. showSwitchIcon("a") then showSwitchIcon("b") both return
	 * the description made for "a".
	 */
	public static PropertyDescription showSwitchIcon(String key) {
		if (showSwitchIcon == null) {
			showSwitchIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ShowSwitchIcon", StringTable.getString("Form", "ShowSwitchIcon"), 6, "",true, false);
		}
		return showSwitchIcon;
	}
	
	/**
	 * The text comes from 'GroupKey', the same entry groupKey uses, though the name is
	 * 'GroupHeadGroupKey'. The extra trailing true selects a nine-argument constructor that no
	 * other method here uses. The condition IsGroupHead is the opposite of groupKey's, so the two
	 * never both hold.
	 */
	public static PropertyDescription groupHeadGroupKey() {
		if (groupHeadGroupKey == null) {
			groupHeadGroupKey = new PropertyDescription(PropGroupType.Component,PropGroupType.ControlSection, "GroupHeadGroupKey", StringTable.getString("Form", "GroupKey"),2,  "IsGroupHead", true, true ,true);
		}
		return groupHeadGroupKey;
	}
	
	public static PropertyDescription groupKey() {
		if (groupKey == null) {
			groupKey = new PropertyDescription(PropGroupType.Component,PropGroupType.ControlSection, "GroupKey", StringTable.getString("Form", "GroupKey"),2, "!IsGroupHead", true, true);
		}
		return groupKey;
	}
	/**
	 * Its name IsGroupHead is tested by groupHeadGroupKey and groupKey. It is cached after the
	 * first call.
	 */
	public static PropertyDescription isGroupHead() {
		if (isGroupHead == null) {
			isGroupHead = new PropertyDescription(PropGroupType.Component,PropGroupType.ControlSection, "IsGroupHead", StringTable.getString("Form", "IsGroupHead"),6, "", true, false);
		}
		return isGroupHead;
	}
	
	/**
	 * Reuses the check-box name 'CheckBoxICon' with an empty condition and a cache. It therefore
	 * returns a different object from checkBoxIcon even though name and text match.
	 */
	public static PropertyDescription radioButtonIcon() {
		if (radioButtonIcon == null) {
			radioButtonIcon = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "CheckBoxICon", StringTable.getString("Form", "CheckBoxICon"), 2, 
					"", true, true);
		}
		return radioButtonIcon;
	}

	public static PropertyDescription radioButtonSelectedIcon() {
		if (radioButtonSelectedIcon == null) {
			radioButtonSelectedIcon = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "CheckBoxSelectedIcon", StringTable.getString("Form", "CheckBoxSelectedIcon"), 2, "",
					true, true);
		}
		return radioButtonSelectedIcon;
	}

	/**
	 * Copies checkBoxIconLocation's name, text and false last flag, but has an empty condition.
	 */
	public static PropertyDescription radioButtonIconLocation() {
		if (radioButtonIconLocation == null) {
			radioButtonIconLocation = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "CheckBoxIConLocation", StringTable.getString("Form", "CheckBoxIConLocation"),
					2, "", true, false);
		}
		return radioButtonIconLocation;
	}

	public static PropertyDescription selectedValue() {
		if (selectedValue == null) {
			selectedValue = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SelectedValue", StringTable.getString("Form", "SelectedValue"), 2, "", true, true);
		}
		return selectedValue;
	}

	/**
	 * Cached, and placed in DataBindingSection rather than ControlSection.
	 */
	public static PropertyDescription text() {
		if (text == null) {
			text = new PropertyDescription(PropGroupType.Component, PropGroupType.DataBindingSection, "Text", StringTable.getString("Form", "Text"), 2, "", true, true);
		}
		return text;
	}

	public static PropertyDescription splitButtonIcon() {
		if (splitButtonIcon == null) {
			splitButtonIcon = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SplitButtonIcon", StringTable.getString("Form", "SplitButtonIcon"), 2,
					"", true, true);
		}
		return splitButtonIcon;
	}

	/**
	 * Passes 10 and a false last flag, where splitButtonItemCollection passes 10 and true.
	 */
	public static PropertyDescription splitButtonOnClick() {
		if (splitButtonOnClick == null) {
			splitButtonOnClick = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SplitButtonOnClick", StringTable.getString("Form", "SplitButtonOnClick"), 10,
					"", true, false);
		}
		return splitButtonOnClick;
	}

	public static PropertyDescription splitButtonItemCollection() {
		if (splitButtonItemCollection == null) {
			splitButtonItemCollection = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SplitButtonItemCollection", StringTable.getString("Form", "SplitButtonItemCollection"), 10,
					"", true, true);
		}
		return splitButtonItemCollection;
	}

	/**
	 * The condition limits it to TextArea. textEidtorMaxLength builds another description with the
	 * same name and text but an empty condition, stored in a separate field.
	 */
	public static PropertyDescription textEditorMaxLength(String key) {
		return textEditorMaxLength = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorMaxLength", StringTable.getString("Form", "TextEditorMaxLength"), 1,
				"ControlType=='TextArea' || GridCellType=='TextArea'", true, true);
	}

	/**
	 * The TextButton methods share ControlType or GridCellType equal to 'TextButton'. This one
	 * passes 10 and a false last flag.
	 */
	public static PropertyDescription textButtonOnClick(String key) {
		return textButtonOnClick = new PropertyDescription(key, PropGroupType.ControlSection, "TextButtonOnClick", StringTable.getString("Form", "TextButtonOnClick"), 10,
				"ControlType=='TextButton' || GridCellType=='TextButton'", true, false);
	}

	public static PropertyDescription textButtonMaxLength(String key) {
		return textButtonMaxLength = new PropertyDescription(key, PropGroupType.ControlSection, "TextButtonMaxLength", StringTable.getString("Form", "TextButtonMaxLength"), 1,
				"ControlType=='TextButton' || GridCellType=='TextButton'", true, true);
	}

	public static PropertyDescription textButtonInvalidChars(String key) {
		return textButtonInvalidChars = new PropertyDescription(key, PropGroupType.ControlSection, "TextButtonInvalidChars", StringTable.getString("Form", "TextButtonInvalidChars"), 2,
				"ControlType=='TextButton' || GridCellType=='TextButton'", true, true);
	}

	public static PropertyDescription textButtonCaseType(String key) {
		return textButtonCaseType = new PropertyDescription(key, PropGroupType.ControlSection, "TextButtonCaseType", StringTable.getString("Form", "TextButtonCaseType"), 2,
				"ControlType=='TextButton' || GridCellType=='TextButton'", true, false);
	}

	/**
	 * Empty condition, unlike the other TextButton methods around it.
	 */
	public static PropertyDescription textButtonPromptText(String key) {
		return textButtonPromptText = new PropertyDescription(key, PropGroupType.ControlSection, "TextButtonPromptText", StringTable.getString("Form", "TextButtonPromptText"), 2,
				"", true, true);
	}

	/**
	 * Same name 'TextEditorMaxLength' and numeric argument 1 as textEditorMaxLength, but with an
	 * empty condition.
	 */
	public static PropertyDescription textEidtorMaxLength(String key) {
		return textEidtorMaxLength = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorMaxLength", StringTable.getString("Form", "TextEditorMaxLength"),
				1, "", true, true);
	}

	/**
	 * Stores its result in the field textEditorInvalidChars, whose spelling differs from this
	 * method's name.
	 */
	public static PropertyDescription textEidtorInvalidChars(String key) {
		return textEditorInvalidChars = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorInvalidChars", StringTable.getString("Form", "TextEditorInvalidChars"),
				2, "", true, true);
	}

	/**
	 * Rebuilt per key with 6 and an empty condition.
	 */
	public static PropertyDescription trim(String key) {
		return trim = new PropertyDescription(key, PropGroupType.ControlSection, "Trim", StringTable.getString("Form", "Trim"), 6, "", true, false);
	}

	public static PropertyDescription textEditorCaseType(String key) {
		return textEditorCaseType = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorCaseType", StringTable.getString("Form", "TextEditorCaseType"), 2, "",
				true, false);
	}

	public static PropertyDescription textEditorPromptText(String key) {
		return textEditorPromptText = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorPromptText", StringTable.getString("Form", "TextEditorPromptText"), 2, "",
				true, true);
	}

	public static PropertyDescription textSelectOnFocus(String key) {
		return textSelectOnFocus = new PropertyDescription(key, PropGroupType.ControlSection, "TextSelectOnFocus", StringTable.getString("Form", "TextSelectOnFocus"), 6, "", true,
				false);
	}

	/**
	 * The property names 'TextEditorPreIcon' and 'TextEditorEmbedText' are spelled differently
	 * from their method names.
	 */
	public static PropertyDescription textEidtorPreIcon(String key) {
		return textEidtorPreIcon = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorPreIcon", StringTable.getString("Form", "TextEditorPreIcon"), 2, "", true,
				true);
	}

	public static PropertyDescription textEidtorEmbedText(String key) {
		return textEidtorEmbedText = new PropertyDescription(key, PropGroupType.ControlSection, "TextEditorEmbedText", StringTable.getString("Form", "TextEditorEmbedText"), 2, "",
				true, true);
	}

	/**
	 * Passes 10 and a false last flag, matching onClick's values under another name.
	 */
	public static PropertyDescription keyEnter(String key) {
		return keyEnter = new PropertyDescription(key, PropGroupType.ControlSection, "KeyEnter", StringTable.getString("Form", "KeyEnter"), 10, "", true, false);
	}

	public static PropertyDescription holdFocus(String key) {
		return holdFocus = new PropertyDescription(key, PropGroupType.ControlSection, "HoldFocus", StringTable.getString("Form", "HoldFocus"), 6, "", true, false);
	}

	/**
	 * Begins the cached chart group. All of them use ControlSection and empty conditions.
	 */
	public static PropertyDescription chartType() {
		if (chartType == null) {
			chartType = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ChartType", StringTable.getString("Form", "ChartType"), 2, "", true, false);
		}
		return chartType;
	}

	public static PropertyDescription chartSourceType() {
		if (chartSourceType == null) {
			chartSourceType = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ChartSourceType", StringTable.getString("Form", "ChartSourceType"), 2, "",
					true, false);
		}
		return chartSourceType;
	}

	public static PropertyDescription chartTitle() {
		if (chartTitle == null) {
			chartTitle = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ChartTitle", StringTable.getString("Form", "ChartTitle"), 2, "", true, true);
		}
		return chartTitle;
	}

	public static PropertyDescription seriesInRow() {
		if (seriesInRow == null) {
			seriesInRow = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SeriesInRow", StringTable.getString("Form", "SeriesInRow"), 6, "", true, false);
		}
		return seriesInRow;
	}

	public static PropertyDescription seriesAxisTitle() {
		if (seriesAxisTitle == null) {
			seriesAxisTitle = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SeriesAxisTitle", StringTable.getString("Form", "SeriesAxisTitle"), 2, "", true,
					true);
		}
		return seriesAxisTitle;
	}

	public static PropertyDescription categoryAxisTitle() {
		if (categoryAxisTitle == null) {
			categoryAxisTitle = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "CategoryAxisTitle", StringTable.getString("Form", "CategoryAxisTitle"), 2,
					"", true, true);
		}
		return categoryAxisTitle;
	}

	/**
	 * Passes 11, a value no other method in this class uses.
	 */
	public static PropertyDescription chartDataSource() {
		if (chartDataSource == null) {
			chartDataSource = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "ChartDataSource", StringTable.getString("Form", "ChartDataSource"),
					11, "", true, false);
		}
		return chartDataSource;
	}

	/**
	 * The method is formKey, but the description's name and text key are 'SubFormFormKey'.
	 */
	public static PropertyDescription formKey() {
		if (formKey == null) {
			formKey = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SubFormFormKey", StringTable.getString("Form", "SubFormFormKey"), 2, "", true, true);
		}
		return formKey;
	}

	public static PropertyDescription mapType() {
		if (mapType == null) {
			mapType = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "MapType", StringTable.getString("Form", "MapType"), 2, "", true, false);
		}
		return mapType;
	}

	public static PropertyDescription mapURL() {
		if (mapURL == null) {
			mapURL = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "MapURL", StringTable.getString("Form", "MapURL"), 2, "", true, true);
		}
		return mapURL;
	}

	/**
	 * The method is mapParas, but the name and text key are 'MetaParas'.
	 */
	public static PropertyDescription mapParas() {
		if (mapParas == null) {
			mapParas = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "MetaParas", StringTable.getString("Form", "MetaParas"), 10, "", true, false);
		}
		return mapParas;
	}

	public static PropertyDescription mapEventCollection() {
		if (mapEventCollection == null) {
			mapEventCollection = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "MapEventCollection", StringTable.getString("Form", "MapEventCollection"),
					10, "", true, false);
		}
		return mapEventCollection;
	}

	public static PropertyDescription direction() {
		if (direction == null) {
			direction = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "Direction", StringTable.getString("Form", "Direction"), 2, "", true, false);
		}
		return direction;
	}

	public static PropertyDescription tabMode() {
		if (tabMode == null) {
			tabMode = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "TabMode", StringTable.getString("Form", "TabMode"), 2, "", true, false);
		}
		return tabMode;
	}

	/**
	 * Passes false for the first flag. Only indicatorHeight, shrinkViewToolBarHeight and the two
	 * sliding panel widths do so, and each of them passes 10.
	 */
	public static PropertyDescription indicatorHeight() {
		if (indicatorHeight == null) {
			indicatorHeight = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "IndicatorHeight", StringTable.getString("Form", "IndicatorHeight"), 10,
					"", false, false);
		}
		return indicatorHeight;
	}

	public static PropertyDescription indicatorColor() {
		if (indicatorColor == null) {
			indicatorColor = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "IndicatorColor", StringTable.getString("Form", "IndicatorColor"), 2, "", true,
					true);
		}
		return indicatorColor;
	}

	/**
	 * Cached. It passes 10 with a false last flag.
	 */
	public static PropertyDescription tabGroupItemCollection() {
		if (tabGroupItemCollection == null) {
			tabGroupItemCollection = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "TabGroupItemCollection", StringTable.getString("Form", "TabGroupItemCollection"),
					10, "", true, false);
		}
		return tabGroupItemCollection;
	}

	/**
	 * The min, max and step methods pass 4, a value shared only with scoreBarCount and
	 * scoreBarSelectIcon. stepEditorEditType passes 1.
	 */
	public static PropertyDescription stepEditorMinValue(String key) {
		return stepEditorMinValue = new PropertyDescription(key, PropGroupType.ControlSection, "StepEditorMinValue", StringTable.getString("Form", "StepEditorMinValue"), 4, "",
				true, true);
	}

	public static PropertyDescription stepEditorMaxValue(String key) {
		return stepEditorMaxValue = new PropertyDescription(key, PropGroupType.ControlSection, "StepEditorMaxValue", StringTable.getString("Form", "StepEditorMaxValue"), 4, "",
				true, true);
	}

	public static PropertyDescription stepEditorStep(String key) {
		return stepEditorStep = new PropertyDescription(key, PropGroupType.ControlSection, "StepEditorStep", StringTable.getString("Form", "StepEditorStep"), 4, "", true,
				true);
	}

	public static PropertyDescription stepEditorEditType(String key) {
		return stepEditorEditType = new PropertyDescription(key, PropGroupType.ControlSection, "StepEditorEditType", StringTable.getString("Form", "StepEditorEditType"), 1, "",
				true, true);
	}

	/**
	 * Cached. The name is 'SegmentedControlIsEditable', but the text comes from
	 * 'ComboBoxIsEditable', as each segmented method reuses a ComboBox text key.
	 */
	public static PropertyDescription segmentedControlIsEditable() {
		if (segmentedControlIsEditable == null) {
			segmentedControlIsEditable = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlIsEditable", StringTable.getString("Form", "ComboBoxIsEditable"),
					6, "", true, false);
		}
		return segmentedControlIsEditable;
	}

	public static PropertyDescription segmentedControlIntegerValue() {
		if (segmentedControlIntegerValue == null) {
			segmentedControlIntegerValue = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlIntegerValue", StringTable.getString("Form", "ComboBoxIntegerValue"),
					6, "", true, false);
		}
		return segmentedControlIntegerValue;
	}

	/**
	 * Its name SegmentedControlSourceType is tested by segmentedControlItems,
	 * segmentedControlFormulaItems, segmentedControlQuery, segmentedControlGroupKeyProperty and
	 * segmentedControlGlobalItems.
	 */
	public static PropertyDescription segmentedControlSourceType() {
		if (segmentedControlSourceType == null) {
			segmentedControlSourceType = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlSourceType", StringTable.getString("Form", "ComboBoxSourceType"),
					2, "", true, false);
		}
		return segmentedControlSourceType;
	}

	/**
	 * The name is 'SegmentedControlIsItems', and the condition holds only when
	 * SegmentedControlSourceType is 'Items'.
	 */
	public static PropertyDescription segmentedControlItems() {
		if (segmentedControlItems == null) {
			segmentedControlItems = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlIsItems", StringTable.getString("Form", "ComboBoxItems"),
					-1, "SegmentedControlSourceType=='Items'", true, true);
		}
		return segmentedControlItems;
	}

	public static PropertyDescription segmentedControlFormulaItems() {
		if (segmentedControlFormulaItems == null) {
			segmentedControlFormulaItems = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlFormulaItems", StringTable.getString("Form", "ComboBoxFormulaItems"),
					10, "SegmentedControlSourceType=='Formula'", true, false);
		}
		return segmentedControlFormulaItems;
	}

	public static PropertyDescription segmentedControlQuery() {
		if (segmentedControlQuery == null) {
			segmentedControlQuery = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlQuery", StringTable.getString("Form", "ComboBoxQueryDef"),
					-1, "SegmentedControlSourceType=='Query'", true, true);
		}
		return segmentedControlQuery;
	}

	/**
	 * Empty condition, unlike comboBoxIsDynamic, which tests source and GridCellType.
	 */
	public static PropertyDescription segmentedControlIsDynamic() {
		if (segmentedControlIsDynamic == null) {
			segmentedControlIsDynamic = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlIsDynamicItems", StringTable.getString("Form", "ComboBoxIsDynamicItems"),
					6, "", true, false);
		}
		return segmentedControlIsDynamic;
	}
	
	public static PropertyDescription segmentedControlGroupKeyProperty() {   
		if (segmentedControlGroupKeyProperty == null) {
			segmentedControlGroupKeyProperty = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlGroupKey", StringTable.getString("Form", "ComboBoxGroupKey"),
					2,  "SegmentedControlSourceType=='ParaGroup'", true, true);
		}
		return segmentedControlGroupKeyProperty;
	}
	
	/**
	 * Same 'Formula' test as segmentedControlFormulaItems, but it passes 2 where that one passes
	 * 10.
	 */
	public static PropertyDescription segmentedControlGlobalItems() {   
		if (segmentedControlGlobalItems == null) {
			segmentedControlGlobalItems = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "SegmentedControlGlobalItems", StringTable.getString("Form", "ComboBoxGlobalItems"),
					2,  "SegmentedControlSourceType=='Formula'", true, false);
		}
		return segmentedControlGlobalItems;
	}
	
	/**
	 * The name is 'IconIcon', but the text comes from 'Icon', the key textIcon and scoreBarIcon
	 * also use.
	 */
	public static PropertyDescription iconIcon(String key) {
		return iconIcon = new PropertyDescription(key, PropGroupType.ControlSection, "IconIcon", StringTable.getString("Form", "Icon"), 2, "", true, true);
	}

	/**
	 * The method is iconRUL, but the name and text key are 'IconURL'.
	 */
	public static PropertyDescription iconRUL(String key) {
		return iconRUL = new PropertyDescription(key, PropGroupType.ControlSection, "IconURL", StringTable.getString("Form", "IconURL"), 2, "", true, true);
	}

	public static PropertyDescription imageButtonIcon(String key) {
		return imageButtonIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ButtonIcon", StringTable.getString("Form", "ButtonIcon"), 2, "", true, true);
	}

	/**
	 * Reuses the name 'OnClick' but passes 2, where onClick passes 10.
	 */
	public static PropertyDescription imageButtonOnClick(String key) {
		return imageButtonOnClick = new PropertyDescription(key, PropGroupType.ControlSection, "OnClick", StringTable.getString("Form", "OnClick"), 2, "", true, false);
	}

	public static PropertyDescription imageButtonType(String key) {
		return imageButtonType = new PropertyDescription(key, PropGroupType.ControlSection, "ButtonType", StringTable.getString("Form", "ButtonType"), 2, "", true, false);
	}

	/**
	 * Cached. The name is the plain 'Source'.
	 */
	public static PropertyDescription flatCanvasSource() {
		if (flatCanvasSource == null) {
			flatCanvasSource = new PropertyDescription(PropGroupType.Component, PropGroupType.ControlSection, "Source", StringTable.getString("Form", "Source"), 2, "", true, true);
		}
		return flatCanvasSource;
	}

	/**
	 * Its name Style is tested by comboxBoxEditType ('Pop') and comboxBoxColumnCount ('Tiled'). A
	 * Style of 'Pop' makes only the first condition true.
	 */
	public static PropertyDescription comboxBoxStyle(String key) {
		return comboxBoxStyle = new PropertyDescription(key, PropGroupType.ControlSection, "Style", StringTable.getString("Form", "Style"), 2, "", true, false);
	}

	public static PropertyDescription comboxBoxEditType(String key) {
		return comboxBoxEditType = new PropertyDescription(key, PropGroupType.ControlSection, "EditType", StringTable.getString("Form", "EditType"), 2, "Style=='Pop'", true,
				false);
	}

	public static PropertyDescription comboxBoxColumnCount(String key) {
		return comboxBoxColumnCount = new PropertyDescription(key, PropGroupType.ControlSection, "ColumnCount", StringTable.getString("Form", "ColumnCount"), 1, "Style=='Tiled'",
				true, true);
	}

	public static PropertyDescription comboxBoxPopAnim(String key) {
		return comboxBoxPopAnim = new PropertyDescription(key, PropGroupType.ControlSection, "PopAnim", StringTable.getString("Form", "PopAnim"), 2, "", true, true);
	}

	/**
	 * The name ItemKeySourceType appears in no condition string in this class.
	 */
	public static PropertyDescription dictItemKeySourceType(String key) {
		return dictItemKeySourceType = new PropertyDescription(key, PropGroupType.ControlSection, "ItemKeySourceType", StringTable.getString("Form", "ItemKeySourceType"), 2, "", true,
				false);
	}

	public static PropertyDescription dictItemKeySource(String key) {
		return dictItemKeySource = new PropertyDescription(key, PropGroupType.ControlSection, "ItemKeySource", StringTable.getString("Form", "ItemKeySource"), 2, "", true, true);
	}

	public static PropertyDescription dictPromptText(String key) {
		return dictPromptText = new PropertyDescription(key, PropGroupType.ControlSection, "DictPromptText", StringTable.getString("Form", "DictPromptText"), 2, "", true, true);
	}

	public static PropertyDescription dictEditable(String key) {
		return dictEditable = new PropertyDescription(key, PropGroupType.ControlSection, "Editable", StringTable.getString("Form", "Editable"), 6, "", true, false);
	}

	/**
	 * Rebuilt per key with 6, an empty condition and a false last flag.
	 */
	public static PropertyDescription labelSingleLine(String key) {
		return labelSingleLine = new PropertyDescription(key, PropGroupType.ControlSection, "SingleLine", StringTable.getString("Form", "SingleLine"), 6, "", true, false);
	}

	public static PropertyDescription labelLineBreakMode(String key) {
		return labelLineBreakMode = new PropertyDescription(key, PropGroupType.ControlSection, "LineBreakMode", StringTable.getString("Form", "LineBreakMode"), 2, "", true, false);
	}

	public static PropertyDescription imageUploadProgress(String key) {
		return imageUploadProgress = new PropertyDescription(key, PropGroupType.ControlSection, "UploadProgress", StringTable.getString("Form", "UploadProgress"), 2, "", true,
				false);
	}

	public static PropertyDescription imageShowThumbnail(String key) {
		return imageShowThumbnail = new PropertyDescription(key, PropGroupType.ControlSection, "ShowThumbnail", StringTable.getString("Form", "ShowThumbnail"), 6, "", true, false);
	}

	public static PropertyDescription imageOptiMode(String key) {
		return imageOptiMode = new PropertyDescription(key, PropGroupType.ControlSection, "OptiMode", StringTable.getString("Form", "OptiMode"), 2, "", true, false);
	}

	public static PropertyDescription maskImage(String key) {
		return maskImage = new PropertyDescription(key, PropGroupType.ControlSection, "MaskImage", StringTable.getString("Form", "MaskImage"), 2, "", true, true);
	}

	public static PropertyDescription imageViewOpt(String key) {
		return imageViewOpt = new PropertyDescription(key, PropGroupType.ControlSection, "ViewOpt", StringTable.getString("Form", "ViewOpt"), 2, "", true, false);
	}

	public static PropertyDescription imageViewMode(String key) {
		return imageViewMode = new PropertyDescription(key, PropGroupType.ControlSection, "ViewMode", StringTable.getString("Form", "ViewMode"), 2, "", true, false);
	}

	public static PropertyDescription imageFileName(String key) {
		return imageFileName = new PropertyDescription(key, PropGroupType.ControlSection, "FileName", StringTable.getString("Form", "FileName"), 2, "", true, true);
	}

	public static PropertyDescription radius(String key) {
		return radius = new PropertyDescription(key, PropGroupType.ControlSection, "Radius", StringTable.getString("Form", "Radius"), 1, "", true, true);
	}

	/**
	 * Passes 1, while the other image-related methods near it pass 2 or 6.
	 */
	public static PropertyDescription promptImage(String key) {
		return promptImage = new PropertyDescription(key, PropGroupType.ControlSection, "PromptImage", StringTable.getString("Form", "PromptImage"), 1, "", true, true);
	}

	/**
	 * Key-based chart settings, separate from the cached chart group above.
	 */
	public static PropertyDescription chartHasAnimation(String key) {
		return chartHasAnimation = new PropertyDescription(key, PropGroupType.ControlSection, "HasAnimation", StringTable.getString("Form", "HasAnimation"), 6, "", true, false);
	}

	public static PropertyDescription chartFill(String key) {
		return chartFill = new PropertyDescription(key, PropGroupType.ControlSection, "ChartFill", StringTable.getString("Form", "ChartFill"), 6, "", true, false);
	}

	public static PropertyDescription chartShowValues(String key) {
		return chartShowValues = new PropertyDescription(key, PropGroupType.ControlSection, "ShowValues", StringTable.getString("Form", "ShowValues"), 6, "", true, false);
	}

	/**
	 * Rebuilt per key with 6 and an empty condition.
	 */
	public static PropertyDescription editorSafeInput(String key) {
		return editorSafeInput = new PropertyDescription(key, PropGroupType.ControlSection, "SafeInput", StringTable.getString("Form", "SafeInput"), 6, "", true, false);
	}

	/**
	 * The property names 'WebBroswerSourceType' and 'WebBroswerUrlPrefix' are spelled as they are
	 * written here.
	 */
	public static PropertyDescription webbroswerSourceType(String key) {
		return webbroswerSourceType = new PropertyDescription(key, PropGroupType.ControlSection, "WebBroswerSourceType", StringTable.getString("Form", "WebBroswerSourceType"), 2, "",
				true, false);
	}

	public static PropertyDescription webbroswerUrlPrefix(String key) {
		return webbroswerUrlPrefix = new PropertyDescription(key, PropGroupType.ControlSection, "WebBroswerUrlPrefix", StringTable.getString("Form", "WebBroswerUrlPrefix"), 2, "", true,
				false);
	}

	/**
	 * The name is 'IconLocation'. It passes true as the last flag, where checkBoxIconLocation
	 * passes false.
	 */
	public static PropertyDescription buttonIconLocation(String key) {
		return buttonIconLocation = new PropertyDescription(key, PropGroupType.ControlSection, "IconLocation", StringTable.getString("Form", "IconLocation"), 2, "", true, true);
	}

	public static PropertyDescription buttonOnlyIcon(String key) {
		return buttonOnlyIcon = new PropertyDescription(key, PropGroupType.ControlSection, "OnlyIcon", StringTable.getString("Form", "OnlyIcon"), 2, "", true, true);
	}

	/**
	 * Assigns the public itemsDependency field, so other code reading that field sees the
	 * description from the latest call.
	 */
	public static PropertyDescription itemsDependency(String key) {
		return itemsDependency = new PropertyDescription(key, PropGroupType.ControlSection, "ItemsDependency", StringTable.getString("Form", "ItemsDependency"), 2, "", true,
				true);
	}

	/**
	 * The name 'Icon' is shared with scoreBarIcon. The condition covers TextArea, TextEditor,
	 * PasswordEditor and TextButton on ControlType or GridCellType; the two literals are joined
	 * into one string at compile time.
	 */
	public static PropertyDescription textIcon(String key) {
		return textIcon = new PropertyDescription(key, PropGroupType.ControlSection, "Icon", StringTable.getString("Form", "Icon"), 2,
				"ControlType=='TextArea' || GridCellType=='TextArea' || ControlType=='TextEditor' || GridCellType=='TextEditor' || "
				+ "ControlType=='PasswordEditor' || GridCellType=='PasswordEditor' || ControlType=='TextButton' || GridCellType=='TextButton'", true, true);
	}

	/**
	 * Same condition as textIcon and embedTextColor, but it passes 1 where they pass 2.
	 */
	public static PropertyDescription embedTextSize(String key) {
		return embedTextSize = new PropertyDescription(key, PropGroupType.ControlSection, "EmbedTextSize", StringTable.getString("Form", "EmbedTextSize"), 1,
				"ControlType=='TextArea' || GridCellType=='TextArea' || ControlType=='TextEditor' || GridCellType=='TextEditor' || " + 
				"ControlType=='PasswordEditor' || GridCellType=='PasswordEditor' || ControlType=='TextButton' || GridCellType=='TextButton'", true , true );
	}

	public static PropertyDescription embedTextColor(String key) {
		return embedTextColor = new PropertyDescription(key, PropGroupType.ControlSection, "EmbedTextColor", StringTable.getString("Form", "EmbedTextColor"), 2,
				"ControlType=='TextArea' || GridCellType=='TextArea' || ControlType=='TextEditor' || GridCellType=='TextEditor' || " + 
				"ControlType=='PasswordEditor' || GridCellType=='PasswordEditor' || ControlType=='TextButton' || GridCellType=='TextButton'", true , true );
	}

	/**
	 * Adds NumberInfoEditor and NumberEditor to textIcon's set. ControlType 'NumberEditor' gives
	 * true here and false for textIcon.
	 */
	public static PropertyDescription imeOptions(String key) {
		return imeOptions = new PropertyDescription(key, PropGroupType.ControlSection, "ImeOptions", StringTable.getString("Form", "ImeOptions"), 1,
				"ControlType=='TextArea' || GridCellType=='TextArea' || ControlType=='TextEditor' || GridCellType=='TextEditor' || ControlType=='TextButton' || GridCellType=='TextButton' || " + 
				"ControlType=='PasswordEditor' || GridCellType=='PasswordEditor' || ControlType=='NumberInfoEditor' || GridCellType=='NumberInfoEditor' || ControlType=='NumberEditor' || GridCellType=='NumberEditor'", true , true );
	}
	
	/**
	 * Covers the same types as imeOptions, listed in another order, and passes 10.
	 */
	public static PropertyDescription onFocus(String key) {
		return onFocus = new PropertyDescription(key, PropGroupType.ControlSection, "OnFocus", StringTable.getString("Form", "OnFocus"), 10,
				"ControlType=='TextArea' || GridCellType=='TextArea' || ControlType=='TextEditor' || GridCellType=='TextEditor' || ControlType=='PasswordEditor' || GridCellType=='PasswordEditor' || " + 
				"ControlType=='TextButton' || GridCellType=='TextButton' || ControlType=='NumberInfoEditor' || GridCellType=='NumberInfoEditor' || ControlType=='NumberEditor' || GridCellType=='NumberEditor'", true , true );
	}

	/**
	 * Passes 4, like scoreBarSelectIcon, with an empty condition.
	 */
	public static PropertyDescription scoreBarCount(String key) {
		return scoreBarCount = new PropertyDescription(key, PropGroupType.ControlSection, "ScoreBarCount", StringTable.getString("Form", "ScoreBarCount"), 4,"", true , true );
	}

	/**
	 * Uses the name 'Icon' and passes 2, while scoreBarSelectIcon passes 4.
	 */
	public static PropertyDescription scoreBarIcon(String key) {
		return scoreBarIcon = new PropertyDescription(key, PropGroupType.ControlSection, "Icon", StringTable.getString("Form", "Icon"), 2,"", true , true );
	}

	public static PropertyDescription scoreBarSelectIcon(String key) {
		return scoreBarSelectIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ScoreBarSelectIcon", StringTable.getString("Form", "ScoreBarSelectIcon"), 4,"", true , true );
	}

	/**
	 * Passes 6 with true as the last flag.
	 */
	public static PropertyDescription scoreBarSupportHalf(String key) {
		return scoreBarSupportHalf = new PropertyDescription(key, PropGroupType.ControlSection, "ScoreBarSupportHalf", StringTable.getString("Form", "ScoreBarSupportHalf"), 6,"", true , true );
	}

	/**
	 * Rebuilt per key with a false last flag. Unlike the other SourceType properties here, no
	 * condition string in this class tests its name.
	 */
	public static PropertyDescription progressIndicatorSourceType(String key) {
		return progressIndicatorSourceType = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorSourceType", StringTable.getString("Form", "ProgressIndicatorSourceType"), 2,"", true , false );
	}

	/**
	 * The name is the plain 'Orientation'.
	 */
	public static PropertyDescription progressIndicatorOrientation(String key) {
		return progressIndicatorOrientation = new PropertyDescription(key, PropGroupType.ControlSection, "Orientation", StringTable.getString("Form", "Orientation"), 2,"", true , false );
	}

	public static PropertyDescription progressIndicatorCompletedIcon(String key) {
		return progressIndicatorCompletedIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorCompletedIcon", StringTable.getString("Form", "ProgressIndicatorCompletedIcon"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorAttentionIcon(String key) {
		return progressIndicatorAttentionIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorAttentionIcon", StringTable.getString("Form", "ProgressIndicatorAttentionIcon"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorDefaultIcon(String key) {
		return progressIndicatorDefaultIcon = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorDefaultIcon", StringTable.getString("Form", "ProgressIndicatorDefaultIcon"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorUnCompletedLineColor(String key) {
		return progressIndicatorUnCompletedLineColor = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorUnCompletedLineColor", 
				StringTable.getString("Form", "ProgressIndicatorUnCompletedLineColor"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorCompletedLineColor(String key) {
		return progressIndicatorCompletedLineColor = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorCompletedLineColor", 
				StringTable.getString("Form", "ProgressIndicatorCompletedLineColor"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorUnCompletedTextColor(String key) {
		return progressIndicatorUnCompletedTextColor = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorUnCompletedTextColor", 
				StringTable.getString("Form", "ProgressIndicatorUnCompletedTextColor"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorCompletedTextColor(String key) {
		return progressIndicatorCompletedTextColor = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorCompletedTextColor", 
				StringTable.getString("Form", "ProgressIndicatorCompletedTextColor"), 2, "", true , true );
	}

	public static PropertyDescription progressIndicatorReverseDraw(String key) {
		return progressIndicatorReverseDraw = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorReverseDraw", 
				StringTable.getString("Form", "ProgressIndicatorReverseDraw"), 6, "", true , false );
	}

	/**
	 * Placed in DataBindingSection. Its name ProgressIndicatorTableKey is the extra trailing
	 * argument of the three column-key methods below.
	 */
	public static PropertyDescription progressIndicatorTableKey(String key) {
		return progressIndicatorTableKey = new PropertyDescription(key, PropGroupType.DataBindingSection, "ProgressIndicatorTableKey", 
				StringTable.getString("Form", "ProgressIndicatorTableKey"), 2, "", true , true );
	}

	/**
	 * The ninth argument "ProgressIndicatorTableKey" names the description built by
	 * progressIndicatorTableKey. The message and date-time column methods pass the same string.
	 */
	public static PropertyDescription progressIndicatorTitleColumnKey(String key) {
		return progressIndicatorTitleColumnKey = new PropertyDescription(key, PropGroupType.DataBindingSection, "ProgressIndicatorTitleColumnKey", 
				StringTable.getString("Form", "ProgressIndicatorTitleColumnKey"), 2, "", true , true, "ProgressIndicatorTableKey" );
	}

	public static PropertyDescription progressIndicatorMessageColumnKey(String key) {
		return progressIndicatorMessageColumnKey = new PropertyDescription(key, PropGroupType.DataBindingSection, "ProgressIndicatorMessageColumnKey", 
				StringTable.getString("Form", "ProgressIndicatorMessageColumnKey"), 2, "", true , true, "ProgressIndicatorTableKey" );
	}

	public static PropertyDescription progressIndicatorDateTimeColumnKey(String key) {
		return progressIndicatorDateTimeColumnKey = new PropertyDescription(key, PropGroupType.DataBindingSection, "ProgressIndicatorDateTimeColumnKey", 
				StringTable.getString("Form", "ProgressIndicatorDateTimeColumnKey"), 2, "", true , true, "ProgressIndicatorTableKey" );
	}

	public static PropertyDescription progressIndicatorIsScroll(String key) {
		return progressIndicatorIsScroll = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorIsScroll", 
				StringTable.getString("Form", "ProgressIndicatorIsScroll"), 6, "", true , false );
	}

	/**
	 * Passes 10 with a false last flag, in ControlSection.
	 */
	public static PropertyDescription progressIndicatorItemCollection(String key) {
		return progressIndicatorItemCollection = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressIndicatorItemCollection", 
				StringTable.getString("Form", "ProgressIndicatorItemCollection"), 10, "", true , false );
	}

	/**
	 * The progress bar methods pass 2 for style and colours, 1 for positions and step, and 6 for
	 * Dynamic and Repeat.
	 */
	public static PropertyDescription progressBarStyle(String key) {
		return progressBarStyle = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarStyle", 
				StringTable.getString("Form", "ProgressBarStyle"), 2, "", true , false );
	}

	public static PropertyDescription progressBarMaxPos(String key) {
		return progressBarMaxPos = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarMaxPos", 
				StringTable.getString("Form", "ProgressBarMaxPos"), 1, "", true , true );
	}

	public static PropertyDescription progressBarMinPos(String key) {
		return progressBarMinPos = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarMinPos", 
				StringTable.getString("Form", "ProgressBarMinPos"), 1, "", true , true );
	}

	public static PropertyDescription progressBarStepValue(String key) {
		return progressBarStepValue = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarStepValue", 
				StringTable.getString("Form", "ProgressBarStepValue"), 1, "", true , true );
	}

	public static PropertyDescription progressBarDynamic(String key) {
		return progressBarDynamic = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarDynamic", 
				StringTable.getString("Form", "ProgressBarDynamic"), 6, "", true , false );
	}

	public static PropertyDescription progressBarBarColor(String key) {
		return progressBarBarColor = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarBarColor", 
				StringTable.getString("Form", "ProgressBarBarColor"), 2, "", true , false );
	}

	public static PropertyDescription progressBarProgressColor(String key) {
		return progressBarProgressColor = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarProgressColor", 
				StringTable.getString("Form", "ProgressBarProgressColor"), 2, "", true , false );
	}

	public static PropertyDescription progressBarRepeat(String key) {
		return progressBarRepeat = new PropertyDescription(key, PropGroupType.ControlSection, "ProgressBarRepeat", 
				StringTable.getString("Form", "ProgressBarRepeat"), 6, "", true , false );
	}

	/**
	 * Passes 10 with both flags false, as indicatorHeight does.
	 */
	public static PropertyDescription shrinkViewToolBarHeight(String key) {
		return shrinkViewToolBarHeight = new PropertyDescription(key, PropGroupType.ControlSection, "ShrinkViewToolBarHeight", 
				StringTable.getString("Form", "ShrinkViewToolBarHeight"), 10, "", false , false );
	}

	public static PropertyDescription shrinkViewToolBarBackColor(String key) {
		return shrinkViewToolBarBackColor = new PropertyDescription(key, PropGroupType.ControlSection, "ShrinkViewToolBarBackColor", 
				StringTable.getString("Form", "ShrinkViewToolBarBackColor"), 2, "", true , false );
	}

	/**
	 * The count-down methods pass 2, 1 or 6. OnFinish and OnClick pass 2 with a true last flag,
	 * unlike onClick's 10 and false.
	 */
	public static PropertyDescription countDownViewStyle(String key) {
		return countDownViewStyle = new PropertyDescription(key, PropGroupType.ControlSection, "CountDownViewStyle", 
				StringTable.getString("Form", "CountDownViewStyle"), 2, "", true , false );
	}

	public static PropertyDescription countDownViewStepper(String key) {
		return countDownViewStepper = new PropertyDescription(key, PropGroupType.ControlSection, "CountDownViewStepper", 
				StringTable.getString("Form", "CountDownViewStepper"), 1, "", true , true );
	}

	public static PropertyDescription countDownViewMaxTime(String key) {
		return countDownViewMaxTime = new PropertyDescription(key, PropGroupType.ControlSection, "CountDownViewMaxTime", 
				StringTable.getString("Form", "CountDownViewMaxTime"), 1, "", true , true );
	}

	public static PropertyDescription countDownViewRepeat(String key) {
		return countDownViewRepeat = new PropertyDescription(key, PropGroupType.ControlSection, "CountDownViewRepeat", 
				StringTable.getString("Form", "CountDownViewRepeat"), 6, "", true , false );
	}

	public static PropertyDescription countDownViewOnFinish(String key) {
		return countDownViewOnFinish = new PropertyDescription(key, PropGroupType.ControlSection, "CountDownViewOnFinish", 
				StringTable.getString("Form", "CountDownViewOnFinish"), 2, "", true , true );
	}

	public static PropertyDescription countDownViewOnClick(String key) {
		return countDownViewOnClick = new PropertyDescription(key, PropGroupType.ControlSection, "CountDownViewOnClick", 
				StringTable.getString("Form", "CountDownViewOnClick"), 2, "", true , true );
	}

	/**
	 * Style and SlidPosition pass 2 with a false last flag.
	 */
	public static PropertyDescription slidingLayoutPanelStyle(String key) {
		return slidingLayoutPanelStyle = new PropertyDescription(key, PropGroupType.ControlSection, "SlidingLayoutPanelStyle", 
				StringTable.getString("Form", "SlidingLayoutPanelStyle"), 2, "", true , false );
	}

	public static PropertyDescription slidingLayoutPanelSlidPosition(String key) {
		return slidingLayoutPanelSlidPosition = new PropertyDescription(key, PropGroupType.ControlSection, "SlidingLayoutPanelSlidPosition", 
				StringTable.getString("Form", "SlidingLayoutPanelSlidPosition"), 2, "", true , false );
	}

	/**
	 * The left and right widths pass 10 with both flags false.
	 */
	public static PropertyDescription slidingLayoutPanelLeftWidth(String key) {
		return slidingLayoutPanelLeftWidth = new PropertyDescription(key, PropGroupType.ControlSection, "SlidingLayoutPanelLeftWidth", 
				StringTable.getString("Form", "SlidingLayoutPanelLeftWidth"), 10, "", false , false );
	}

	public static PropertyDescription slidingLayoutPanelRightWidth(String key) {
		return slidingLayoutPanelRightWidth = new PropertyDescription(key, PropGroupType.ControlSection, "SlidingLayoutPanelRightWidth", 
				StringTable.getString("Form", "SlidingLayoutPanelRightWidth"), 10, "", false , false );
	}

	/**
	 * The name and text key are 'ImageListItems'. It passes 10 with true flags.
	 */
	public static PropertyDescription imageListImageItem(String key) {
		return imageListImageItem = new PropertyDescription(key, PropGroupType.ControlSection, "ImageListItems", 
				StringTable.getString("Form", "ImageListItems"), 10, "", true , true );
	}
}
