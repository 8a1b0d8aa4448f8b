/*
 * Holds one form component's value, state and layout, and forms a node of the model tree. A plain
 * component adds no child objects, so tree traversal only runs its own policy. The constructors
 * build the behavior first and create unit data from it only when there is one. Every setValue
 * overload funnels into impl_setValue, which updates the unit data through the behavior and then
 * tells the value handler. The handler's verdict decides whether the new value stays, waits for
 * commitValue, or is undone with rollbackValue, which restores the saved backupValue.
 */
package com.vellelia.yes.mid.mobile.web.form.component;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.handle.IUnitValueHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.LinkedList;

/**
 * Base of the server-side form's components (mobile web): the layout and style properties the builders copy
 * from the meta component and the JSON policies write out, the component's state (enable, visible, error,
 * required), and its value, which goes through the unit behavior (checkAndSet into the unit data) and the
 * form's value handler (validated / changing / changed).
 */
public abstract class BaseComponent extends AbstractModelObject implements IComponent {

	/**
	 * getForm falls back to this site when no form was set and the site is itself an IForm.
	 */
	protected IComponentSite site = null;

	/**
	 * Kept as the raw model node; getParent exposes it only when it is also an IComponent.
	 */
	protected AbstractModelObject parent = null;

	protected IForm form = null;

	/**
	 * When null, impl_setValue returns false at once, so the component never takes a value.
	 */
	protected IUnitBehavior behavior = null;

	/**
	 * Created from the behavior in the constructor. When it is null, getValue is null, isNullValue
	 * is true and the show text falls back to caption.
	 */
	protected IUnitData unitData = null;

	/**
	 * When null, accepted values are stored without any validated/changing/changed calls.
	 */
	protected IUnitValueHandler valueHandler = null;

	protected AbstractMetaObject metaObject = null;

	private String nameInParent = "";

	/**
	 * Passed as the key to the behavior's checkAndSet on every value change.
	 */
	protected String key = "";

	/**
	 * Also the show text when the component has no unit data.
	 */
	protected String caption = "";

	/**
	 * Together with visible, this decides canReceiveFocus.
	 */
	private boolean enable = true;

	/**
	 * setVisible copies the new value onto a buddy that is a BaseComponent.
	 */
	private boolean visible = true;

	private boolean errorFlag = false;

	/**
	 * Reset to "" whenever setError clears the error, so a stale message never outlives its flag.
	 */
	private String errorMsg = "";

	/**
	 * Written by both setRequired and setRequiredMark.
	 */
	private boolean required = false;

	private boolean active = true;

	private String tip = "";

	private String callback = "";

	private String buddyKey = "";

	private IComponent buddy = null;

	/**
	 * Set from the other side: setBuddy(BaseComponent) on the partner sets this flag directly.
	 */
	private boolean isBuddy = false;

	private boolean isExtend = false;

	private boolean isSubDetail = false;

	/**
	 * A condition component is never cleared by reset, whatever clearable says.
	 */
	private boolean isCondition = false;

	/**
	 * Consulted by needClean only after the type and condition checks have passed.
	 */
	private boolean clearable = true;

	private String bindingCellKey = "";

	private int orderIndex = -1;

	protected String tableKey = "";

	protected String columnKey = "";

	/**
	 * Overwritten at the start of every impl_setValue, including the quiet call that rollbackValue
	 * makes. After a rollback it therefore holds the value that was just undone.
	 */
	private Object backupValue = null;

	// layout and style
	private int x = -1;

	/**
	 * -1 is also what the Integer setters store for null.
	 */
	private int y = -1;

	/**
	 * Spans start at one cell, unlike the -1 used by positions.
	 */
	private int xSpan = 1;

	private int ySpan = 1;

	/**
	 * Stays null until set. setWidth, setDefWidth and setMaxWidth all write this same field.
	 */
	private DefSize width = null;

	private DefSize height = null;

	private int area = -1;

	private int position = -1;

	/**
	 * Set through an Integer setter, where null becomes -1.
	 */
	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	private int floatType = -1;

	/**
	 * The whole-padding string is separate from the per-side strings; setPadding(int, int, int,
	 * int) fills only the sides.
	 */
	private String padding = "";

	private String leftPadding = "";

	private String rightPadding = "";

	private String topPadding = "";

	private String bottomPadding = "";

	private String margin = "";

	private String leftMargin = "";

	private String rightMargin = "";

	private String topMargin = "";

	private String bottomMargin = "";

	/**
	 * Both sethAlign and setHAlign write this field.
	 */
	private int hAlign = -1;

	private int vAlign = -1;

	private boolean hasBorder = true;

	private String borderColor = "";

	private String borderRadius = "";

	private String backColor = "";

	private String foreColor = "";

	private String cssClass = "";

	private int tabOrder = -1;

	private String defaultValue = "";

	private String displayType = "";

	private Format styleFormat = null;

	/**
	 * Builds the behavior first, then its unit data.
	 */
	public BaseComponent(IComponentSite site, AbstractModelObject parent) {
		// site and parent are assigned before createBehavior runs, so an override can read them.
		// The subclass's own instance fields are not yet initialized at that point.
		this.site = site;
		this.parent = parent;
		this.behavior = createBehavior();
		if (this.behavior != null) {
			// Each component gets its own unit data from its behavior; there is none when the
			// behavior is null.
			this.unitData = this.behavior.newUnitData();
		}
	}

	/** A component whose type is known only at run time: its behavior comes from createBehavior(componentType). */
	public BaseComponent(int componentType, IComponentSite site, AbstractModelObject parent) {
		this.site = site;
		this.parent = parent;
		// The type-aware factory; by default it delegates to createBehavior().
		this.behavior = createBehavior(componentType);
		if (this.behavior != null) {
			this.unitData = this.behavior.newUnitData();
		}
	}

	/** The component's behavior (how values are checked and kept); null: the component holds no value. */
	public IUnitBehavior createBehavior() {
		// Returning null here leaves the component without unit data, so every setValue returns
		// false.
		return null;
	}

	/** The behavior for a component of the given type; by default the type-free one. */
	protected IUnitBehavior createBehavior(int componentType) {
		// The default ignores componentType.
		return createBehavior();
	}

	public abstract int getComponentType();

	/**
	 * reset clears the value only when this returns true.
	 */
	public abstract boolean isSupportDataBinding();

	/** Handles an event the client raised on the component (14: value changed). */
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
	}

	public boolean isContainer() {
		return false;
	}

	public boolean canReceiveFocus() {
		// Both flags must be true; a component that is visible but disabled (true, false) cannot
		// take focus.
		return isEnable() && isVisible();
	}

	// ---- model tree ----

	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		return nameInParent;
	}

	/**
	 * Adds nothing, so traversal descends into no child objects for a plain component.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	public IComponent getParent() {
		// Gives null when the parent is a model node that is not a component.
		return parent instanceof IComponent ? (IComponent) parent : null;
	}

	public AbstractModelObject getParentModel() {
		return parent;
	}

	public IComponentSite getComponentSite() {
		return site;
	}

	public void setForm(IForm form) {
		this.form = form;
	}

	/** The form the component stands in (set by setForm, else its site when that is the form). */
	public IForm getForm() {
		// A form set through setForm wins; the site is used only while form is null.
		if (form == null && site instanceof IForm) {
			return (IForm) site;
		}
		return form;
	}

	/** The server keeps no drawn state: the client redraws the component from its JSON. */
	public void repaint() {
	}

	// ---- value ----

	public IUnitBehavior getUnitBehavior() {
		return behavior;
	}

	public IUnitData getUnitData() {
		return unitData;
	}

	public Object getValue() {
		return unitData == null ? null : unitData.getValue();
	}

	public String getText() {
		return getShowText();
	}

	public String getShowText() {
		return unitData == null ? caption : unitData.getCaption();
	}

	public boolean isNullValue() {
		return unitData == null ? true : unitData.isNullValue();
	}

	public boolean isInitValue() {
		// A component counts as at its initial value exactly when its value is null.
		return isNullValue();
	}

	public void setValueHandler(IUnitValueHandler valueHandler) {
		this.valueHandler = valueHandler;
	}

	/** Sets the value quietly: no value handler, no events. */
	public boolean setValue(Object value) throws Throwable {
		// quiet is true, so the value handler is skipped even if it is set.
		return impl_setValue(value, true, false, false, false);
	}

	public boolean setValue(Object value, boolean raiseEvent) throws Throwable {
		// Goes through the four-flag overload with validateChanged false and fillEntity true.
		return setValue(value, false, true, raiseEvent);
	}

	public boolean setValue(Object value, boolean fillEntity, boolean raiseEvent) throws Throwable {
		return setValue(value, false, fillEntity, raiseEvent);
	}

	public boolean setValue(Object value, boolean validateChanged, boolean fillEntity, boolean raiseDependencyEvent) throws Throwable {
		// Not quiet: when the value is accepted, the handler is always told.
		return impl_setValue(value, false, validateChanged, fillEntity, raiseDependencyEvent);
	}

	/**
	 * The behavior checks the value and sets it into the unit data; when it took it (and not quiet), the value
	 * handler is told: validated first when asked, then changed (into the document when fillEntity, with the
	 * dependency events when raiseDependencyEvent), or changing when the form waits for a confirmation
	 * (commitValue / rollbackValue).
	 */
	private boolean impl_setValue(Object value, boolean quiet, boolean validateChanged, boolean fillEntity, boolean raiseDependencyEvent) throws Throwable {
		// Leaves backupValue untouched when there is nothing to set.
		if (behavior == null || unitData == null) {
			return false;
		}
		// Saved before checkAndSet, so rollbackValue can restore the value that was there before
		// this call.
		backupValue = unitData.getValue();
		// -1, -1 are passed to checkAndSet in place of a row and a column.
		boolean changed = behavior.checkAndSet(key, -1, -1, unitData, value);
		// When checkAndSet reports no change, the handler is not told and false is returned.
		if (changed && !quiet && valueHandler != null) {
			if (validateChanged) {
				// Example: validated returns false and hasChanging returns true. The new value
				// stays in the unit data, changing is called, and the method returns true, leaving
				// commitValue or rollbackValue to settle it.
				if (valueHandler.validated(this, unitData.getValue())) {
					valueHandler.changed(this, unitData.getValue(), fillEntity, raiseDependencyEvent);
				} else if (valueHandler.hasChanging(this)) {
					valueHandler.changing(this, unitData.getValue());
				} else {
					// The restore goes through the quiet setValue, so the handler hears nothing of
					// it. The call returns false even though checkAndSet accepted the value.
					rollbackValue();
					return false;
				}
			} else {
				// Without validation, every accepted change is reported straight away with the
				// caller's flags.
				valueHandler.changed(this, unitData.getValue(), fillEntity, raiseDependencyEvent);
			}
		}
		return changed;
	}

	/** The value before the last setValue. */
	public Object getOldValue() {
		return backupValue;
	}

	public void commitValue() throws Throwable {
		if (unitData != null && valueHandler != null) {
			// Always reports with fillEntity and raiseDependencyEvent both true, using the value
			// currently held.
			valueHandler.changed(this, unitData.getValue(), true, true);
		}
	}

	public void rollbackValue() throws Throwable {
		// Quiet, so the handler is not told. backupValue then holds the value being replaced.
		setValue(backupValue);
	}

	public void dependedValueChange(String dependedCellKey, String dependedCell, Object value) throws Throwable {
	}

	public void reset() throws Throwable {
		// Components without data binding keep their value on reset.
		if (isSupportDataBinding() && needClean()) {
			setValue(null);
		}
	}

	/** Whether reset clears the value: not for labels, buttons and hyperlinks (200, 208, 209) nor conditions. */
	public boolean needClean() {
		int type = getComponentType();
		// Example: a component of type 208 returns false here even when clearable is true.
		if (type == 200 || type == 208 || type == 209 || isCondition) {
			return false;
		}
		return clearable;
	}

	public void clean() {
		if (unitData != null) {
			try {
				// Writes the unit data directly, bypassing the behavior's check, backupValue and
				// the value handler.
				unitData.setValue(null);
			} catch (Throwable e) {
				// Wrapped in a RuntimeException because clean declares no checked exception.
				throw new RuntimeException(e);
			}
		}
	}

	// ---- identity and state ----

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// The buddy applies the same value and then passes it on to its own buddy in turn.
		if (buddy instanceof BaseComponent) {
			((BaseComponent) buddy).setVisible(visible);
		}
	}

	public boolean isError() {
		return errorFlag;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setError(boolean error, String errorMsg) {
		this.errorFlag = error;
		// A message passed with error set to false is discarded.
		this.errorMsg = error ? errorMsg : "";
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setRequiredMark(boolean required) {
		// Writes the same field as setRequired.
		this.required = required;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void regCallback(String callback) {
		this.callback = callback;
	}

	public String getCallback() {
		return callback;
	}

	public String getBuddyKey() {
		return buddyKey;
	}

	public void setBuddyKey(String buddyKey) {
		this.buddyKey = buddyKey;
	}

	public IComponent getBuddy() {
		return buddy;
	}

	/** Pairs this component with its buddy (e.g. a label standing for it); the buddy is marked as one. */
	public void setBuddy(BaseComponent buddy) {
		this.buddy = buddy;
		if (buddy != null) {
			// Written directly on the partner. Passing null drops the pairing but leaves the
			// former buddy's flag as it was.
			buddy.isBuddy = true;
		}
	}

	/** Marks this component as the buddy of another. */
	public void setBuddy(boolean isBuddy) {
		// Only sets this component's own flag; the partner's buddy field is not touched.
		this.isBuddy = isBuddy;
	}

	public boolean isBuddy() {
		return isBuddy;
	}

	public boolean isExtend() {
		return isExtend;
	}

	public void setExtend(boolean isExtend) {
		this.isExtend = isExtend;
	}

	public boolean isSubDetail() {
		return isSubDetail;
	}

	public void setSubDetail(boolean isSubDetail) {
		this.isSubDetail = isSubDetail;
	}

	public boolean isCondition() {
		return isCondition;
	}

	public void setCondition(boolean condition) {
		this.isCondition = condition;
	}

	public boolean isClearable() {
		return clearable;
	}

	public void setClearable(boolean clearable) {
		this.clearable = clearable;
	}

	public String getBindingCellKey() {
		return bindingCellKey;
	}

	public void setBindingCellKey(String cellKey) {
		this.bindingCellKey = cellKey;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public void requestFocus() {
	}

	// ---- layout and style ----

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

	public DefSize getDefWidth() {
		return width;
	}

	public void setDefWidth(DefSize defWidth) {
		// Same field as setWidth; the Def names are aliases.
		this.width = defWidth;
	}

	public DefSize getDefHeight() {
		return height;
	}

	public void setDefHeight(DefSize defHeight) {
		this.height = defHeight;
	}

	public void setMaxWidth(double maxWidth) {
		// The fraction is truncated by the int cast, so 120.7 becomes a fixed 120.
		this.width = new DefSize(DefSize.Fix, (int) maxWidth);
	}

	public void setMaxHeight(double maxHeight) {
		this.height = new DefSize(DefSize.Fix, (int) maxHeight);
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private static int orNone(Integer value) {
		// Maps null to -1, so every Integer setter stores a plain int.
		return value == null ? -1 : value.intValue();
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(Integer left) {
		this.left = orNone(left);
	}

	public int getTop() {
		return top;
	}

	public void setTop(Integer top) {
		this.top = orNone(top);
	}

	public int getRight() {
		return right;
	}

	public void setRight(Integer right) {
		this.right = orNone(right);
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(Integer bottom) {
		this.bottom = orNone(bottom);
	}

	public int getFloatType() {
		return floatType;
	}

	public void setFloatType(Integer floatType) {
		this.floatType = orNone(floatType);
	}

	public String getPadding() {
		return padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	/** Padding in pixels, each side. */
	public void setPadding(int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
		// Example: setPadding(4, 2, 4, 2) gives left "4px", top "2px", right "4px", bottom "2px",
		// and leaves padding unchanged.
		this.leftPadding = leftOffset + "px";
		this.topPadding = topOffset + "px";
		this.rightPadding = rightOffset + "px";
		this.bottomPadding = bottomOffset + "px";
	}

	public String getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(String leftPadding) {
		this.leftPadding = leftPadding;
	}

	public String getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(String rightPadding) {
		this.rightPadding = rightPadding;
	}

	public String getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(String topPadding) {
		this.topPadding = topPadding;
	}

	public String getBottomPadding() {
		return bottomPadding;
	}

	public void setBottomPadding(String bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	/** Margins in pixels, each side. */
	public void setMargin(int left, int top, int right, int bottom) {
		// Like the padding overload, only the per-side strings are set; margin stays as it was.
		this.leftMargin = left + "px";
		this.topMargin = top + "px";
		this.rightMargin = right + "px";
		this.bottomMargin = bottom + "px";
	}

	public String getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(String leftMargin) {
		this.leftMargin = leftMargin;
	}

	public String getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(String rightMargin) {
		this.rightMargin = rightMargin;
	}

	public String getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(String topMargin) {
		this.topMargin = topMargin;
	}

	public String getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(String bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public int gethAlign() {
		return hAlign;
	}

	public void sethAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	/**
	 * Same field as sethAlign; setVAlign likewise mirrors setvAlign.
	 */
	public void setHAlign(int align) {
		this.hAlign = align;
	}

	public int getvAlign() {
		return vAlign;
	}

	public void setvAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public void setVAlign(int align) {
		this.vAlign = align;
	}

	public boolean isHasBorder() {
		return hasBorder;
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

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public void setTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDisplayType() {
		return displayType;
	}

	public Format getStyleFormat() {
		return styleFormat;
	}

	public void setStyleFormat(Format styleFormat) {
		this.styleFormat = styleFormat;
	}
}
