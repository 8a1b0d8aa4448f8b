/*
 * Base for the design-time components of a form designer. Each one holds its place in a component
 * tree (site, parent, buddy), bounds relative to its parent, selection and focus flags, and the
 * metadata object it edits. Subclasses supply rendering to a JavaFX Node, sizing, drag hit testing
 * and child management through the abstract methods. Points move between tree levels with the
 * parentToLocal and localToParent pairs, and ancestor lookups follow getParent links upward.
 * getPropertyList builds the property sheet once, asking the subclass's supportCommonProp for each
 * common key and binding every included property back to this component.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.CombinationEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropDoubleEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.description.PanelDesicription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.ConditionDialog;
import com.vellelia.yes.dev.prop.propitem.ClickAnimItem;
import com.vellelia.yes.dev.prop.propitem.DBColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.FontNameItem;
import com.vellelia.yes.dev.prop.propitem.FontSizeItem;
import com.vellelia.yes.dev.prop.propitem.GridCellItem;
import com.vellelia.yes.dev.prop.propitem.GridItems;
import com.vellelia.yes.dev.prop.propitem.HAlignmentItem;
import com.vellelia.yes.dev.prop.propitem.TableViewColumnKeyItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.dev.prop.propitem.VAlignmentItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;

/**
 * Concrete subclasses must implement the layout, hit-testing and child methods plus
 * supportCommonProp, which decides which optional rows getPropertyList creates.
 */
public abstract class BaseDesignComponent2 extends KeyAndCaptionProperty implements IPropertyObject, ISelectionObject {
	/**
	 * Opaque value that this class only stores and hands back; nothing here reads it.
	 */
	private Object location = null;

	protected boolean selected = false; // 是否被选中
	/**
	 * markSelect keeps focused false whenever selected is false; writing these fields directly
	 * from a subclass can break that pairing.
	 */
	protected boolean focused = false;  // 是否获得焦点
	
	// 设计接口
	protected IDesignComponentSite2 site = null;
	// 父亲控件
	protected BaseDesignComponent2 parent = null;
	// 伙伴控件
	protected BaseDesignComponent2 buddy = null;

	// 本设计期控件对应的元数据对象
	public AbstractMetaObject metaObject = null;
	/**
	 * Null until the first getPropertyList call builds it, then cached for the life of the
	 * component.
	 */
	protected PropertyList propertyList = null;
	
	// 是否第一次设置Key
	private boolean firstSetKey = true;
	
	/**
	 * Static, so one value is shared by every instance of every subclass rather than held per
	 * component.
	 */
	public static int deviceType = 0;
	
	protected Size size = null;
	/**
	 * Starts at 0 and changes only through setWeight.
	 */
	protected float weight = 0;
	
	/**
	 * Bounds are in the parent's coordinate space. ptInBounds and the four coordinate conversions
	 * read them, and setBounds writes all four at once without requesting a layout.
	 */
	protected double x = 0;
	protected double y = 0;
	protected double width = 0;
	protected double height = 0;
	
	public void setLocation(Object location) {
		this.location = location;
	}
	
	public Object getLocation() {
		return this.location;
	}
	
	public void setSize(Size size) {
		this.size = size;
	}
	
	public Size getSize(){
		return this.size;
	}
	
	public void setWeight(float weight){
		this.weight = weight;
	}
	
	public float getWeight(){
		return this.weight;
	}
	
	public abstract Node toNode();
	
	/**
	 * Each preferred size depends on the other dimension: height is computed for a given width,
	 * and width for a given height.
	 */
	public abstract double computePrefHeight(double width);
	public abstract double computePrefWidth(double height);

	public abstract DragDropTarget hitTestDragTarget(double x, double y, boolean isDrogEvent);
	
	public abstract void clearDragTargetMark();
	
	public abstract void setVisible(boolean visible);
	
	public abstract boolean isVisible();
	
	public abstract int getComponentType();
	
	public abstract void endEdit();
	
	public abstract void setForeColor(String foreColor);
	
	public abstract void setBackColor(String backColor);
	
	public abstract void setAlignment(Pos pos);
	
	public abstract Pos getAlignment();
	
	public abstract void requestLayout();
	
	public abstract void addComponent(int index, BaseDesignComponent2 component);
	
	public abstract void removeComponent(int index);
	
	public abstract void removeComponent(BaseDesignComponent2 component);
	
	public abstract int indexOf(BaseDesignComponent2 component);
	
	// 修改此控件是否被选中
	@Override
	public void markSelect(boolean isSelect, boolean isFocused){
		this.selected = isSelect;
		// Focus only survives while selected: markSelect(false, true) still leaves focused false.
		if(isSelect == true){
			this.focused = isFocused;
		}else{
			this.focused = false;
		}
		
		// 清除空白捕获控件的新建状态
		BaseDesignComponent2 component = site.getEmptyCapture();
		// When this component is the empty capture itself, its new state is left untouched.
		if(component != this){
			if(component != null){
				component.markNewState(false);
			}
		}
	}
	
	@Override
	public int getObjectType() {
		// The base returns 0 for every design component unless a subclass overrides it.
		return 0;
	}
	
	/**
	 * Only the site is set; parent, buddy, metadata and property list start null and bounds start
	 * at zero.
	 */
	public BaseDesignComponent2(IDesignComponentSite2 site){
		this.site = site;
	}

	public IDesignComponentSite2 getSite() {
		return site;
	}

	public void setSite(IDesignComponentSite2 site) {
		this.site = site;
	}
	
	// 是否被选中
	public boolean isSelected(){
		return this.selected;
	}
	
	// 是否获得焦点
	public boolean isFocused(){
		return this.focused;
	}
	
	// 设置父亲控件
	public void setParent(BaseDesignComponent2 newParent){
		this.parent = newParent;
	}
	
	// 父亲控件
	public BaseDesignComponent2 getParent(){
		return this.parent;
	}
	
	// 设置伙伴
	public void setBuddy(BaseDesignComponent2 newBuddy){
		this.buddy = newBuddy;
	}
	
	// 伙伴属性
	public BaseDesignComponent2 getBuddy(){
		return this.buddy;
	}
	
	// 坐标自相对父亲容器设置
	public void setX(double newX){
		this.x = newX;
	}
	
	public double getX(){
		return this.x;
	}
	
	public void setY(double newY){
		this.y = newY;
	}
	
	public double getY(){
		return this.y;
	}
	
	public void setWidth(double newWidth){
		this.width = newWidth;
	}
	
	public double getWidth(){
		return this.width;
	}
	
	public void setHeight(double newHeight){
		this.height = newHeight;
	}
	
	public double getHeight(){
		return this.height;
	}
	
	// 设置控件坐标位置
	public void setBounds(double x, double y, double width, double height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	// 是否在边界框内
	public boolean ptInBounds(double px, double py){
		// The rectangle is half-open. With x=10 and width=20, px=10 is inside but px=30 is not, so
		// adjacent siblings never both claim a shared edge.
		if(px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height){
			return true;
		}
		return false;
	}
	
	// 将父亲坐标转变为子控件的坐标
	public double parentToLocalX(double px){
		// Subtracts this component's offset; with x=15, a parent point at 40 becomes local 25.
		return px - this.x;
	}
	
	// 将父亲坐标转变为子控件的坐标
	public double parentToLocalY(double py){
		return py - this.y;
	}
	
	public double localToParentX(double px){
		// Inverse of parentToLocalX: local 25 with x=15 gives parent 40 again.
		return px + this.x;
	}
	
	// 将子控件坐标转变为父亲坐标
	public double localToParentY(double py){
		return py + this.y;
	}
	
	public void debugBounds(){
		// Writes the current bounds to standard output.
		System.out.println("x=" + this.x + ",y=" + this.y + ",width=" + this.width + ",height=" + this.height);
	}
	
	// 子trakcer相应的鼠标按下事件
	public void childTrackerMousePressed(BaseDesignComponent2 child, double px, double py, int button){
		
	}
	
	// 子trakcer相应的鼠标放开事件
	public void childTrackerMouseReleased(BaseDesignComponent2 child, double px, double py, int button){
		
	}
	
	// 子trakcer相应的鼠标移动事件
	public void childTrackerMouseDragged(BaseDesignComponent2 child, double px, double py, int button){
		
	}

	public boolean isAncestorOf(BaseDesignComponent2 component){
		boolean bReturn = false;
		
		// The walk starts at the component's parent, so a component is never reported as its own
		// ancestor; component itself must be non-null.
		BaseDesignComponent2 node = component.getParent();
		// Climbs until the root (null parent) or this component is met; for this -> A -> B,
		// B.isAncestorOf(this) is true after two steps.
		while(node != null){
			if(node == this){
				bReturn = true;
				break;
			}
			node = node.getParent();
		}
		
		return bReturn;
	}
	
	public BaseDesignComponent2 getTypeAncestor(int componentType){

		// Returns the node directly under the first ancestor of the given type, not that ancestor
		// itself.
		return getTypeAncestor(this, componentType);
	}

	/**
	 * The root of the table view row this component sits in: the ancestor directly under the
	 * table view (component type 264), or null outside a table view.
	 */
	public BaseDesignComponent2 getTableViewAncestorRowRoot(){
		// If this component's own parent has type 264, the result is this component itself.
		return getTypeAncestor(this, 264);
	}
	
	/**
	 * Walks upward keeping theLastChild one level below parent, so the match can return the child
	 * just beneath the matching ancestor.
	 */
	private BaseDesignComponent2 getTypeAncestor(BaseDesignComponent2 child, int componentType){
		BaseDesignComponent2 parent = null;
		BaseDesignComponent2 theLastChild = child;
		
		while(true){
			parent = theLastChild.getParent();
			if(parent == null){
				break;
			}else{
				// For the chain this -> A(type 5) -> B(type 264) with componentType 264, the first
				// step checks A and moves on, and the second finds B and returns A.
				if(parent.getComponentType() == componentType){
					return theLastChild;
				}else{
					// A parent of type -1 ends the search with null even if a matching ancestor
					// lies further up; in the chain above, A with type -1 would give null.
					if(parent.getComponentType() == -1){
						return null; // 中断
					}else{
						theLastChild = parent;
					}
				}
			}
		}
		
		// Reached the root without meeting the type or a -1 stop.
		return null;
	}
	
	/**
	 * Empty hook for subclasses to clear their mouse tracking state.
	 */
	public void resetMouseState(){
		
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}
	
	public void setMetaObject(AbstractMetaObject metaObject){
		this.metaObject = metaObject;
	}
	
	public DesignForm2 getForm(){
		// The cast fails with ClassCastException if the site is not a DesignForm2.
		return (DesignForm2)this.site;
	}
	
	public boolean isLoading(){
		// Delegates to the site, which must be set.
		return site.isLoading();
	}
	
	public abstract boolean supportCommonProp(String key);
	
	public abstract boolean supportDataBinding();
	
	public abstract void requestFocus();

	public void updatePropertyValue(IPropertyValue propValue,String propKey,Object value){
		// The base version ignores propKey and writes value straight into propValue; subclasses
		// that override can use the key to route the change.
		propValue.setValue(value);
	}
	
	public Object getPropertyValue(IPropertyValue propValue){
		return propValue.getValue();
	}
		
	public boolean isFirstSetKey() {
		// Starts true and is only stored and returned here; callers flip it through
		// setFirstSetKey.
		return firstSetKey;
	}

	public void setFirstSetKey(boolean firstSetKey) {
		this.firstSetKey = firstSetKey;
	}

	public boolean isPanel(){
		// The base reports every component as a non-panel.
		return false;
	}
	
	public abstract void traverse(IDesignComponentAction action);
	
	@Override
	public PropertyList getPropertyList() {
		// Built once: the subclass's supportCommonProp answers and the form type are read only on
		// this first call, and later calls return the cached list. Rows are added in the order the
		// checks run.
		if(propertyList == null){
			propertyList = new PropertyList();
			
			// Control type, key and caption are added unconditionally and always come first.
			Property controlType = this.getControlTypeProperty();
			propertyList.addProperty(controlType);
			
			Property key = this.getKeyProperty();
			propertyList.addProperty(key);
			
			Property caption = this.getCaptionProperty();
			propertyList.addProperty(caption);
			
			if(supportCommonProp("BuddyKey")){
				Property buddyKey = new Property(ComponentDescription.buddyKey(),new BuddyKeyProperty(this,TextPropEditorFactory.getInstance(),this));
				propertyList.addProperty(buddyKey);	
			}
						
			if(supportCommonProp("Enable")){
				Property enable = this.getEnableProperty();
 				// Enable is paired with a dependency value built for this component before being
 				// added; Visible, DefaultFormulaValue and CheckRule below are wired the same way.
 				IPropertyValue propertyValue = this.getEnableDependencyPropertyValue();
				enable.setDependencyPropertyValue(propertyValue);
				propertyList.addProperty(enable);	
			}
			if(supportCommonProp("InitEnable")){
				Property initEnable = this.getInitEnableProperty();
				propertyList.addProperty(initEnable);
			}
			if(supportCommonProp("Visible")){
				Property visible =  this.getVisibleProperty();
				IPropertyValue propertyValue = this.getVisibleDependencyPropertyValue();
				visible.setDependencyPropertyValue(propertyValue);
				propertyList.addProperty(visible);	
			}
			if(supportCommonProp("InitVisible")){
				Property initVisible = this.getInitVisibleProperty();
				propertyList.addProperty(initVisible);
			}
			
			if(supportCommonProp("TableKey")){
				// The table choices come from the site's form key, so the site must be set before
				// the list is first built.
				Property tableName = new Property(ComponentDescription.tableKey(), new TableKeyProperty(this,new ComboBoxPropEditorFactory(new DBTableKeyItem(this.site.getFormKey())), this));
				propertyList.addProperty(tableName);	
			}
			if(supportCommonProp("ColumnKey")){
				// The ColumnKey check adds two rows: the column key and the table view column key
				// binding.
				Property columnKey = new Property(ComponentDescription.columnKey(), new ColumnKeyProperty(this, new ComboBoxPropEditorFactory(new DBColumnKeyItem(),true), this));
				propertyList.addProperty(columnKey);
				
				Property bindingColumnKey = new Property(ComponentDescription.tableViewColumnKey(), new DataBindingColumnKeyProperty(this, new ComboBoxPropEditorFactory(new TableViewColumnKeyItem()), this));
				propertyList.addProperty(bindingColumnKey);
			}
			if(supportCommonProp("IsRequired")){
				Property isRequired = new Property(ComponentDescription.isRequired(), new RequiredProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(isRequired);
			}		
			
			if(supportCommonProp("ValueChanged")){
				// ValueChanged, ValueValidation and ValueChanging each get a script dialog
				// labelled with their own name and the site's form key.
				Property valueChanged = new Property(ComponentDescription.valueChanged(), new ValueChangedScriptProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("ValueChanged",getSite().getFormKey())), this));
				propertyList.addProperty(valueChanged);	
			}
			
			if(supportCommonProp("ValueValidation")){
				Property valueValidation = new Property(ComponentDescription.valueValidation(), new ValueValidationProperty(this,new TextButtonPropEditorFactory(new TextFormulaScriptDialog("ValueValidation",getSite().getFormKey())),this));
				propertyList.addProperty(valueValidation);
			}
			if(supportCommonProp("ValueChanging")){
				Property valueChanging = new Property(ComponentDescription.valueChanging(), new ValueChangingScriptProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("ValueChanging",getSite().getFormKey())), this));
				propertyList.addProperty(valueChanging);
			}
			if(supportCommonProp("DefaultValue")){
				Property defaultValue = new Property(ComponentDescription.defalutValue(), new DefaultValueProperty(this, TextPropEditorFactory.getInstance(), this));
				propertyList.addProperty(defaultValue);	
			}
			if(supportCommonProp("DefaultFormulaValue")){
				// DefaultFormulaValue uses a formula string dialog, unlike DefaultValue above
				// which is a plain text editor.
				Property defaultFormula = new Property(ComponentDescription.defalutFormulaValue(), new DefaultFormulaValueProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey(), true)) , this));
				IPropertyValue propertyValue = this.getValueDependencyPropertyValue();
				defaultFormula.setDependencyPropertyValue(propertyValue);
				propertyList.addProperty(defaultFormula);
			}
			if(this.supportCommonProp("CheckRule")){
				Property checkRule = this.getCheckRuleProperty();
				IPropertyValue propertyValue = this.getCheckDependencyPropertyValue();
				checkRule.setDependencyPropertyValue(propertyValue);
				propertyList.addProperty(checkRule);
			}
			if(supportCommonProp("ErrorInfo")){
				Property errorInfo = this.getErrorInfoProperty();
				propertyList.addProperty(errorInfo);
			}
			if(this.supportCommonProp("BindingCellKey")){
				Property bindCell = this.getBindingCellKeyProperty();
				propertyList.addProperty(bindCell);
			}
			if(supportCommonProp("TabOrder")){
				// The tab order spinner is built with -1.0 and Integer.MAX_VALUE as its first two
				// arguments.
				Property tabOrder = new Property(ComponentDescription.tabOrder(), new TabOrderProperty(this, new SpinnerPropEditorFactory(-1.0, Integer.MAX_VALUE, 1.0), this));
				propertyList.addProperty(tabOrder);
			}
			if(supportCommonProp("Tip")){
				Property tip = new Property(ComponentDescription.tip(),new ToolTipProperty(this,TextPropEditorFactory.getInstance(),this));
				propertyList.addProperty(tip);
			}
			if(supportCommonProp("ConditionTarget")){
				Property conditionTarget = new Property(ComponentDescription.conditonTarget(),new ConditionProperty(this,new TextButtonPropEditorFactory(ConditionDialog.getInstance()),this));
				propertyList.addProperty(conditionTarget);
			}
			// AsQuery is offered only when the site's meta form reports form type 1, and only if
			// the subclass also supports it.
			if(site.getMetaForm().getFormType() == 1){
				if(supportCommonProp("AsQuery")){
					Property astitle = new Property(ComponentDescription.asQuery(), new AsQueryProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem
							.getInstance()), this));
					propertyList.addProperty(astitle);
				}
			}
			if(supportCommonProp("Clearable")){
				Property clearable = new Property(ComponentDescription.clearable(),new ClearableProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(clearable);
			}
			if(supportCommonProp("Height")){
				Property height = this.getHeightProperty();
				propertyList.addProperty(height);
			}
			if(supportCommonProp("MinHeight")){
				Property minHeight = this.getMinHeightProperty();
				propertyList.addProperty(minHeight);
			}
			if(supportCommonProp("Width")){
				Property width = this.getWidthProperty();
				propertyList.addProperty(width);
			}
			if(supportCommonProp("HAlign")){
				Property hAlignment = this.getHAlignmentProperty();
				propertyList.addProperty(hAlignment);
			}
			if(supportCommonProp("VAlign")){
				Property vAlignment = this.getVAlignmentProperty();
				propertyList.addProperty(vAlignment);
			}
			if(supportCommonProp("ForeColor")){
				Property foreColor = this.getForeColorProperty();
				propertyList.addProperty(foreColor);
			}
			if(supportCommonProp("BackColor")){
				Property backColor = this.getBackColorProperty();
				propertyList.addProperty(backColor);
			}
			if(supportCommonProp("HighlightBackColor")){
				Property highlightBackColor = this.getHighlightBackColorProperty();
				propertyList.addProperty(highlightBackColor);
			}
			if(supportCommonProp("FontName")){
				Property fontName = this.getFontNameProperty();
				propertyList.addProperty(fontName);
			}
			if(supportCommonProp("FontSize")){
				Property fontSize = this.getFontSizeProperty();
				propertyList.addProperty(fontSize);
			}
			if(supportCommonProp("IsBold")){
				Property fontBold = this.getIsBoldProperty();
				propertyList.addProperty(fontBold);
			}
			if(supportCommonProp("IsItalic")){
				Property fontItalic = this.getIsItalicProperty();
				propertyList.addProperty(fontItalic);
			}
			if(supportCommonProp("Weight")){
				Property weight = this.getWeightProperty();
				propertyList.addProperty(weight);
			}
			if(supportCommonProp("OnlyShow")){
				Property showItSelf = new Property(ComponentDescription.onlyShow(),new OnlyShowProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(showItSelf);
			}
			if (supportCommonProp("CopyNew")){
				// The CopyNew key uses CopyNewProperty2, while getCopyNew further down builds a
				// CopyNewProperty instead.
				Property columnKey = new Property(ComponentDescription.iscopyNew(), new CopyNewProperty2(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				propertyList.addProperty(columnKey);
			}
			if(supportCommonProp("ClickAnim")){
				Property clickAnim = new Property(ComponentDescription.clickAnim(),new ClickAnimProperty(this,new ComboBoxPropEditorFactory(new ClickAnimItem()),this));
				propertyList.addProperty(clickAnim);
			}
			if(supportCommonProp("DisableKeyboard")){
				Property disableKeyboard = new Property(ComponentDescription.disableKeyboard(),new DisableKeyboardProperty(this,new ComboBoxPropEditorFactory(new TrueFalseItem(true)),this));
				propertyList.addProperty(disableKeyboard);
			}
			
		}	
		// Because of the cache, a subclass must reset propertyList to null for a rebuilt sheet to
		// reflect new support answers.
		return propertyList;
	}
	
	// 控件类型
	public Property getControlTypeProperty() {
		// Each of these getters creates a fresh Property bound to this component on every call, so
		// two calls give two separate objects; getPropertyList calls each at most once.
		return new Property(ComponentDescription.controlType(), new ControlTypeProperty(this,TextPropEditorFactory.getInstance(),this));
	}

	
	// 键
	public Property getKeyProperty() {
		// The key row uses TextCheckInvalidPropEditorFactory, while caption and control type use
		// the plain text factory.
		return new Property(ComponentDescription.key(), new KeyProperty(this,TextCheckInvalidPropEditorFactory.getInstance(),this));
	}

	
	// 显示名
	public Property getCaptionProperty() {
		return new Property(ComponentDescription.caption(), new CaptionProperty(this,TextPropEditorFactory.getInstance(),this));
	}
	
	// 校验规则
	public Property getCheckRuleProperty(){
		// The check rule dialog is built with an extra true flag, while the error info dialog
		// below is built with the form key alone.
		return new Property(ComponentDescription.checkRule(), new CheckRuleProperty(this,new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey(),true)),this));
	}
	
	// 错误提示信息
	public Property getErrorInfoProperty(){
		return new Property(ComponentDescription.errorInfo(), new ErrorInfoProperty(this,new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey())),this));
	}
	
	public Property getBindingCellKeyProperty(){
		return new Property(ComponentDescription.bindingCellKey(), new BindingCellKeyProperty(this,new ComboBoxPropEditorFactory(new GridCellItem()),this));
	}
	
	// 高
	public Property getHeightProperty() {
		// Height, MinHeight and Width all use CombinationEditorFactory(0); the combined padding
		// and margin rows use 1 and border style uses 2.
		return new Property(ComponentDescription.height(), new HeightProperty(this,new CombinationEditorFactory(0),this));
	}
	
	public Property getMinHeightProperty() {
		return new Property(ComponentDescription.minHeight(), new MinHeightProperty(this,new CombinationEditorFactory(0),this));
	}
	
	// 前景色
	public Property getForeColorProperty() {
		return new Property(ComponentDescription.foreColor(), new ForeColorProperty(this,ColorPickerPropEditorFactory.getInstance(),this));
	}

	// 背景色
	public Property getBackColorProperty() {
		return new Property(ComponentDescription.backColor(), new BackColorProperty(this,ColorPickerPropEditorFactory.getInstance(),this));
	}
	
	public Property getHighlightBackColorProperty() {
		return new Property(ComponentDescription.highlightBackColor(), new HighlightBackColorProperty(this,ColorPickerPropEditorFactory.getInstance(),this));
	}
	
	// 水平对齐
	public Property getHAlignmentProperty() {
		return new Property(ComponentDescription.hAlignemnt(), new HAlignProperty(this,new ComboBoxPropEditorFactory(new HAlignmentItem(true)),this));
	}

	// 垂直对齐
	public Property getVAlignmentProperty() {
		return new Property(ComponentDescription.vAlignment(), new VAlignProperty(this,new ComboBoxPropEditorFactory(VAlignmentItem.getInstance()),this));
	}

	// 字体名称
	public Property getFontNameProperty() {
		return new Property(ComponentDescription.fontName(), new FontNameProperty(this,new ComboBoxPropEditorFactory(FontNameItem.getInstance()),this));
	}
	
	/**
	 * 作用：得到component的字体元数据信息以便更新
	 */
	final MetaFont ensureFont(MetaComponent component){
		// Creates any missing MetaFormat and MetaFont and attaches them to the component, so edits
		// made through the returned font land in the component's metadata.
		MetaFormat format = component.getFormat();
		// Without a format, a new one is set on the component before the font is looked up.
		if(null == format){
			format = new MetaFormat();
			component.setFormat(format);
		}
		MetaFont font = format.getFont();
		// Likewise, a missing font is created and stored on the format, never returned detached.
		if(null == font){
			font = new MetaFont();
			format.setFont(font);
		}
		return font;
	}

	// 字体大小
	public Property getFontSizeProperty() {
		return new Property(ComponentDescription.fontSize(), new FontSizeProperty(this,new ComboBoxPropEditorFactory(FontSizeItem.getInstance()),this));
	}

	// 字体加粗
	public Property getIsBoldProperty() {
		return new Property(ComponentDescription.isBold(), new FontBoldProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),this));
	}

	// 字体斜体
	public Property getIsItalicProperty() {
		return new Property(ComponentDescription.isItalic(), new FontItalicProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),this));
	}
	
	// 是否启用
	public Property getEnableProperty() {
		return new Property(ComponentDescription.enable(), new EnableProperty(this,new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey(),true)),this));
	}

	public Property getCopyNew() {
		// Not called by getPropertyList; it builds the CopyNewProperty variant for callers that
		// want it.
		return new Property(ComponentDescription.iscopyNew(), new CopyNewProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),this));
	}
	
	// 是否初始化是否启用
	public Property getInitEnableProperty(){
		// InitEnable and InitVisible use a TrueFalseItem created with true, while the other
		// boolean rows use TrueFalseItem.getInstance().
		return new Property(ComponentDescription.initEnable(), new InitEnableProperty(this,new ComboBoxPropEditorFactory(new TrueFalseItem(true)),this));
	}
	
	// 是否显示
	public Property getVisibleProperty() {
		return new Property(ComponentDescription.visible(), new VisibleProperty(this,new TextButtonPropEditorFactory(new TextFormulaStringDialog(site.getFormKey(),true)),this));
	}
	
	// 是否初始化显示
		public Property getInitVisibleProperty(){
			return new Property(ComponentDescription.initVisible(), new InitVisibleProperty(this,new ComboBoxPropEditorFactory(new TrueFalseItem(true)),this));
		}
	
	// 自定义样式
	public Property getCssClassProperty() {
		return new Property(ComponentDescription.cssClass(), new CssClassProperty(this,TextPropEditorFactory.getInstance(),this));
	}
	
	public Property getBindGridKeyProperty(){
		return new Property(ComponentDescription.bindGridKey(),new BindingGridKeyProperty(this, new ComboBoxPropEditorFactory(new GridItems()),this));
	}
	
	public IPropertyValue getEnableDependencyPropertyValue(){
		// Returns a new dependency value each call; getPropertyList attaches it to the Enable row.
		return new EnableDependencyProperty(this,this);
	}
	
	public IPropertyValue getVisibleDependencyPropertyValue(){
		return new VisibleDependencyProperty(this,this);
	}
	
	/**
	 * The value and check dependency builders are private and are used only by getPropertyList for
	 * DefaultFormulaValue and CheckRule.
	 */
	private IPropertyValue getValueDependencyPropertyValue(){
		return new ValueDependencyProperty(this,this);
	}
	
	private IPropertyValue getCheckDependencyPropertyValue(){
		return new CheckDependencyProperty(this,this);
	}
	
	// 宽
		public Property getWidthProperty() {
			return new Property(ComponentDescription.width(), new WidthProperty(this,new CombinationEditorFactory(0),this));
		}
		
		public Property getWeightProperty(){
			// The weight row uses a double spinner, unlike the integer spinner used for tab order.
			return new Property(ComponentDescription.weight(), new WeightProperty(this,new SpinnerPropDoubleEditorFactory(0.0, Integer.MAX_VALUE, 0.0),this));
		}
		
		public ObservableList<Property> getBorderProperty(){
			// Returns a new list each call with three rows in this order: border style, border
			// color, border radius.
			ObservableList<Property> items = FXCollections.observableArrayList();
			items.add(new Property(ComponentDescription.borderStyle(), new BorderStyleProperty(this,new CombinationEditorFactory(2),this)));
			items.add(new Property(ComponentDescription.borderColor(),new BorderColorProperty(this,new ColorPickerPropEditorFactory(),this)));
			items.add(new Property(ComponentDescription.borderRadius(),new BorderRadiusProperty(this, new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 1.0), this)));
			return items;
		}
		
		public ObservableList<Property> getPaddingAndMarginArray(){
			ObservableList<Property> items = FXCollections.observableArrayList();
			// Concatenates border, padding and margin rows: 3 + 5 + 5 = 13 properties, all freshly
			// created.
			items.addAll(this.getBorderProperty());
			items.addAll(this.getPaddingArray());
			items.addAll(this.getMarginArray());
			return items;
		}
		
		public ObservableList<Property> getPaddingArray(){
			ObservableList<Property> items = FXCollections.observableArrayList();
			// The combined padding row comes first, then left, top, right and bottom;
			// getMarginArray follows the same pattern.
			items.add(new Property(PanelDesicription.padding(), new PaddingProperty(this,new CombinationEditorFactory(1),this)));
			items.add(new Property(PanelDesicription.leftPadding(), new LeftPaddingProperty(this,new CombinationEditorFactory(0),this)));
			items.add(new Property(PanelDesicription.topPadding(), new TopPaddingProperty(this, new CombinationEditorFactory(0), this)));
			items.add(new Property(PanelDesicription.rightPadding(), new RightPaddingProperty(this,new CombinationEditorFactory(0),this)));
			items.add(new Property(PanelDesicription.bottomPadding(), new BottomPaddingProperty(this, new CombinationEditorFactory(0), this)));
			return items;
		}
		
		public ObservableList<Property> getMarginArray(){
			ObservableList<Property> items = FXCollections.observableArrayList();
			items.add(new Property(PanelDesicription.margin(), new MarginProperty(this,new CombinationEditorFactory(1),this)));
			items.add(new Property(PanelDesicription.leftMargin(), new LeftMarginProperty(this,new CombinationEditorFactory(0),this)));
			items.add(new Property(PanelDesicription.topMargin(), new TopMarginProperty(this, new CombinationEditorFactory(0), this)));
			items.add(new Property(PanelDesicription.rightMargin(), new RightMarginProperty(this,new CombinationEditorFactory(0),this)));
			items.add(new Property(PanelDesicription.bottomMargin(), new BottomMarginProperty(this, new CombinationEditorFactory(0), this)));
			return items;
		}
		
		/**
		 * Empty hook; markSelect calls it with false on the site's empty capture component
		 * whenever a different component's selection changes.
		 */
		public void markNewState(boolean b){
			
		}
}
