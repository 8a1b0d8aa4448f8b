/*
 * Holds how a form control binds to data: table and column keys, a required flag, default values,
 * dependency and check rule strings, error text, three icons, and script hooks for value and text
 * changes, validation and a value change action. Some hooks exist both as plain text and as a
 * MetaBaseScript node, and for those the getters prefer the node's content. While metadata is
 * read, createChildMetaObject makes a script node for each recognised child element. doPostProcess
 * later fills empty icons from the project mobile definition and then the solution one, and merge
 * copies another binding's values into fields that are still null. clone builds its copy through
 * the setters, in an order that keeps each text and node pair consistent.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.form.MetaFormMergeHandler;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

import java.util.HashMap;
import java.util.LinkedList;

public class MetaDataBinding extends AbstractMetaObject implements IPropertyMerger<MetaDataBinding> {
	public final static String TAG_NAME = "DataBinding";

	/**
	 * @MM_ASSIGN(MM_TABLE_KEY)
	 * @MM_RETURN(MM_TABLE_KEY)
	 */
	private String tableKey = "";
	/**
	 * @MM_ASSIGN(MM_COLUMN_KEY)
	 * @MM_RETURN(MM_COLUMN_KEY)
	 * @ColumnKeys
	 */
	private String columnKey = "";
	/**
	 * @MM_ASSIGN(MM_BOOLEAN_DEF1)
	 * @MM_RETURN(MM_BOOLEAN_DEF1)
	 */
	private Boolean isRequired = false;

	/**
	 * @MM_ASSIGN(MM_VALUE_VALIDATION)
	 * @MM_RETURN(MM_VALUE_VALIDATION)
	 */
	private MetaBaseScript valueValidation = null;
	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGING)
	 * @MM_RETURN(MM_VALUE_CHANGING)
	 */
	private String valueChanging = "";
	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGING)
	 * @MM_RETURN(MM_VALUE_CHANGING)
	 */
	private MetaBaseScript valueChangingNode = null;
	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGED)
	 * @MM_RETURN(MM_VALUE_CHANGED)
	 */
	private String valueChanged = "";
	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGED)
	 * @MM_RETURN(MM_VALUE_CHANGED)
	 */
	private MetaBaseScript valueChangedNode = null;
	/**
	 * @MM_ASSIGN(MM_TEXT_CHANGED)
	 * @MM_RETURN(MM_TEXT_CHANGED)
	 */
	private MetaBaseScript textChangedNode = null;
	/**
	 * @MM_ASSIGN(MM_DEFAULT_VALUE)
	 * @MM_RETURN(MM_DEFAULT_VALUE)
	 */
	private String defaultValue = "";

	/**
	 * @MM_ASSIGN(MM_DEFAULT_VALUE)
	 * @MM_RETURN(MM_DEFAULT_VALUE)
	 */
	private String defaultFormulaValue = "";

	/**
	 * @MM_ASSIGN(MM_VALUE_DEPENDENCY)
	 * @MM_RETURN(MM_VALUE_DEPENDENCY)
	 */
	private String valueDependency = "";
	/**
	 * @MM_ASSIGN(MM_CHECK_RULE)
	 * @MM_RETURN(MM_CHECK_RULE)
	 */
	private String checkRule = "";
	/**
	 * Script form of the check rule. While it is non-null, getCheckRule returns its content
	 * whatever the checkRule text holds.
	 */
	private MetaBaseScript checkRuleNode = null;
	/**
	 * Plain text with no node counterpart. merge does not copy it, but clone does.
	 */
	private String levelSum = "";
	/**
	 * Script for the ValueChangeAction child element. It has no text counterpart, and
	 * getValueChangeAction reads its content.
	 */
	private MetaBaseScript valueChangeActionNode = null;
	/**
	 * merge leaves this map alone. clone gives the copy a new map holding the same entries.
	 */
	private HashMap<String, Object> extendJson = new HashMap<String, Object>();
	/**
	 * @MM_ASSIGN(MM_ERROR_INFO)
	 * @MM_RETURN(MM_ERROR_INFO)
	 */
	private String errorInfo = "";
	/**
	 * @MM_ASSIGN(MM_ERROR_STRING_ID)
	 * @MM_RETURN(MM_ERROR_STRING_ID)
	 */
	private String errorStringID = "";
	/**
	 * @MM_ASSIGN(MM_CHECK_DEPENDENCY)
	 * @MM_RETURN(MM_CHECK_DEPENDENCY)
	 */
	private String checkDependency = "";

	/**
	 * @MM_ASSIGN_FROM(MobileDef)
	 * @MM_RETURN_FROM(MobileDef)
	 */
	private String requiredIcon = "";
	
	/**
	 * @MM_ASSIGN_FROM(MobileDef)
	 * @MM_RETURN_FROM(MobileDef)
	 */
	private String checkRulePassIcon = "";

	/**
	 * @MM_ASSIGN_FROM(MobileDef)
	 * @MM_RETURN_FROM(MobileDef)
	 */
	private String checkRuleErrorIcon = "";

	/**
	 * @MM_ASSIGN(MM_TABLE_KEY)
	 */
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * @MM_RETURN(MM_TABLE_KEY)
	 */
	public String getTableKey() {
		return this.tableKey;
	}

	/**
	 * @MM_ASSIGN(MM_COLUMN_KEY)
	 */
	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	/**
	 * @MM_RETURN(MM_COLUMN_KEY)
	 */
	public String getColumnKey() {
		return this.columnKey;
	}

	/**
	 * @MM_ASSIGN(MM_BOOLEAN_DEF1)
	 */
	public void setRequired(Boolean isRequired) {
		// Null is allowed and means unset. isRequired reports null as false, and merge replaces
		// null with the other binding's value.
		this.isRequired = isRequired;
	}

	/**
	 * @MM_RETURN(MM_BOOLEAN_DEF1)
	 */
	public boolean isRequired() {
		// Unboxes behind a null guard, so an unset flag reads as false rather than throwing.
		return this.isRequired == null ? false : this.isRequired;
	}

	/**
	 * @MM_ASSIGN(MM_VALUE_VALIDATION)
	 */
	public void setValueValidation(MetaBaseScript valueValidation) {
		this.valueValidation = valueValidation;
	}

	/**
	 * @MM_RETURN(MM_VALUE_VALIDATION)
	 */
	public MetaBaseScript getValueValidation() {
		return this.valueValidation;
	}

	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGING)
	 */
	public void setValueChanging(String valueChanging) {
		this.valueChanging = valueChanging;
		// Null or empty text drops the node, so getValueChanging then falls back to this text
		// instead of returning the old script's content.
		if (valueChanging == null || valueChanging.isEmpty()) {
			this.valueChangingNode = null;
		} else {
			// An existing node is reused and only its content is replaced. For example,
			// setValueChanging("a") makes getValueChanging() return "a" through the node.
			if (this.valueChangingNode == null) {
				this.valueChangingNode = new MetaBaseScript("ValueChanging");
			}
			this.valueChangingNode.setContent(valueChanging);
		}
	}

	/**
	 * @MM_RETURN(MM_VALUE_CHANGING)
	 */
	public String getValueChanging() {
		// Node content wins over the stored text because setValueChangingNode and
		// createChildMetaObject can replace the node without updating the text.
		if (this.valueChangingNode != null) {
			return this.valueChangingNode.getContent();
		} else {
			return this.valueChanging;
		}

	}

	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGING)
	 */
	public void setValueChangingNode(MetaBaseScript valueChangingNode) {
		// Replaces the node and leaves the text alone. Passing null makes getValueChanging fall
		// back to the text.
		this.valueChangingNode = valueChangingNode;
	}

	/**
	 * @MM_RETURN(MM_VALUE_CHANGING)
	 */
	public MetaBaseScript getValueChangingNode() {
		return this.valueChangingNode;
	}

	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGED)
	 */
	public void setValueChanged(String valueChanged) {
		this.valueChanged = valueChanged;
		// Same rule as setValueChanging: null or empty text drops the node, and any other text
		// creates the node if needed and sets its content.
		if (valueChanged == null || valueChanged.isEmpty()) {
			this.valueChangedNode = null;
		} else {
			if (this.valueChangedNode == null) {
				this.valueChangedNode = new MetaBaseScript("ValueChanged");
			}
			this.valueChangedNode.setContent(valueChanged);
		}
	}

	/**
	 * @MM_RETURN(MM_VALUE_CHANGED)
	 */
	public String getValueChanged() {
		// Prefers the node's content over the text, just as getValueChanging does.
		if (this.valueChangedNode != null) {
			return this.valueChangedNode.getContent();
		} else {
			return this.valueChanged;
		}
	}

	/**
	 * @MM_ASSIGN(MM_VALUE_CHANGED)
	 */
	public void setValueChangedNode(MetaBaseScript valueChangedNode) {
		this.valueChangedNode = valueChangedNode;
	}

	/**
	 * @MM_RETURN(MM_VALUE_CHANGED)
	 */
	public MetaBaseScript getValueChangedNode() {
		return this.valueChangedNode;
	}

	/**
	 * @MM_ASSIGN(MM_TEXT_CHANGED)
	 */
	public void setTextChangedNode(MetaBaseScript textChangedNode) {
		this.textChangedNode = textChangedNode;
	}

	/**
	 * @MM_RETURN(MM_TEXT_CHANGED)
	 */
	public MetaBaseScript getTextChangedNode() {
		return this.textChangedNode;
	}

	/**
	 * The script run as the action of a value change (ValueChangeAction child); "" when none.
	 */
	public String getValueChangeAction() {
		return this.valueChangeActionNode == null ? "" : this.valueChangeActionNode.getContent();
	}

	public MetaBaseScript getValueChangeActionNode() {
		return this.valueChangeActionNode;
	}

	public void setValueChangeActionNode(MetaBaseScript valueChangeActionNode) {
		this.valueChangeActionNode = valueChangeActionNode;
	}

	/**
	 * Values an extension gives the binding on top of its own (e.g. "checkRule", "required");
	 * never null.
	 */
	public HashMap<String, Object> getExtendJson() {
		return this.extendJson;
	}

	public void setExtendJson(HashMap<String, Object> extendJson) {
		this.extendJson = extendJson == null ? new HashMap<String, Object>() : extendJson;
	}

	/**
	 * @MM_ASSIGN(MM_DEFAULT_VALUE)
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @MM_RETURN(MM_DEFAULT_VALUE)
	 */
	public String getDefaultValue() {
		return this.defaultValue;
	}

	/**
	 * @MM_ASSIGN(MM_DEFAULT_VALUE)
	 */
	public void setDefaultFormulaValue(String defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
	}

	/**
	 * @MM_RETURN(MM_DEFAULT_VALUE)
	 */
	public String getDefaultFormulaValue() {
		return this.defaultFormulaValue;
	}

	/**
	 * @MM_ASSIGN(MM_VALUE_DEPENDENCY)
	 */
	public void setValueDependency(String valueDependency) {
		this.valueDependency = valueDependency;
	}

	/**
	 * @MM_RETURN(MM_VALUE_DEPENDENCY)
	 */
	public String getValueDependency() {
		return this.valueDependency;
	}

	/**
	 * @MM_ASSIGN(MM_CHECK_RULE)
	 */
	public void setCheckRule(String checkRule) {
		// Writes only the text. While a check rule node exists, getCheckRule keeps returning the
		// node's content, so this text becomes visible only once the node is null.
		this.checkRule = checkRule;
	}

	/**
	 * @MM_RETURN(MM_CHECK_RULE)
	 */
	public String getCheckRule() {
		// Node content first, with the text as the fallback.
		if (this.checkRuleNode != null) {
			return this.checkRuleNode.getContent();
		}
		return this.checkRule;
	}

	/**
	 * The check rule as a script node (a CheckRule child); when set it stands in for the check
	 * rule text, null clears it.
	 */
	public void setCheckRuleNode(MetaBaseScript checkRuleNode) {
		this.checkRuleNode = checkRuleNode;
		// Clearing the node also blanks the text, so after setCheckRuleNode(null) getCheckRule
		// returns "" until setCheckRule is called.
		if (checkRuleNode == null) {
			this.checkRule = "";
		}
	}

	public MetaBaseScript getCheckRuleNode() {
		return this.checkRuleNode;
	}

	/**
	 * How the bound value sums up the levels of a tree (LevelSum attribute).
	 */
	public String getLevelSum() {
		return levelSum;
	}

	public void setLevelSum(String levelSum) {
		this.levelSum = levelSum;
	}

	/**
	 * @MM_ASSIGN(MM_ERROR_INFO)
	 */
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	/**
	 * @MM_RETURN(MM_ERROR_INFO)
	 */
	public String getErrorInfo() {
		return this.errorInfo;
	}

	/**
	 * @MM_ASSIGN(MM_CHECK_DEPENDENCY)
	 */
	public void setCheckDependency(String checkDependency) {
		this.checkDependency = checkDependency;
	}

	/**
	 * @MM_RETURN(MM_CHECK_DEPENDENCY)
	 */
	public String getCheckDependency() {
		return this.checkDependency;
	}

	/**
	 * @MM_ASSIGN(MM_ERROR_STRING_ID)
	 */
	public void setErrorStringID(String errorStringID) {
		this.errorStringID = errorStringID;
	}

	/**
	 * @MM_RETURN(MM_ERROR_STRING_ID)
	 */
	public String getErrorStringID() {
		return this.errorStringID;
	}
	
	/**
	 * @MM_ASSIGN(RequiredIcon)
	 */
	public void setRequiredIcon(String requiredIcon) {
		this.requiredIcon = requiredIcon;
	}
	
	/**
	 * @MM_RETURN(RequiredIcon)
	 */
	public String getRequiredIcon() {
		return this.requiredIcon;
	}
	
	/**
	 * @MM_ASSIGN(CheckRulePassIcon)
	 */
	public void setCheckRulePassIcon(String checkRulePassIcon) {
		this.checkRulePassIcon = checkRulePassIcon;
	}
	
	/**
	 * @MM_RETURN(CheckRulePassIcon)
	 */
	public String getCheckRulePassIcon() {
		return this.checkRulePassIcon;
	}
	
	/**
	 * @MM_ASSIGN(CheckRuleErrorIcon)
	 */
	public void setCheckRuleErrorIcon(String checkRuleErrorIcon) {
		this.checkRuleErrorIcon = checkRuleErrorIcon;
	}
	
	/**
	 * @MM_RETURN(CheckRuleErrorIcon)
	 */
	public String getCheckRuleErrorIcon() {
		return this.checkRuleErrorIcon;
	}

	public boolean hasDefValue() {
		// True when either default is non-empty. For example, defaultValue "" with
		// defaultFormulaValue "x" gives true, while both null or "" gives false.
		if ((this.defaultValue == null || this.defaultValue.isEmpty())
				&& (this.defaultFormulaValue == null || this.defaultFormulaValue.isEmpty())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Appends the script nodes that exist in the order ValueChanged, ValueChanging, TextChanged,
	 * CheckRule and ValueChangeAction, then appends valueValidation last in every case.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (this.valueChangedNode != null) {
			list.add(this.valueChangedNode);
		}
		if (this.valueChangingNode != null) {
			list.add(this.valueChangingNode);
		}
		if (this.textChangedNode != null) {
			list.add(this.textChangedNode);
		}
		if (this.checkRuleNode != null) {
			list.add(this.checkRuleNode);
		}
		if (this.valueChangeActionNode != null) {
			list.add(this.valueChangeActionNode);
		}
		list.add(this.valueValidation);
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object document, Object node, String nodeName,
			Object reader, int version) throws MetaException {
		// Called once per child element while reading. Each recognised name gets a fresh
		// MetaBaseScript that replaces any node already held and is returned for the reader to
		// fill; any other name returns null. Only nodeName is examined.
		AbstractMetaObject resultMetaObject = null;
		if ("ValueChanging".equals(nodeName)) {
			this.valueChangingNode = new MetaBaseScript("ValueChanging");
			resultMetaObject = this.valueChangingNode;
		} else if ("ValueChanged".equals(nodeName)) {
			this.valueChangedNode = new MetaBaseScript("ValueChanged");
			resultMetaObject = this.valueChangedNode;
		} else if ("TextChanged".equals(nodeName)) {
			this.textChangedNode = new MetaBaseScript("TextChanged");
			resultMetaObject = this.textChangedNode;
		} else if ("ValueChangeAction".equals(nodeName)) {
			this.valueChangeActionNode = new MetaBaseScript("ValueChangeAction");
			resultMetaObject = this.valueChangeActionNode;
		} else if ("CheckRule".equals(nodeName)) {
			this.checkRuleNode = new MetaBaseScript("CheckRule");
			resultMetaObject = this.checkRuleNode;
		} else if ("ValueValidation".equals(nodeName)) {
			this.valueValidation = new MetaBaseScript("ValueValidation");
			resultMetaObject = this.valueValidation;
		}
		return resultMetaObject;
	}

	public AbstractMetaObject clone() {
		// Builds the copy through the setters rather than copying fields, so the order of the
		// calls below matters.
		MetaDataBinding newObject = new MetaDataBinding();
		newObject.setTableKey(this.tableKey);
		newObject.setColumnKey(this.columnKey);
		newObject.setRequired(this.isRequired);
		newObject.setValueValidation(
				this.valueValidation == null ? null : (MetaBaseScript) this.valueValidation.clone());
		// setValueChanging may create a node from the text. The next call then overwrites that
		// node with a clone of this binding's node or with null, so the copy ends with exactly
		// this binding's text and node.
		newObject.setValueChanging(this.valueChanging);
		newObject.setValueChangingNode(
				this.valueChangingNode == null ? null : (MetaBaseScript) this.valueChangingNode.clone());
		// Same text-then-node order as for ValueChanging, so the cloned node or null replaces any
		// node made from the text.
		newObject.setValueChanged(this.valueChanged);
		newObject.setValueChangedNode(
				this.valueChangedNode == null ? null : (MetaBaseScript) this.valueChangedNode.clone());
		newObject.setTextChangedNode(
				this.textChangedNode == null ? null : (MetaBaseScript) this.textChangedNode.clone());
		newObject.setDefaultValue(this.defaultValue);
		newObject.setDefaultFormulaValue(this.defaultFormulaValue);
		newObject.setValueDependency(this.valueDependency);
		// The node is set before the text because setCheckRuleNode(null) blanks checkRule. Setting
		// the text afterwards keeps this binding's value.
		newObject.setCheckRuleNode(this.checkRuleNode == null ? null : (MetaBaseScript) this.checkRuleNode.clone());
		newObject.setCheckRule(this.checkRule);
		newObject.setLevelSum(this.levelSum);
		newObject.setValueChangeActionNode(
				this.valueChangeActionNode == null ? null : (MetaBaseScript) this.valueChangeActionNode.clone());
		// A new map with the same entries, so adding or removing keys on the copy leaves this map
		// unchanged. The entry values themselves are shared.
		newObject.setExtendJson(new HashMap<String, Object>(this.extendJson));
		newObject.setErrorInfo(this.errorInfo);
		newObject.setErrorStringID(this.errorStringID);
		newObject.setCheckDependency(this.checkDependency);
		newObject.setRequiredIcon(this.requiredIcon);
		newObject.setCheckRulePassIcon(this.checkRulePassIcon);
		newObject.setCheckRuleErrorIcon(this.checkRuleErrorIcon);
		return newObject;
	}

	public AbstractMetaObject newInstance() {
		// Returns a fresh binding with all fields at their defaults; nothing is copied.
		return new MetaDataBinding();
	}

	/**
	 * 判断是否绑定数据
	 */

	public boolean hasBinding() {
		// Both keys must be non-empty. A table key with an empty column key counts as unbound.
		return !this.tableKey.isEmpty() && !this.columnKey.isEmpty();
	}

	public MetaBaseScript ensureValueChangedNode() {
		// Creates the node on the first call and returns that same instance afterwards. The
		// valueChanged text is not updated.
		if (this.valueChangedNode == null) {
			this.valueChangedNode = new MetaBaseScript("ValueChanged");
		}

		return this.valueChangedNode;
	}

	public MetaBaseScript ensureTextChangedNode() {
		// Same lazy creation as ensureValueChangedNode, here for the TextChanged script.
		if (this.textChangedNode == null) {
			this.textChangedNode = new MetaBaseScript("TextChanged");
		}

		return this.textChangedNode;
	}

	public MetaBaseScript ensureValueChangingNode() {
		// Same lazy creation, here for the ValueChanging node. The valueChanging text is left
		// unchanged.
		if (this.valueChangingNode == null) {
			this.valueChangingNode = new MetaBaseScript("ValueChanging");
		}

		return this.valueChangingNode;
	}

	/**
	 * Runs after the superclass post-processing and fills each of the three icons only when it is
	 * null or empty. The project definition is tried first, then the solution one. For example,
	 * with requiredIcon "", the project giving "" and the solution giving "b", the icon becomes
	 * "b". An icon already set on the binding is kept.
	 */
	@Override
	public void doPostProcess(int createType, Callback<AbstractMetaObject, Boolean> filter) throws MetaException {
		super.doPostProcess(createType, filter);
		
		// Either definition may be null, and each one is checked before use.
		MetaMobileDef projectMobileDef = MetaFormMergeHandler.getInstance().getMobileDefInProject();
		MetaMobileDef solutionMobileDef = MetaFormMergeHandler.getInstance().getMobileDefInSolution();

		if (this.requiredIcon == null || this.requiredIcon.isEmpty()) {
			if (projectMobileDef != null) {
				this.requiredIcon = projectMobileDef.getRequiredIcon();
			}

			// The solution definition is consulted only when the project one is absent or gave
			// null or empty.
			if ((this.requiredIcon == null || this.requiredIcon.isEmpty()) && solutionMobileDef != null) {
				this.requiredIcon = solutionMobileDef.getRequiredIcon();
			}
		}
		
		if (this.checkRulePassIcon == null || this.checkRulePassIcon.isEmpty()) {
			if (projectMobileDef != null) {
				this.checkRulePassIcon = projectMobileDef.getCheckRulePassIcon();
			}

			if ((this.checkRulePassIcon == null || this.checkRulePassIcon.isEmpty()) && solutionMobileDef != null) {
				this.checkRulePassIcon = solutionMobileDef.getCheckRulePassIcon();
			}
		}
		
		if (this.checkRuleErrorIcon == null || this.checkRuleErrorIcon.isEmpty()) {
			if (projectMobileDef != null) {
				this.checkRuleErrorIcon = projectMobileDef.getCheckRuleErrorIcon();
			}

			if ((this.checkRuleErrorIcon == null || this.checkRuleErrorIcon.isEmpty()) && solutionMobileDef != null) {
				this.checkRuleErrorIcon = solutionMobileDef.getCheckRuleErrorIcon();
			}
		}		
	}

	/**
	 * Fills only the fields that are null in this binding. Fields at their "" default or holding
	 * any string keep this binding's value. levelSum, the check rule node, the value change action
	 * node and extendJson are not merged, and a null argument does nothing.
	 */
	@Override
	public void merge(MetaDataBinding metaDataBinding) {
		if (metaDataBinding == null) {
			return;
		}

		if (this.tableKey == null) {
			this.tableKey = metaDataBinding.getTableKey();
		}
		if (this.columnKey == null) {
			this.columnKey = metaDataBinding.getColumnKey();
		}
		if (this.isRequired == null) {
			// The other binding's isRequired() turns its own null into false, so this flag is
			// never null after the merge.
			this.isRequired = metaDataBinding.isRequired();
		}
		if (this.valueValidation == null) {
			this.valueValidation = metaDataBinding.getValueValidation();
		}
		if (this.valueChanging == null) {
			// Takes the other binding's getValueChanging result, which is its node's content when
			// it has a node. getValueChanged and getCheckRule below behave the same way.
			this.valueChanging = metaDataBinding.getValueChanging();
		}
		if (this.valueChangingNode == null) {
			this.valueChangingNode = metaDataBinding.getValueChangingNode();
		}
		if (this.valueChanged == null) {
			this.valueChanged = metaDataBinding.getValueChanged();
		}
		if (this.valueChangedNode == null) {
			this.valueChangedNode = metaDataBinding.getValueChangedNode();
		}
		if (this.textChangedNode == null) {
			this.textChangedNode = metaDataBinding.getTextChangedNode();
		}
		if (this.defaultValue == null) {
			this.defaultValue = metaDataBinding.getDefaultValue();
		}
		if (this.defaultFormulaValue == null) {
			this.defaultFormulaValue = metaDataBinding.getDefaultFormulaValue();
		}
		if (this.valueDependency == null) {
			this.valueDependency = metaDataBinding.getValueDependency();
		}
		if (this.checkRule == null) {
			this.checkRule = metaDataBinding.getCheckRule();
		}
		if (this.errorInfo == null) {
			this.errorInfo = metaDataBinding.getErrorInfo();
		}
		if (this.errorStringID == null) {
			this.errorStringID = metaDataBinding.getErrorStringID();
		}
		if (this.checkDependency == null) {
			this.checkDependency = metaDataBinding.getCheckDependency();
		}
		if (this.requiredIcon == null) {
			this.requiredIcon = metaDataBinding.getRequiredIcon();
		}
		if (this.checkRulePassIcon == null) {
			this.checkRulePassIcon = metaDataBinding.getCheckRulePassIcon();
		}
		if (this.checkRuleErrorIcon == null) {
			this.checkRuleErrorIcon = metaDataBinding.getCheckRuleErrorIcon();
		}		
	}

}
