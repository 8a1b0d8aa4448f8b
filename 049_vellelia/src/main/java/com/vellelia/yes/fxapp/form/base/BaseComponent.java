/*
 * Base for form components that keep their value in a unit-data object made by a unit behavior,
 * show that value in a JavaFX control, and record layout hints as entries in the node's property
 * map. Construction calls init, which asks the subclass hook createBehavior for a behavior and,
 * when one comes back, takes fresh unit data from it. Value changes run through impl_setValue: the
 * behavior checks and stores the value, setControlValue refreshes the control, and the value
 * handler is told of the change or asked to validate it first, with commitValue or rollbackValue
 * closing a pending change. Visibility and caption changes are passed on to the parent, and
 * visibility also to the buddy.
 */
package com.vellelia.yes.fxapp.form.base;

import com.vellelia.yes.fxapp.form.focus.IFocusPolicy;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.handle.IUnitValueHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.geometry.Dimension2D;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public abstract class BaseComponent implements IComponent {

	/**
	 * Set by init from createBehavior; while it is null, impl_setValue returns false at once and
	 * no value is ever stored.
	 */
	public IUnitBehavior behavior = null;

	/**
	 * Must be set through setFocusPolicy before requestFocus, which calls it without a null check.
	 */
	public IFocusPolicy focusManager;

	protected String caption = "";

	private DefSize defHeight = null;

	private DefSize defWidth = null;

	private boolean enable = true;
	private boolean visible = true;

	protected String error = "";

	protected boolean errorFlag = false;

	protected String key = "";

	protected AbstractMetaObject metaObject = null;

	/**
	 * -1 means no index; init uses createBehavior(int) only when the index it receives is not -1.
	 */
	protected int orderIndex = -1;

	private int position = 0;
	
	/**
	 * Non-null whenever behavior is non-null, because init creates both together; getShowText and
	 * isNullValue fall back when it is null.
	 */
	public IUnitData unitData = null;

	/**
	 * Receives the validated, changing and changed calls from impl_setValue and commitValue; when
	 * null, values are still stored and shown but reported to no one.
	 */
	public IUnitValueHandler valueHandler = null;
	
	/**
	 * Companion component whose visibility follows this one's through impl_setVisible.
	 */
	private BaseComponent buddy = null;
	
	private boolean isBuddy = false;

	private boolean isExtend = false;

	private boolean isSubDetail = false; // 子明细：由明细控件自动生成的控件

	private boolean isCondition = false;

	private boolean clearable = true;

	protected String bindingCellKey = "";

	protected String tip = "";

	protected String callback = "";

	protected BaseComponent parent = null;

	protected boolean active = true;

	protected IComponentSite site = null;

	private boolean isRequired;

	/**
	 * Keeps site and parent, then init(-1) picks the no-argument createBehavior; init runs before
	 * subclass field initializers, so createBehavior overrides see those fields unset.
	 */
	public BaseComponent(final IComponentSite site, final BaseComponent parent) {
		this.site = site;
		this.parent = parent;
		init(-1);
	}

	/**
	 * Leaves site null and passes the index only to init, which uses createBehavior(int) unless it
	 * is -1; the orderIndex field is not set here.
	 */
	public BaseComponent(final BaseComponent parent, final int orderIndex) {
		this.parent = parent;
		init(orderIndex);
	}

	/**
	 * Hook for subclasses; the base returns null, which leaves the component without a behavior or
	 * unit data.
	 */
	public IUnitBehavior createBehavior() {
		return null;
	}

	protected IUnitBehavior createBehavior(final int orderIndex) {
		return null;
	}

	public boolean isBuddy() {
		return this.isBuddy;
	}

	public boolean isExtend() {
		return this.isExtend;
	}
	
	public void setExtend(boolean isExtend) {
		this.isExtend = isExtend;
	}

	public void setBuddy(boolean isBuddy) {
		this.isBuddy = isBuddy;
		
	}

	public boolean isSubDetail() {
		return isSubDetail;
	}

	public void setSubDetail(boolean isSubDetail) {
		this.isSubDetail = isSubDetail;
	}

	public String getBindingCellKey() {
		return bindingCellKey;
	}

	public void setBindingCellKey(String cellKey) {
		this.bindingCellKey = cellKey;
	}

	public void dependedValueChange(final String dependedCellKey, final String dependedCell,final Object value) throws Throwable {

	}
	
	public void requestFocus() {
		this.focusManager.setFocusOwner(this);
	}

	/**
	 * Clears the value through the quiet setValue(Object), so no handler is told, and only when
	 * the subclass binds data and needClean allows it.
	 */
	public void reset() throws Throwable {
		if (isSupportDataBinding() && needClean()) {
			setValue(null);
		}
	}
	
	/**
	 * Three listed component type codes are never cleared; otherwise a condition component is kept
	 * and the rest follow clearable, e.g. a non-condition component with clearable false returns
	 * false.
	 */
	public boolean needClean() {
		int componentType = getComponentType();
		if (componentType == 209 || componentType == 200
				|| componentType == 208) {
			return false;
		}
		
		if (this.isCondition) {
			return false;
		} else {
			return this.clearable;
		}
	}
	
	public boolean isCondition() {
		return this.isCondition;
	}
	
	public void setCondition(boolean condition) {
		this.isCondition = condition;
	}
	
	public boolean isClearable() {
		return this.clearable;
	}
	
	public void setClearable(boolean clearable) {
		this.clearable = clearable;
	}

	public IUnitBehavior getUnitBehavior() {
		return this.behavior;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	public abstract int getComponentType();

	public DefSize getDefHeight() {
		return defHeight;
	}

	public DefSize getDefWidth() {
		return defWidth;
	}

	public String getErrorMsg() {
		return error;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String getKey() {
		return key;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public int getPosition() {
		return position;
	}

	public abstract Dimension2D getPreferredSize(int controlOffsetHeight, int controlOffsetWidth);

	/**
	 * Prefers the caption held by unit data over the component caption; before a behavior exists
	 * the component caption is used.
	 */
	public String getShowText() {
		return unitData == null ? caption : unitData.getCaption();
	}

	/**
	 * A null or empty tip falls back to getShowText; an existing Tooltip is reused so only its
	 * text changes, and an empty result removes the tooltip.
	 */
	protected void impl_setTip(Control control, String tip) {
		if (tip == null || tip.isEmpty()) {
			tip = getShowText();
		}

		if (!tip.isEmpty()) {
			Tooltip t = control.getTooltip();
			if (t == null) {
				t = new Tooltip();
			}
			t.setText(tip);
			control.setTooltip(t);
		} else {
			control.setTooltip(null);
		}
	}

	protected void impl_setEnable(boolean enable) {
		this.enable = enable;
	}

	protected void impl_setError(boolean error, String msg) {
		this.errorFlag = error;
		this.error = msg;
	}

	/**
	 * Stores the flag, mirrors it into the node properties under visible, pushes it to the buddy
	 * through setVisible, then lets the parent react through reduceVisible, which is empty in the
	 * base.
	 */
	protected void impl_setVisible(boolean visible) {
		this.visible = visible;
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("visible", visible);
		}
		
		if (buddy != null) {
			buddy.setVisible(visible);
		}
		
		if (parent != null) {
			parent.reduceVisible(this);
		}
	}
	
	public void reduceVisible(BaseComponent baseComponent) {
		
	}

	

	/**
	 * Unit data is created only when a behavior comes back, so the two are null or non-null
	 * together.
	 */
	protected void init(final int idx) {
		if (idx != -1) {
			behavior = createBehavior(idx);
		} else {
			behavior = createBehavior();
		}

		if (behavior != null) {
			unitData = behavior.newUnitData();
		}
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isError() {
		return this.errorFlag;
	}

	public boolean isRequired() {
		return this.isRequired;
	}
	
	public boolean isNullValue() {
		return unitData == null ? true : unitData.isNullValue();
	}

	public void setRequiredMark(boolean required) {
		this.isRequired = required;
	}

	public abstract boolean isSupportDataBinding();

	public boolean isVisible() {
		return visible;
	}

	public abstract void setBackgroundImage(Image image, int align, boolean flagX, boolean flagY);

	/**
	 * -1 and null both store null under p_bottom, so -1 acts as unset; when toNode returns null
	 * nothing is stored.
	 */
	public void setBottom(Integer b) {
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_bottom", (b == null || b.equals(-1)) ? null : b);
		}
	}

	/**
	 * Stores the caption, then lets the parent react through changeCaption, which is empty in the
	 * base.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
		if (parent != null) {
			parent.changeCaption(this);
		}
	}
	
	public void changeCaption(BaseComponent baseComponent) {
		
	}

	/**
	 * Kept in the field and under p_height on the node, so code reading node properties sees it;
	 * with no node only the field changes.
	 */
	public void setDefHeight(DefSize defHeight) {
		this.defHeight = defHeight;

		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_height", defHeight);
		}
	}

	public void setDefWidth(DefSize defWidth) {
		this.defWidth = defWidth;

		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_width", defWidth);
		}
	}

	public void setFloatType(Integer f) {
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_float", f);
		}
	}

	public void setFont(Font font) {

	}

	public void setGraphic(Node icon) {

	}

	public void setAlignment(Pos align) {

	}

	/**
	 * Codes 0, 1 and 2 map to left, center and right; any other code leaves the previous h-align
	 * entry as it was.
	 */
	public void setHAlign(int align) {
		Node node = toNode();
		if (node != null) {
			switch (align) {
			case 0:
				node.getProperties().put("h-align", HPos.LEFT);
				break;
			case 1:
				node.getProperties().put("h-align", HPos.CENTER);
				break;
			case 2:
				node.getProperties().put("h-align", HPos.RIGHT);
				break;
			}
		}
	}

	/**
	 * Codes 0, 1 and 2 map to top, center and bottom; any other code leaves the previous v-align
	 * entry untouched.
	 */
	public void setVAlign(int align) {
		Node node = toNode();
		if (node != null) {
			switch (align) {
			case 0:
				node.getProperties().put("v-align", VPos.TOP);
				break;
			case 1:
				node.getProperties().put("v-align", VPos.CENTER);
				break;
			case 2:
				node.getProperties().put("v-align", VPos.BOTTOM);
				break;
			}
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Same null and -1 rule as setBottom, under p_left.
	 */
	public void setLeft(Integer l) {
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_left", (l == null || l.equals(-1)) ? null : l);
		}
	}

	/**
	 * Insets takes top, right, bottom, left, so the arguments are reordered; setMargin(1, 2, 3, 4)
	 * stores Insets(2, 3, 4, 1).
	 */
	public void setMargin(int left, int top, int right, int bottom) {
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_margin", new Insets(top, right, bottom, left));
		}
	}

	public abstract void setMaxHeight(double maxHeight);

	public abstract void setMaxWidth(double maxWidth);

	public void setMetaObject(final AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public abstract void setPadding(int leftOffset, int topOffset, int rightOffset, int bottomOffset);

	public void setPosition(int position) {
		this.position = position;
		
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_position", position);
		}
	}

	public void setRight(Integer r) {
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_right", (r == null || r.equals(-1)) ? null : r);
		}
	}

	public void setTop(Integer t) {
		Node node = toNode();
		if (node != null) {
			node.getProperties().put("p_top", (t == null || t.equals(-1)) ? null : t);
		}
	}

	public void clean() {

	}
	
	/**
	 * Completes a change left pending when validation failed but the handler had a changing step,
	 * reporting the current value with fill and dependency events both on; the flag is cleared
	 * even when nothing was pending.
	 */
	public void commitValue() throws Throwable {
		if (changing) {
			if (valueHandler != null) {
				valueHandler.changed(this, unitData.getValue(), true, true);
			}
		}
		changing = false;
	}
	
	/**
	 * Abandons a pending change and re-applies the value saved before the last impl_setValue; that
	 * setValue is quiet, so no handler is called.
	 */
	public void rollbackValue() throws Throwable {
		changing = false;
		this.setValue(backupValue);
	}

	/**
	 * Quiet set: the value is checked, stored and shown, but the handler is not told.
	 */
	@Override
	public boolean setValue(Object value) throws Throwable {
		return impl_setValue(value, true, false, false, false);
	}

	/**
	 * Handler is told without a validation step, and the entity is always filled.
	 */
	@Override
	public boolean setValue(Object value, boolean raiseEvent) throws Throwable {
		return setValue(value, false, true, raiseEvent);
	}

	@Override
	public boolean setValue(Object value, boolean fillEntity, boolean raiseEvent) throws Throwable {
		return setValue(value, false, fillEntity, raiseEvent);
	}
	
	/**
	 * Value unitData held just before the latest impl_setValue call; rollbackValue puts it back.
	 */
	private Object backupValue = null;
	/**
	 * True while a change awaits commitValue or rollbackValue.
	 */
	private boolean changing = false;
	
	public boolean setValue(final Object value, boolean validateChanged, final boolean fillEntity, final boolean raiseDependencyEvent) throws Throwable {
		return impl_setValue(value, false, validateChanged, fillEntity, raiseDependencyEvent);
	}

	/**
	 * Turns true on the first impl_setValue call that has a behavior, whether or not the value was
	 * accepted, and never turns back.
	 */
	private boolean initValue = false;
	/**
	 * behavior.checkAndSet decides on the value and stores it in unitData; on success the control
	 * is refreshed and, unless quiet, the handler informed. With validateChanged, a failed
	 * validated check either starts a pending change when hasChanging is true or rolls back at
	 * once.
	 */
	private boolean impl_setValue(final Object value, boolean quiet, boolean validateChanged, final boolean fillEntity, final boolean raiseDependencyEvent) throws Throwable {
		if (behavior == null) {
			return false;
		}
		
		backupValue = unitData.getValue();

		initValue = true;
		boolean re;
		if ((re = behavior.checkAndSet("", -1, -1, unitData, value))) {
			setControlValue(unitData.getValue());
			if (!quiet) {
				if ((valueHandler != null)) {
					if (validateChanged) {
						if (valueHandler.validated(this, unitData.getValue())) {
							valueHandler.changed(this, unitData.getValue(), fillEntity, raiseDependencyEvent);
						} else {
							if (valueHandler.hasChanging(this)) {
								changing = true;
								valueHandler.changing(this, unitData.getValue());
							} else {
								rollbackValue();
							}
						}						
					} else {
						valueHandler.changed(this, unitData.getValue(), fillEntity, raiseDependencyEvent);
					}
				}
			}
			// Re-applies the stored tip through setTip after an accepted value.
			setTip(tip);			
		} else {
			// On rejection the control is redrawn from unitData only when its shown text no longer
			// matches the stored caption, putting the control back to the stored value.
			if ((getText() != null && !getText().equals(unitData.getCaption()))) {
				setControlValue(unitData.getValue());
			}
		}
		return re;
	}

	public boolean isInitValue() {
		return this.initValue;
	}

	protected void setControlValue(Object value) throws Throwable {

	}

	public void setValueHandler(IUnitValueHandler valueHandler) {
		this.valueHandler = valueHandler;
	}

	public abstract Node toNode();

	/**
	 * Links the companion component; setBuddy(boolean) instead marks this component itself as a
	 * buddy.
	 */
	public void setBuddy(BaseComponent buddy) {
		this.buddy = buddy;
	}

	public IComponent getBuddy(){
		return this.buddy;
	}
	
	public IComponent getParent() {
		return parent;
	}

	public String getTip() {
		return this.tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setFocusPolicy(IFocusPolicy focusManager) {
		this.focusManager = focusManager;
	}
	
	public IFocusPolicy getFocusPolicy() {
		return this.focusManager;
	}

	// 注册回调方法
	public void regCallback(String callback) {
		this.callback = callback;
	}

	public String getCallback() {
		return this.callback;
	}

	public IComponentSite getComponentSite() {
		return this.site;
	}

	public void setForm(IForm parentForm) {
		
	}
}
