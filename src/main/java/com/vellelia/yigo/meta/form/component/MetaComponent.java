/*
 * Describes one form component as loaded from the form file: the common layout, style, formula and
 * event settings live in fields here, while each subclass supplies its control type and a
 * properties object for kind-specific settings. During loading, createChildMetaObject builds the
 * nested objects (binding, format, font, custom parameters, scripts, condition, i18n) and hands
 * any other tag to the properties object; getChildMetaObjects and doPostProcess then walk those
 * same objects. The binding-related accessors read through dataBinding and return "" or null when
 * it is absent, while their setters create the binding on first use. merge fills null settings
 * from the extended component, and clone copies everything into a newInstance of the same
 * subclass.
 */
package com.vellelia.yigo.meta.form.component;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.Position;
import com.vellelia.yigo.common.def.VAlignment;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.i18n.MetaI18n;
import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;

import java.util.LinkedList;

/**
 * Base of every form component: key, caption, placement, size, spacing, style, the enable and
 * visible formulas, the data binding, the format, the font and the common event scripts. The
 * kind-specific settings live in the object returned by getProperties.
 */
public abstract class MetaComponent extends KeyPairMetaObject implements IPropertyMerger<MetaComponent> {
	/**
	 * Key and caption are protected so subclasses can read them directly; both start as "" rather
	 * than null, and merge only replaces null, so an unchanged "" is kept.
	 */
	protected String key = "";
	protected String caption = "";
	private String cssClass = "";
	private String formulaCaption = "";
	private String captionDependency = "";
	private String buddyKey = "";
	private String bindingCellKey = "";
	/**
	 * The grid cell starts at -1 for column and row until the loader or setX/setY sets it; the
	 * spans start at one cell each way.
	 */
	private int x = -1;
	private int y = -1;
	private int xSpan = 1;
	private int ySpan = 1;
	/**
	 * Position and the two alignments are stored as the int codes their parse methods return, so
	 * any comparison elsewhere has to use those codes, not the names.
	 */
	private int position = Position.parse("Static");
	/**
	 * Offsets for positioned layout, each -1 until set.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	/**
	 * Float and area hold the DirectionType codes parsed from the empty string and from null, the
	 * values kept when the form gives neither.
	 */
	private int floatType = DirectionType.parse("");
	private int area = DirectionType.parse(null);
	private int tabOrder = -1;
	/**
	 * The sizes stay null when not given, which is what lets merge take them from the extended
	 * component.
	 */
	private DefSize width = null;
	private DefSize height = null;
	private DefSize minHeight = null;
	private String padding = "";
	private String topPadding = "";
	private String rightPadding = "";
	private String bottomPadding = "";
	private String leftPadding = "";
	private String margin = "";
	private String topMargin = "";
	private String rightMargin = "";
	private String bottomMargin = "";
	private String leftMargin = "";
	private int hAlign = HAlignment.parse("Center");
	private int vAlign = VAlignment.parse("Top");
	private String borderColor = "";
	private String borderRadius = "";
	private String borderWidth = "";
	private String borderStyle = "";
	/**
	 * Weight is a primitive starting at 0, so merge never takes it from the extended component;
	 * clone copies it as is.
	 */
	private float weight = 0;
	/**
	 * The flags are boxed Booleans so that null can mark a value as unset for merge; asQuery,
	 * clearable and copyNew start with real values, while initEnable, initVisible, onlyShow,
	 * oneTimeCompute and disableKeyboard start null.
	 */
	private Boolean asQuery = false;
	private Boolean clearable = true;
	private Boolean copyNew = true;
	/**
	 * Enable and visible hold formula text; each has a matching dependency string, and all four
	 * start as "" and are merged one by one.
	 */
	private String enable = "";
	private String enableDependency = "";
	private String visible = "";
	private String visibleDependency = "";
	private String toolTip = "";
	/**
	 * Null here means the form gave no value, which callers can tell apart from an explicit true
	 * or false.
	 */
	private Boolean initEnable = null;
	private Boolean initVisible = null;
	private Boolean onlyShow = null;
	private String compStyle = "";
	private Boolean oneTimeCompute = null;
	/**
	 * Protected so subclasses can reach the binding; null means the component is not bound, and
	 * the binding accessors further down then return "" or null instead of failing.
	 */
	protected MetaDataBinding dataBinding = null;
	private MetaFormat format = null;
	private MetaFont font = null;
	private MetaCustomParaCollection customParaCollection = null;
	private MetaBaseScript onClick = null;
	private MetaBaseScript onFocus = null;
	private MetaBaseScript leave = null;
	private MetaBaseScript keyEnter = null;
	private MetaBaseScript activate = null;
	/**
	 * A non-null condition is what makes the component a query condition, which isCondition
	 * reports and needClean uses to keep the value.
	 */
	private MetaCondition condition = null;
	private MetaI18n i18n = null;
	private Boolean disableKeyboard = null;
	private String clickAnim = "";
	/**
	 * This flag and the primitive flags below it are copied by clone but never merged.
	 */
	private boolean buddy = false;
	private boolean extend = false;
	// set on the components under a sub-detail, naming the grid the sub-detail follows
	private boolean subDetail = false;
	private String parentGridKey = "";
	private boolean newExtField = false;
	// the user parameter (a ParameterID of the parameter file) the field reads its value from and/or writes it to
	private String parameterID = "";
	private boolean getParameter = false;
	private boolean setParameter = false;

	/**
	 * The numeric kind of this component, one of the ControlType codes.
	 */
	public abstract int getControlType();

	/**
	 * The object that holds the kind-specific settings, or null when the kind has none.
	 */
	public abstract AbstractMetaObject getProperties();

	/**
	 * Kinds without a properties object ignore the call.
	 */
	public void setProperties(AbstractMetaObject properties) {
	}

	/**
	 * Returns false here; a subclass that returns true is left out of receiveFocus by its default
	 * branch.
	 */
	public boolean isPanel() {
		return false;
	}

	/**
	 * Whether the component can take the focus (and so has a place in the tab order): not panels
	 * (their children can), nor labels, bars, list and image views, charts, graphs, button groups,
	 * progress bars, separators, containers, dialogs and custom components, as the view components
	 * of these kinds say.
	 */
	public boolean receiveFocus() {
		// Example: a LABEL matches the case list and returns false; a kind not listed reaches the
		// default and returns true unless its subclass reports isPanel true.
		switch (getControlType()) {
		case ControlType.LABEL:
		case ControlType.PROGRESSBAR:
		case ControlType.LISTVIEW:
		case ControlType.IMAGELIST:
		case ControlType.TREEMENUBAR:
		case ControlType.TOOLBAR:
		case ControlType.CHART:
		case ControlType.CONTAINER:
		case ControlType.STATUSBAR:
		case ControlType.BUTTON_GROUP:
		case ControlType.SEPARATOR:
		case ControlType.BPM_GRAPH:
		case ControlType.DIALOG:
		case ControlType.CUSTOM:
			return false;
		default:
			// Panels are tested here rather than in the case list because isPanel is decided by
			// the subclass, not by the control type.
			return !isPanel();
		}
	}

	/**
	 * Whether a reset (or a data load that finds no value) empties the component: not buttons,
	 * hyperlinks and labels, nor query conditions; otherwise as Clearable says.
	 */
	public boolean needClean() {
		int type = getControlType();
		// Buttons, hyperlinks, labels and any component that carries a condition are never
		// cleaned, whatever Clearable says.
		if (type == ControlType.BUTTON || type == ControlType.HYPERLINK || type == ControlType.LABEL || isCondition()) {
			return false;
		}
		// Null counts as clearable: clearable null or true gives true, and only an explicit FALSE
		// gives false.
		return !Boolean.FALSE.equals(clearable);
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getFormulaCaption() {
		return formulaCaption;
	}

	public void setFormulaCaption(String formulaCaption) {
		this.formulaCaption = formulaCaption;
	}

	public String getCaptionDependency() {
		return captionDependency;
	}

	public void setCaptionDependency(String captionDependency) {
		this.captionDependency = captionDependency;
	}

	public String getBuddyKey() {
		return buddyKey;
	}

	public void setBuddyKey(String buddyKey) {
		this.buddyKey = buddyKey;
	}

	public String getBindingCellKey() {
		return bindingCellKey;
	}

	public void setBindingCellKey(String bindingCellKey) {
		this.bindingCellKey = bindingCellKey;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getXSpan() {
		return xSpan;
	}

	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	public int getYSpan() {
		return ySpan;
	}

	public void setYSpan(int ySpan) {
		this.ySpan = ySpan;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getFloatType() {
		return floatType;
	}

	public void setFloatType(int floatType) {
		this.floatType = floatType;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public void setTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
	}

	public DefSize getWidth() {
		return width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getHeight() {
		return height;
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}

	public DefSize getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(DefSize minHeight) {
		this.minHeight = minHeight;
	}

	public String getPadding() {
		return padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	public String getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(String topPadding) {
		this.topPadding = topPadding;
	}

	public String getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(String rightPadding) {
		this.rightPadding = rightPadding;
	}

	public String getBottomPadding() {
		return bottomPadding;
	}

	public void setBottomPadding(String bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public String getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(String leftPadding) {
		this.leftPadding = leftPadding;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(String topMargin) {
		this.topMargin = topMargin;
	}

	public String getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(String rightMargin) {
		this.rightMargin = rightMargin;
	}

	public String getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(String bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public String getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(String leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderRadius() {
		return borderRadius;
	}

	public void setBorderRadius(String borderRadius) {
		this.borderRadius = borderRadius;
	}

	public String getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(String borderWidth) {
		this.borderWidth = borderWidth;
	}

	public String getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(String borderStyle) {
		this.borderStyle = borderStyle;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * The boxed flag getters return null once a setter or the loader stores null, and merge relies
	 * on that null to know what to fill.
	 */
	public Boolean isAsQuery() {
		return asQuery;
	}

	public void setAsQuery(Boolean asQuery) {
		this.asQuery = asQuery;
	}

	public Boolean isClearable() {
		return clearable;
	}

	public void setClearable(Boolean clearable) {
		this.clearable = clearable;
	}

	public Boolean isCopyNew() {
		return copyNew;
	}

	public void setCopyNew(Boolean copyNew) {
		this.copyNew = copyNew;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getEnableDependency() {
		return enableDependency;
	}

	public void setEnableDependency(String enableDependency) {
		this.enableDependency = enableDependency;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getVisibleDependency() {
		return visibleDependency;
	}

	public void setVisibleDependency(String visibleDependency) {
		this.visibleDependency = visibleDependency;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	/**
	 * isInitEnable and getInitEnable return the same field, as do the two oneTimeCompute getters
	 * and the getDataBinding/getMetaDataBinding pair.
	 */
	public Boolean isInitEnable() {
		return initEnable;
	}

	public Boolean getInitEnable() {
		return initEnable;
	}

	public void setInitEnable(Boolean initEnable) {
		this.initEnable = initEnable;
	}

	public Boolean isInitVisible() {
		return initVisible;
	}

	public Boolean getInitVisible() {
		return initVisible;
	}

	public void setInitVisible(Boolean initVisible) {
		this.initVisible = initVisible;
	}

	public Boolean isOnlyShow() {
		return onlyShow;
	}

	public void setOnlyShow(Boolean onlyShow) {
		this.onlyShow = onlyShow;
	}

	public String getCompStyle() {
		return compStyle;
	}

	public void setCompStyle(String compStyle) {
		this.compStyle = compStyle;
	}

	public Boolean isOneTimeCompute() {
		return oneTimeCompute;
	}

	public Boolean getOneTimeCompute() {
		return oneTimeCompute;
	}

	public void setOneTimeCompute(Boolean oneTimeCompute) {
		this.oneTimeCompute = oneTimeCompute;
	}

	public String getParameterID() {
		return parameterID;
	}

	public void setParameterID(String parameterID) {
		this.parameterID = parameterID;
	}

	public boolean isGetParameter() {
		return getParameter;
	}

	public void setGetParameter(boolean getParameter) {
		this.getParameter = getParameter;
	}

	public boolean isSetParameter() {
		return setParameter;
	}

	public void setSetParameter(boolean setParameter) {
		this.setParameter = setParameter;
	}

	public MetaDataBinding getDataBinding() {
		return dataBinding;
	}

	public void setDataBinding(MetaDataBinding dataBinding) {
		this.dataBinding = dataBinding;
	}

	/**
	 * Creates an empty binding on first use so callers can fill it in place.
	 */
	public MetaDataBinding ensureDataBinding() {
		// Every binding setter below goes through here, so calling any of them, even
		// setRequired(false) or an empty text, makes hasDataBinding true and turns getTableKey and
		// getColumnKey into reads of the new binding instead of null.
		if (dataBinding == null) {
			dataBinding = new MetaDataBinding();
		}
		return dataBinding;
	}

	public MetaDataBinding getMetaDataBinding() {
		return dataBinding;
	}

	public void setMetaDataBinding(MetaDataBinding dataBinding) {
		this.dataBinding = dataBinding;
	}

	/**
	 * Whether the bound value must be filled; an unbound component is never required.
	 */
	public boolean isRequired() {
		return dataBinding != null && dataBinding.isRequired();
	}

	public void setRequired(boolean required) {
		ensureDataBinding().setRequired(required);
	}

	/**
	 * The binding getters share one pattern: the text ones return "" when the component is unbound
	 * and the script-node ones return null, so only the node results need a null check.
	 */
	public String getValueChanged() {
		return dataBinding == null ? "" : dataBinding.getValueChanged();
	}

	/**
	 * The value change action script of the binding; "" without a binding.
	 */
	public String getValueChangeAction() {
		return dataBinding == null ? "" : dataBinding.getValueChangeAction();
	}

	public void setValueChanged(String valueChanged) {
		ensureDataBinding().setValueChanged(valueChanged);
	}

	public MetaBaseScript getValueChangedNode() {
		return dataBinding == null ? null : dataBinding.getValueChangedNode();
	}

	public void setValueChangedNode(MetaBaseScript valueChangedNode) {
		ensureDataBinding().setValueChangedNode(valueChangedNode);
	}

	public String getValueChanging() {
		return dataBinding == null ? "" : dataBinding.getValueChanging();
	}

	public void setValueChanging(String valueChanging) {
		ensureDataBinding().setValueChanging(valueChanging);
	}

	public MetaBaseScript getValueChangingNode() {
		return dataBinding == null ? null : dataBinding.getValueChangingNode();
	}

	public void setValueChangingNode(MetaBaseScript valueChangingNode) {
		ensureDataBinding().setValueChangingNode(valueChangingNode);
	}

	public String getValueDependency() {
		return dataBinding == null ? "" : dataBinding.getValueDependency();
	}

	public void setValueDependency(String valueDependency) {
		ensureDataBinding().setValueDependency(valueDependency);
	}

	public String getCheckDependency() {
		return dataBinding == null ? "" : dataBinding.getCheckDependency();
	}

	public void setCheckDependency(String checkDependency) {
		ensureDataBinding().setCheckDependency(checkDependency);
	}

	public String getErrorInfo() {
		return dataBinding == null ? "" : dataBinding.getErrorInfo();
	}

	public void setErrorInfo(String errorInfo) {
		ensureDataBinding().setErrorInfo(errorInfo);
	}

	/**
	 * The format's fore colour, or "" without a format.
	 */
	public String getForeColor() {
		return format == null ? "" : format.getForeColor();
	}

	/**
	 * The format's back colour, or "" without a format.
	 */
	public String getBackColor() {
		return format == null ? "" : format.getBackColor();
	}

	public MetaBaseScript getActivate() {
		return activate;
	}

	public void setActivate(MetaBaseScript activate) {
		this.activate = activate;
	}

	public MetaCondition getCondition() {
		return condition;
	}

	public void setCondition(MetaCondition condition) {
		this.condition = condition;
	}

	public MetaI18n getI18n() {
		return i18n;
	}

	public void setI18n(MetaI18n i18n) {
		this.i18n = i18n;
	}

	/**
	 * Whether the component is a query condition of the form.
	 */
	public boolean isCondition() {
		return condition != null;
	}

	public Boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public String getClickAnim() {
		return clickAnim;
	}

	public void setClickAnim(String clickAnim) {
		this.clickAnim = clickAnim;
	}

	public boolean isBuddy() {
		return buddy;
	}

	public void setBuddy(boolean buddy) {
		this.buddy = buddy;
	}

	/**
	 * Whether the component comes from the form this form extends.
	 */
	public boolean isExtend() {
		return extend;
	}

	public void setExtend(boolean extend) {
		this.extend = extend;
	}

	public boolean isSubDetail() {
		return subDetail;
	}

	public void setSubDetail(boolean subDetail) {
		this.subDetail = subDetail;
	}

	public String getParentGridKey() {
		return parentGridKey;
	}

	public void setParentGridKey(String parentGridKey) {
		this.parentGridKey = parentGridKey;
	}

	/**
	 * Whether the field is one an extension adds to the form (extension code may change only these
	 * fields); no form file attribute names it, the code that brings the extension in marks it.
	 */
	public boolean isNewExtField() {
		return newExtField;
	}

	public void setNewExtField(boolean newExtField) {
		this.newExtField = newExtField;
	}

	public MetaFormat getFormat() {
		return format;
	}

	public void setFormat(MetaFormat format) {
		this.format = format;
	}

	/**
	 * Like ensureDataBinding, creates an empty format on first use; afterwards getForeColor and
	 * getBackColor read that format instead of returning "".
	 */
	public MetaFormat ensureFormat() {
		if (format == null) {
			format = new MetaFormat();
		}
		return format;
	}

	public MetaFont getFont() {
		return font;
	}

	public void setFont(MetaFont font) {
		this.font = font;
	}

	public MetaCustomParaCollection getCustomParaCollection() {
		return customParaCollection;
	}

	public void setCustomParaCollection(MetaCustomParaCollection customParaCollection) {
		this.customParaCollection = customParaCollection;
	}

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public MetaBaseScript getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		this.onFocus = onFocus;
	}

	public MetaBaseScript getLeave() {
		return leave;
	}

	public void setLeave(MetaBaseScript leave) {
		this.leave = leave;
	}

	public MetaBaseScript getKeyEnter() {
		return keyEnter;
	}

	public void setKeyEnter(MetaBaseScript keyEnter) {
		this.keyEnter = keyEnter;
	}

	/**
	 * The check rule formula. Like the error info and the check dependency it is the data
	 * binding's (its CheckRule attribute, or a CheckRule child when the binding has one); "" when
	 * the component is not bound.
	 */
	public String getCheckRule() {
		return dataBinding == null ? "" : dataBinding.getCheckRule();
	}

	/**
	 * Sets the binding's check rule, into its CheckRule child when it has one (that child wins
	 * over the attribute text).
	 */
	public void setCheckRule(String checkRule) {
		MetaDataBinding binding = ensureDataBinding();
		if (binding.getCheckRuleNode() != null) {
			binding.getCheckRuleNode().setContent(checkRule);
		} else {
			binding.setCheckRule(checkRule);
		}
	}

	/**
	 * The binding's table key, or null when the component is not bound.
	 */
	public String getTableKey() {
		return dataBinding == null ? null : dataBinding.getTableKey();
	}

	/**
	 * The binding's column key, or null when the component is not bound.
	 */
	public String getColumnKey() {
		return dataBinding == null ? null : dataBinding.getColumnKey();
	}

	/**
	 * The binding's default value, or "" when the component is not bound.
	 */
	public String getDefaultValue() {
		return dataBinding == null ? "" : dataBinding.getDefaultValue();
	}

	/**
	 * The binding's default formula, or "" when the component is not bound.
	 */
	public String getDefaultFormulaValue() {
		return dataBinding == null ? "" : dataBinding.getDefaultFormulaValue();
	}

	/**
	 * Returns a boxed Boolean, but the expression is never null.
	 */
	public Boolean hasDataBinding() {
		return dataBinding != null;
	}

	/**
	 * Sets the default value on the binding, creating the binding when there is none.
	 */
	public void setDefaultValue(String defaultValue) {
		ensureDataBinding().setDefaultValue(defaultValue);
	}

	/**
	 * Sets the default formula on the binding, creating the binding when there is none.
	 */
	public void setDefaultFormulaValue(String defaultFormulaValue) {
		ensureDataBinding().setDefaultFormulaValue(defaultFormulaValue);
	}

	/**
	 * The kind of element whose properties this component holds: its control type.
	 */
	public int getElementType() {
		return getControlType();
	}

	/**
	 * The number of child components; a plain control has none, containers override this.
	 */
	public int getComponentCount() {
		return 0;
	}

	/**
	 * The child component at index; a plain control has none, so any index is out of range.
	 */
	public MetaComponent getComponent(int index) {
		// Every index, 0 included, throws here, so callers should check getComponentCount first.
		throw new IndexOutOfBoundsException("Index: " + index);
	}

	/**
	 * Adds a child component; a plain control holds none and refuses, containers override this.
	 */
	public void addComponent(MetaComponent component) {
		// The message carries the tag name so the refusing component kind shows in the error.
		throw new UnsupportedOperationException(getTagName() + " holds no child components");
	}

	/**
	 * Post-processes every child object (binding, format, scripts, properties, and the children
	 * of containers) in turn.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// The list is built fresh by getChildMetaObjects, so after the common objects it already
		// holds the children the properties object reported.
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		for (Object child : children) {
			// Entries that are not meta objects are skipped rather than cast.
			if (child instanceof AbstractMetaObject) {
				((AbstractMetaObject) child).doPostProcess(flag, callback);
			}
		}
		// The properties object itself is processed last, after every common child and every child
		// it reported.
		AbstractMetaObject properties = getProperties();
		if (properties != null) {
			properties.doPostProcess(flag, callback);
		}
	}

	/**
	 * Fills what is still unset here (null texts, flags and sizes, no binding or format) from
	 * component, which is the component this one extends; values set here win. The bindings and
	 * the properties objects are merged in the same way.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void merge(MetaComponent component) {
		// Each check replaces only a null field, so a field still holding its initial "" or value
		// is kept; for example, caption null here and "Name" on component gives "Name", while
		// caption "" here stays "". The key, positions, spans, offsets, alignments, weight, tab
		// order, the custom parameters, scripts, condition, i18n and the primitive flags are not
		// merged and keep this component's values.
		if (caption == null) {
			caption = component.caption;
		}
		if (cssClass == null) {
			cssClass = component.cssClass;
		}
		if (formulaCaption == null) {
			formulaCaption = component.formulaCaption;
		}
		if (captionDependency == null) {
			captionDependency = component.captionDependency;
		}
		if (buddyKey == null) {
			buddyKey = component.buddyKey;
		}
		if (bindingCellKey == null) {
			bindingCellKey = component.bindingCellKey;
		}
		if (width == null) {
			width = component.width;
		}
		if (height == null) {
			height = component.height;
		}
		if (minHeight == null) {
			minHeight = component.minHeight;
		}
		if (padding == null) {
			padding = component.padding;
		}
		if (topPadding == null) {
			topPadding = component.topPadding;
		}
		if (rightPadding == null) {
			rightPadding = component.rightPadding;
		}
		if (bottomPadding == null) {
			bottomPadding = component.bottomPadding;
		}
		if (leftPadding == null) {
			leftPadding = component.leftPadding;
		}
		if (margin == null) {
			margin = component.margin;
		}
		if (topMargin == null) {
			topMargin = component.topMargin;
		}
		if (rightMargin == null) {
			rightMargin = component.rightMargin;
		}
		if (bottomMargin == null) {
			bottomMargin = component.bottomMargin;
		}
		if (leftMargin == null) {
			leftMargin = component.leftMargin;
		}
		if (borderColor == null) {
			borderColor = component.borderColor;
		}
		if (borderRadius == null) {
			borderRadius = component.borderRadius;
		}
		if (borderWidth == null) {
			borderWidth = component.borderWidth;
		}
		if (borderStyle == null) {
			borderStyle = component.borderStyle;
		}
		if (asQuery == null) {
			asQuery = component.asQuery;
		}
		if (clearable == null) {
			clearable = component.clearable;
		}
		if (copyNew == null) {
			copyNew = component.copyNew;
		}
		if (enable == null) {
			enable = component.enable;
		}
		if (enableDependency == null) {
			enableDependency = component.enableDependency;
		}
		if (visible == null) {
			visible = component.visible;
		}
		if (visibleDependency == null) {
			visibleDependency = component.visibleDependency;
		}
		if (toolTip == null) {
			toolTip = component.toolTip;
		}
		if (initEnable == null) {
			initEnable = component.initEnable;
		}
		if (initVisible == null) {
			initVisible = component.initVisible;
		}
		if (onlyShow == null) {
			onlyShow = component.onlyShow;
		}
		if (compStyle == null) {
			compStyle = component.compStyle;
		}
		if (oneTimeCompute == null) {
			oneTimeCompute = component.oneTimeCompute;
		}
		// With no binding here a clone of the other's binding is taken; with both present the
		// combining is left to MetaDataBinding.merge, and with neither this stays null.
		if (dataBinding == null) {
			dataBinding = component.dataBinding == null ? null : (MetaDataBinding) component.dataBinding.clone();
		} else if (component.dataBinding != null) {
			dataBinding.merge(component.dataBinding);
		}
		// Format and font are taken whole, as clones, only when this side has none; two existing
		// formats or fonts are not combined.
		if (format == null && component.format != null) {
			format = (MetaFormat) component.format.clone();
		}
		if (font == null && component.font != null) {
			font = (MetaFont) component.font.clone();
		}
		AbstractMetaObject properties = getProperties();
		AbstractMetaObject otherProperties = component.getProperties();
		// Properties merge only when both sides have one of the exact same class and this side's
		// object implements IPropertyMerger; otherwise this component's properties stay untouched,
		// even if the other side has some.
		if (properties instanceof IPropertyMerger && otherProperties != null && properties.getClass() == otherProperties.getClass()) {
			((IPropertyMerger<AbstractMetaObject>) properties).merge(otherProperties);
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The order given here is the order doPostProcess visits them; the properties object then
		// appends its own children, not itself.
		addAll2(list, dataBinding, format, font, customParaCollection, onClick, onFocus, leave, keyEnter, activate, condition, i18n);
		AbstractMetaObject properties = getProperties();
		if (properties != null) {
			properties.getChildMetaObjects(list);
		}
	}

	/**
	 * Handles the children every component may have; any other tag is offered to the properties
	 * object, so kind-specific children (items, filters) land there. Unknown tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Each matching tag stores a fresh object in its field, so a second Format child replaces
		// the first instead of adding to it.
		if (MetaDataBinding.TAG_NAME.equals(tagName)) {
			dataBinding = new MetaDataBinding();
			metaObject = dataBinding;
		} else if (MetaFormat.TAG_NAME.equals(tagName)) {
			format = new MetaFormat();
			metaObject = format;
		} else if (MetaFont.TAG_NAME.equals(tagName)) {
			font = new MetaFont();
			metaObject = font;
		} else if (MetaCustomParaCollection.TAG_NAME.equals(tagName)) {
			customParaCollection = new MetaCustomParaCollection();
			metaObject = customParaCollection;
		} else if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			metaObject = onClick;
		} else if ("OnFocus".equals(tagName)) {
			onFocus = new MetaBaseScript(tagName);
			metaObject = onFocus;
		} else if ("Leave".equals(tagName)) {
			leave = new MetaBaseScript(tagName);
			metaObject = leave;
		} else if ("KeyEnter".equals(tagName)) {
			keyEnter = new MetaBaseScript(tagName);
			metaObject = keyEnter;
		} else if ("Activate".equals(tagName)) {
			activate = new MetaBaseScript(tagName);
			metaObject = activate;
		} else if ("Condition".equals(tagName)) {
			condition = new MetaCondition();
			metaObject = condition;
		} else if (MetaI18n.TAG_NAME.equals(tagName)) {
			i18n = new MetaI18n();
			metaObject = i18n;
		} else {
			// Only tags no branch above claims reach the properties object; a kind without one
			// returns null for them.
			AbstractMetaObject properties = getProperties();
			if (properties != null) {
				metaObject = properties.createChildMetaObject(env, doc, node, tagName, flag, runType);
			}
		}
		// Preprocessing runs only after the new object is stored, and is skipped when no branch
		// produced an object.
		if (metaObject != null) {
			metaObject.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return metaObject;
	}

	/**
	 * Copies the common settings into a fresh instance of the same kind; subclasses copy their
	 * properties object themselves.
	 */
	@Override
	public AbstractMetaObject clone() {
		// The copy comes from newInstance, so its class, and with it its control type, is whatever
		// the subclass's newInstance creates.
		MetaComponent newObject = (MetaComponent) newInstance();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setCssClass(cssClass);
		newObject.setFormulaCaption(formulaCaption);
		newObject.setCaptionDependency(captionDependency);
		newObject.setBuddyKey(buddyKey);
		newObject.setBindingCellKey(bindingCellKey);
		newObject.setX(x);
		newObject.setY(y);
		newObject.setXSpan(xSpan);
		newObject.setYSpan(ySpan);
		newObject.setPosition(position);
		newObject.setLeft(left);
		newObject.setTop(top);
		newObject.setRight(right);
		newObject.setBottom(bottom);
		newObject.setFloatType(floatType);
		newObject.setArea(area);
		newObject.setTabOrder(tabOrder);
		// The DefSize values and strings are passed over as they are, while the nested meta
		// objects further down are each cloned.
		newObject.setWidth(width);
		newObject.setHeight(height);
		newObject.setMinHeight(minHeight);
		newObject.setPadding(padding);
		newObject.setTopPadding(topPadding);
		newObject.setRightPadding(rightPadding);
		newObject.setBottomPadding(bottomPadding);
		newObject.setLeftPadding(leftPadding);
		newObject.setMargin(margin);
		newObject.setTopMargin(topMargin);
		newObject.setRightMargin(rightMargin);
		newObject.setBottomMargin(bottomMargin);
		newObject.setLeftMargin(leftMargin);
		newObject.setHAlign(hAlign);
		newObject.setVAlign(vAlign);
		newObject.setBorderColor(borderColor);
		newObject.setBorderRadius(borderRadius);
		newObject.setBorderWidth(borderWidth);
		newObject.setBorderStyle(borderStyle);
		newObject.setWeight(weight);
		newObject.setAsQuery(asQuery);
		newObject.setClearable(clearable);
		newObject.setCopyNew(copyNew);
		newObject.setEnable(enable);
		newObject.setEnableDependency(enableDependency);
		newObject.setVisible(visible);
		newObject.setVisibleDependency(visibleDependency);
		newObject.setToolTip(toolTip);
		newObject.setInitEnable(initEnable);
		newObject.setInitVisible(initVisible);
		newObject.setOnlyShow(onlyShow);
		newObject.setCompStyle(compStyle);
		// Nested objects are cloned only when present, so a null binding, format, font, script,
		// condition or i18n stays null in the copy.
		newObject.setOneTimeCompute(oneTimeCompute);		newObject.setDataBinding(dataBinding == null ? null : (MetaDataBinding) dataBinding.clone());
		newObject.setFormat(format == null ? null : (MetaFormat) format.clone());
		newObject.setFont(font == null ? null : (MetaFont) font.clone());
		newObject.setCustomParaCollection(customParaCollection == null ? null : (MetaCustomParaCollection) customParaCollection.clone());
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setOnFocus(onFocus == null ? null : (MetaBaseScript) onFocus.clone());
		newObject.setLeave(leave == null ? null : (MetaBaseScript) leave.clone());
		newObject.setKeyEnter(keyEnter == null ? null : (MetaBaseScript) keyEnter.clone());
		newObject.setActivate(activate == null ? null : (MetaBaseScript) activate.clone());
		newObject.setCondition(condition == null ? null : (MetaCondition) condition.clone());
		newObject.setI18n(i18n == null ? null : (MetaI18n) i18n.clone());
		// The remaining settings are copied too, so the copy keeps this component's click
		// animation, extension, sub-detail and parameter settings.
		newObject.setDisableKeyboard(disableKeyboard);
		newObject.setClickAnim(clickAnim);
		newObject.setBuddy(buddy);
		newObject.setExtend(extend);
		newObject.setSubDetail(subDetail);
		newObject.setParentGridKey(parentGridKey);
		newObject.setNewExtField(newExtField);
		newObject.setParameterID(parameterID);
		newObject.setGetParameter(getParameter);
		newObject.setSetParameter(setParameter);
		return newObject;
	}
}
