/*
 * Provides the shared state and behavior of form components. Each component exposes a JavaFX node
 * through toNode and records layout hints in that node's property map. It may also hold a unit
 * behavior and unit data that store its value. Value writes go through impl_setValue, which asks
 * the behavior to check and store the value, redraws the control and reports to a value handler. A
 * rejected edit can leave the component in a changing state that commitValue or rollbackValue
 * later ends. Visibility changes are passed to the buddy and the parent, and caption changes to
 * the parent.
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
	protected IUnitBehavior behavior = null;
	protected IFocusPolicy focusManager;

	protected String caption = "";
	private DefSize defHeight = null;
	private DefSize defWidth = null;
	private boolean enable = true;
	private boolean visible = true;
	protected String error = "";
	protected boolean errorFlag = false;
	protected String key = "";
	protected AbstractMetaObject metaObject = null;
	protected int orderIndex = -1;
	private int position = 0;
	protected IUnitData unitData = null;
	protected IUnitValueHandler valueHandler = null;

	private BaseComponent buddy = null;
	private boolean isBuddy = false;
	private boolean isExtend = false;
	private boolean isSubDetail = false;
	private boolean isCondition = false;
	private boolean clearable = true;

	protected String bindingCellKey = "";
	protected String tip = "";
	protected String callback = "";
	protected BaseComponent parent = null;
	protected boolean active = true;
	protected IComponentSite site = null;
	private boolean isRequired;

	public IUnitData getUnitData() {
		return unitData;
	}

	public BaseComponent getParent() {
		return parent;
	}

	/**
	 * Passes -1 so that init uses the no-argument createBehavior. Because init runs inside this
	 * constructor, an overriding createBehavior executes before the subclass's own field
	 * initializers have run.
	 */
	public BaseComponent(IComponentSite site, BaseComponent parent) {
		this.site = site;
		this.parent = parent;
		this.init(-1);
	}

	/**
	 * Leaves site null. A componentType of -1 falls back to the no-argument createBehavior, as in
	 * the other constructor.
	 */
	public BaseComponent(BaseComponent parent, int componentType) {
		this.parent = parent;
		this.init(componentType);
	}

	/**
	 * The default returns null, which leaves behavior and unitData null, so the component can hold
	 * no value.
	 */
	protected IUnitBehavior createBehavior() {
		return null;
	}

	protected IUnitBehavior createBehavior(int componentType) {
		return null;
	}

	public boolean isBuddy() {
		return isBuddy;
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

	public void setBindingCellKey(String bindingCellKey) {
		this.bindingCellKey = bindingCellKey;
	}

	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
	}

	/**
	 * Requires setFocusPolicy to have been called first; with no focus policy set, this
	 * dereferences null.
	 */
	public void requestFocus() {
		this.focusManager.setFocusOwner(this);
	}

	/**
	 * Clears the value only for data-bound components that needClean allows, and setValue(Object)
	 * does not notify the value handler. The error and the required mark are always cleared.
	 */
	public void reset() throws Throwable {
		if (this.isSupportDataBinding() && this.needClean()) {
			this.setValue(null);
		}

		this.setError(false, null);
		this.setRequiredMark(false);
	}

	/**
	 * Component types 209, 200 and 208 and condition components are never cleared. Every other
	 * component follows the clearable flag, which starts true.
	 */
	public boolean needClean() {
		int type = this.getComponentType();

		if (type == 209 || type == 200 || type == 208) {
			return false;
		}
		if (isCondition) {
			return false;
		}
		return clearable;
	}

	public boolean isCondition() {
		return isCondition;
	}

	public void setCondition(boolean isCondition) {
		this.isCondition = isCondition;
	}

	public boolean isClearable() {
		return clearable;
	}

	public void setClearable(boolean clearable) {
		this.clearable = clearable;
	}

	public IUnitBehavior getUnitBehavior() {
		return behavior;
	}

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
		return this.error;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getKey() {
		return key;
	}

	@Override
	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public int getPosition() {
		return position;
	}

	public abstract Dimension2D getPreferredSize(int refWidth, int refHeight);

	/**
	 * Prefers the unit data's caption when unit data exists, otherwise the caption set through
	 * setCaption.
	 */
	public String getShowText() {
		return unitData == null ? caption : unitData.getCaption();
	}

	/**
	 * A non-empty tip wins, and a null or empty tip falls back to getShowText. An existing Tooltip
	 * is reused with only its text replaced, and empty text removes the tooltip from the control.
	 */
	protected void impl_setTip(Control node, String tip) {

		String text = "";
		if (tip != null && !tip.isEmpty())
			text = tip;
		else
			text = this.getShowText();

		if (!text.isEmpty()) {
			Tooltip tooltip = node.getTooltip();
			if (tooltip == null) {
				tooltip = new Tooltip();
			}
			tooltip.setText(text);
			node.setTooltip(tooltip);
		} else {
			node.setTooltip(null);
		}
	}

	protected void impl_setEnable(boolean b) {
		this.enable = b;
	}

	protected void impl_setError(boolean flag, String error) {
		this.errorFlag = flag;
		this.error = error;
	}

	public void reduceVisible(BaseComponent component) {
	}

	/**
	 * Stores the flag and mirrors it in the node's "visible" property rather than in the node's
	 * own visibility. The buddy gets the same value through its setVisible, and the parent is told
	 * through reduceVisible, which does nothing in this class.
	 */
	protected void impl_setVisible(boolean b) {
		this.visible = b;
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("visible", b);
		}
		if (this.buddy != null) {
			this.buddy.setVisible(b);
		}
		if (this.parent != null) {
			this.parent.reduceVisible(this);
		}
	}

	/**
	 * When a behavior is present it creates the unit data; without one, unitData stays null and
	 * impl_setValue returns false for every write.
	 */
	protected void init(int componentType) {
		if (componentType != -1) {
			this.behavior = this.createBehavior(componentType);
		} else {
			this.behavior = this.createBehavior();
		}

		if (this.behavior != null) {
			this.unitData = this.behavior.newUnitData();
		}
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isError() {
		return errorFlag;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public boolean isNullValue() {
		return unitData == null ? true : unitData.isNullValue();
	}

	public void setRequiredMark(boolean flag) {
		this.isRequired = flag;
	}

	public abstract boolean isSupportDataBinding();

	public boolean isVisible() {
		return visible;
	}

	public abstract void setBackgroundImage(Image image, int position, boolean isHorRepeat, boolean isVerRepeat);

	/**
	 * Null or -1 clears the hint by storing null under p_bottom; for example, setBottom(-1) stores
	 * null and setBottom(8) stores 8. setLeft, setRight and setTop follow the same rule.
	 */
	public void setBottom(Integer bottom) {
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_bottom", bottom == null || bottom.equals(-1) ? null : bottom);
		}
	}

	/**
	 * The parent is told after the field changes, so a changeCaption override sees the new
	 * caption; the base changeCaption does nothing.
	 */
	public void setCaption(String caption) {
		this.caption = caption;

		if (this.parent != null) {
			this.parent.changeCaption(this);
		}
	}

	public void changeCaption(BaseComponent component) {
	}

	public void setDefHeight(DefSize defHeight) {
		this.defHeight = defHeight;
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_height", defHeight);
		}
	}

	public void setDefWidth(DefSize defWidth) {
		this.defWidth = defWidth;
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_width", defWidth);
		}
	}

	public void setFloatType(Integer floatType) {
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_float", floatType);
		}
	}

	public void setFont(Font font) {
	}

	public void setGraphic(Node graphic) {
	}

	public void setAlignment(Pos pos) {
	}

	/**
	 * Maps 0, 1 and 2 to left, center and right under h-align; any other value leaves the property
	 * as it was.
	 */
	public void setHAlign(int hAlign) {
		Node node = this.toNode();
		if (node != null) {
			switch (hAlign) {
			case 0: {
				node.getProperties().put("h-align", HPos.LEFT);
				break;
			}
			case 1: {
				node.getProperties().put("h-align", HPos.CENTER);
				break;
			}
			case 2: {
				node.getProperties().put("h-align", HPos.RIGHT);
				break;
			}
			}
		}
	}

	/**
	 * Maps 0, 1 and 2 to top, center and bottom under v-align; any other value leaves the property
	 * as it was.
	 */
	public void setVAlign(int vAlign) {
		Node node = this.toNode();
		if (node != null) {
			switch (vAlign) {
			case 0: {
				node.getProperties().put("v-align", VPos.TOP);
				break;
			}
			case 1: {
				node.getProperties().put("v-align", VPos.CENTER);
				break;
			}
			case 2: {
				node.getProperties().put("v-align", VPos.BOTTOM);
				break;
			}
			}
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLeft(Integer left) {
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_left", left == null || left.equals(-1) ? null : left);
		}
	}

	/**
	 * Reorders the arguments because Insets takes top, right, bottom, left: setMargin(1, 2, 3, 4)
	 * stores Insets(2, 3, 4, 1) under p_margin.
	 */
	public void setMargin(int left, int top, int right, int bottom) {
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_margin", new Insets(top, right, bottom, left));
		}
	}

	public abstract void setMaxHeight(double maxHeight);

	public abstract void setMaxWidth(double maxWidth);

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public abstract void setPadding(int left, int top, int right, int bottom);

	public void setPosition(int position) {
		this.position = position;
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_position", position);
		}
	}

	public void setRight(Integer right) {
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_right", right == null || right.equals(-1) ? null : right);
		}
	}

	public void setTop(Integer top) {
		Node node = this.toNode();
		if (node != null) {
			node.getProperties().put("p_top", top == null || top.equals(-1) ? null : top);
		}
	}

	/**
	 * Notifies the handler only while a rejected edit has left the component changing, then
	 * commits and fires with the current unit value. The changing flag is cleared in every case.
	 */
	public void commitValue() throws Throwable {
		if (changing && this.valueHandler != null) {
			this.valueHandler.changed(this, this.unitData.getValue(), true, true); // 提交时必须fire
		}
		changing = false;
	}

	/**
	 * Restores the value saved at the start of the last impl_setValue call through
	 * setValue(Object), so the handler is not notified. That inner call then saves the rejected
	 * value as the new backup.
	 */
	public void rollbackValue() throws Throwable {
		changing = false;
		this.setValue(backupValue);
	}

	/**
	 * changing is set when validation rejects an edit and the handler supports a changing state.
	 * backupValue holds the unit value from before the latest write.
	 */
	private boolean changing = false;
	private Object backupValue = null;

	/**
	 * Writes without notifying the value handler because ignoreChanged is true; reset and
	 * rollbackValue use this path.
	 */
	@Override
	public boolean setValue(Object value) throws Throwable {
		return this.impl_setValue(value, true, false, false, false);
	}

	/**
	 * Passes editing false and commitValue true, so a changed value reaches the handler without
	 * validation and is committed.
	 */
	@Override
	public boolean setValue(Object value, boolean fireEvent) throws Throwable {
		return this.setValue(value, false, true, fireEvent);
	}

	@Override
	public boolean setValue(Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		return this.setValue(value, false, commitValue, fireEvent);
	}

	// 参数说明：editing 表示是否是编辑中的值，传true时先校验，校验不通过则进入changing状态或回滚，传false直接通知值改变
	// commitValue 表示是否更新后台数据
	// fireEvent 表示是否更新而触发事件
	public boolean setValue(Object value, boolean editing, boolean commitValue, boolean fireEvent) throws Throwable {
		return this.impl_setValue(value, false, editing, commitValue, fireEvent);
	}

	private boolean initValue = false;

	/**
	 * Returns whether the behavior stored a different value. On a change the control is redrawn
	 * first and the handler is notified afterwards. An edit that fails validation enters the
	 * changing state if the handler has one, or is otherwise rolled back at once, yet the method
	 * still returns true.
	 */
	private boolean impl_setValue(Object value, boolean ignoreChanged, boolean editing, boolean commitValue, boolean fireEvent) throws Throwable {
		if (this.behavior == null) {
			return false;
		}
		// Saved before checkAndSet so that rollbackValue can restore it.
		backupValue = unitData.getValue();
		boolean changed = this.behavior.checkAndSet("", -1, -1, this.unitData, value);
		if (changed) {
			this.setControlValue(this.unitData.getValue());
			if (!ignoreChanged && this.valueHandler != null) {
				if (editing) {
					if (this.valueHandler.validated(this, this.unitData.getValue())) {
						this.valueHandler.changed(this, this.unitData.getValue(), commitValue, fireEvent);
					} else {
						if (this.valueHandler.hasChanging(this)) {
							changing = true;
							this.valueHandler.changing(this, this.unitData.getValue());
						} else {
							rollbackValue();
						}
					}
				} else {
					this.valueHandler.changed(this, this.unitData.getValue(), commitValue, fireEvent);
				}

			}
			// Re-applies the current tip after a change; the base setTip only stores it.
			this.setTip(tip);
			// Set by the first write that changes the value and never reset by this class.
			initValue = true;
		} else {
			// When the value is unchanged but the control's text no longer matches the unit
			// caption, the control is redrawn from the stored value; a null text skips this step.
			if (this.getText() != null && this.getText().equals(this.unitData.getCaption()) == false) {
				this.setControlValue(this.unitData.getValue());
			}
		}
		return changed;
	}

	public boolean isInitValue() {
		return initValue;
	}

	protected void setControlValue(Object value) throws Throwable {
	}

	public void setValueHandler(IUnitValueHandler valueHandler) {
		this.valueHandler = valueHandler;
	}

	public IUnitValueHandler getValueHandler() {
		return this.valueHandler;
	}

	public abstract Node toNode();

	public void setBuddy(BaseComponent buddy) {
		this.buddy = buddy;
	}

	public IComponent getBuddy() {
		return buddy;
	}

	public String getTip() {
		return tip;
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

	public void clean() {
	}

	public void regCallback(String callback) {
		this.callback = callback;
	}

	public String getCallback() {
		return this.callback;
	}

	public IComponentSite getComponentSite() {
		return this.site;
	}
	
	public void setForm(IForm form) {
	}

}
