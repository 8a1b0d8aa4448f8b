/*
 * Acts as a static catalog of PropertyDescription objects for form controls, with one public
 * static factory method per property. Every method except layoutKey(boolean) checks its own
 * private static field, builds the descriptor on the first call and returns that same object on
 * every later call. The cached objects are class-wide state that every caller shares. Each
 * descriptor is built from a PropGroupType value, a second PropGroupType value or null, a
 * registered name string, a label read from StringTable's "Form" or "General" table, an integer,
 * an expression string and two flags. A few calls add a ninth string equal to another descriptor's
 * registered name. No method depends on another having been called first.
 */
package com.vellelia.yes.dev.prop2.description;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.base.PropGroupType;

/**
 * Holds no instance state: every field and method is static, and each descriptor field stays null
 * until its method first runs.
 */
public class ComponentDescription {
	/*控件类型*/
	
	private static PropertyDescription controlType = null;
	
	/**
	 * Returns the cached ControlType descriptor, labelled from the Form table. It passes false for
	 * both trailing flags, while every other method except layoutItemKey(), layoutItemCaption(),
	 * tableRowTopMargin() and layoutKey(boolean) passes true for the seventh flag.
	 */
	public static PropertyDescription controlType(){
		// A null field means this is the first call. After construction the field is never reset,
		// so StringTable is asked for the label only once, and the text it returned then stays
		// with this object for the rest of the class lifetime.
		if(null == controlType){
			// Arguments, in order: a PropGroupType, a second PropGroupType or null, the registered
			// name, the label text, an integer, an expression string and two booleans. Every call
			// in the class keeps this order, and a few calls append a ninth string.
			controlType = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"ControlType", 
					StringTable.getString("Form","ControlType"), 
					2, 
					"", 
					false, 
					false);
		}
		return controlType;
	}
	
	/*控件Key*/
	
	private static PropertyDescription key = null;
	
	/**
	 * Key descriptor labelled with the General/Key text. Its expression "!IsLayout" is the exact
	 * negation of the string layoutKey(boolean) passes, and the two share a label, so they differ
	 * only in name, expression and how the seventh flag is set.
	 */
	public static PropertyDescription key(){
		if(null == key){
			key = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"Key", 
					StringTable.getString("General","Key"), 
					2, 
					"!IsLayout", 
					true, 
					true);
		}
		return key;
	}
	
		/**
		 * Unlike every other field here, this one is overwritten on each call to
		 * layoutKey(boolean), so it holds only the most recently built object.
		 */
		private static PropertyDescription layoutKey = null;
		
		/**
		 * Builds a fresh LayoutKey descriptor on every call with no null check and passes the
		 * caller's enable value as the seventh argument. For example, calling with true and then
		 * with false returns two distinct objects and leaves the field pointing at the one built
		 * with false.
		 */
		public static PropertyDescription layoutKey(boolean enable){
			layoutKey = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"LayoutKey", 
					StringTable.getString("General","Key"), 
					2, 
					"IsLayout", 
					enable, 
					true);
			// Returns the object just built rather than any earlier one, even when the same enable
			// value was passed before.
			return layoutKey;
		}
	
	/*Caption*/
	
	private static PropertyDescription caption = null;
	
	/**
	 * Caption descriptor with the General/Caption label. It shares the "!IsLayout" expression with
	 * key(), visible(), backColor(), highlightBackColor(), cssClass() and hasBorder().
	 */
	public static PropertyDescription caption(){
		if(null == caption){
			caption = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"Caption", 
					StringTable.getString("General","Caption"), 
					2, 
					"!IsLayout", 
					true, 
					true);
		}
		return caption;
	}
	
	/*容器Key*/
	
		private static PropertyDescription layoutItemKey = null;
		
		/**
		 * Registers LayoutItemKey with the same General/Key label used by key(),
		 * layoutKey(boolean) and tableRowKey(), so the label text alone does not tell these apart.
		 * It passes an empty expression and false for the seventh flag.
		 */
		public static PropertyDescription layoutItemKey(){
			if(null == layoutItemKey){
				layoutItemKey = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"LayoutItemKey", 
						StringTable.getString("General","Key"), 
						2, 
						"", 
						false, 
						true);
			}
			return layoutItemKey;
		}
		
		private static PropertyDescription layoutItemCaption = null;
		
		/**
		 * Matches layoutItemKey() in groups, integer, empty expression and flags, but registers
		 * LayoutItemCaption and uses the General/Caption label that caption() also reads.
		 */
		public static PropertyDescription layoutItemCaption(){
			if(null == layoutItemCaption){
				layoutItemCaption = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"LayoutItemCaption", 
						StringTable.getString("General","Caption"), 
						2, 
						"", 
						false, 
						true);
			}
			return layoutItemCaption;
		}
	
	/*LabelFor*/
	
		private static PropertyDescription buddyKey= null;
		
		/**
		 * BuddyKey descriptor in the Component group with no second group, labelled from the Form
		 * table under BuddyKey, with true for both flags.
		 */
		public static PropertyDescription buddyKey(){
			if(null == buddyKey){
				buddyKey = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"BuddyKey", 
						StringTable.getString("Form","BuddyKey"), 
						2, 
						"", 
						true, 
						true);
			}
			return buddyKey;
		}
	
	/*可用*/
	
	private static PropertyDescription enable= null;
	
	/**
	 * Enable descriptor. Unlike visible(), it passes an empty expression string instead of
	 * "!IsLayout".
	 */
	public static PropertyDescription enable(){
		if(null == enable){
			enable = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"Enable", 
					StringTable.getString("Form","Enable"), 
					2, 
					"", 
					true, 
					true);
		}
		return enable;
	}
	
	
	
	/*可见*/
	
	private static PropertyDescription visible = null;
	
	/**
	 * Visible descriptor, cached like the others and built with the "!IsLayout" expression and
	 * true for both flags.
	 */
	public static PropertyDescription visible(){
		if(null == visible){
			visible = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"Visible", 
					StringTable.getString("Form","Visible"), 
					2, 
					"!IsLayout", 
					true, 
					true);
		}
		return visible;
	}
	
	
	/*绑定TableKey*/
	
	private static PropertyDescription tableKey = null;
	
	/**
	 * TableKey descriptor whose expression joins an IsGroupHead term and a comparison with
	 * 'Detail' using &&. columnKey() passes the same two terms written without spaces around the
	 * operator.
	 */
	public static PropertyDescription tableKey(){
		if(null == tableKey){
			tableKey = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"TableKey", 
					StringTable.getString("Form","TableKey"), 
					2, 
					"IsGroupHead && TableRowRowType!='Detail'", 
					true, 
					true);
		}
		return tableKey;
	}
	
	
	/*绑定ColumnKey*/
	
	private static PropertyDescription columnKey = null;
	
	/**
	 * ColumnKey descriptor built with a trailing ninth argument. That argument is "TableKey", the
	 * name tableKey() registers, so if either spelling changes the other must change with it.
	 */
	public static PropertyDescription columnKey(){
		if(null == columnKey){
			// Only columnKey(), tableViewColumnKey(), wizardItemCaptionFieldKey(),
			// wizardItemValueFieldKey() and wizardItemColumnKey() make this nine-argument call. In
			// each case the extra string repeats a name registered elsewhere in this class.
			columnKey = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"ColumnKey", 
					StringTable.getString("Form","ColumnKey"), 
					2, 
					"IsGroupHead&&TableRowRowType!='Detail'", 
					true, 
					true, 
					"TableKey");
		}
		return columnKey;
	}
	
	/*绑定ColumnKey*/
	
	private static PropertyDescription tableViewColumnKey = null;
	
	/**
	 * Uses the same Form/ColumnKey label as columnKey() but registers TableViewColumnKey. Its
	 * trailing string is the name tableRowTableKey() registers, and its expression compares
	 * against 'Detail', the same literal tableRowTableKey() uses.
	 */
	public static PropertyDescription tableViewColumnKey(){
		if(null == tableViewColumnKey){
			tableViewColumnKey = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"TableViewColumnKey", 
					StringTable.getString("Form","ColumnKey"), 
					2, 
					"TableRowRowType=='Detail'", 
					true, 
					true, 
					"TableRowTableKey");
		}
		return tableViewColumnKey;
	}
	
	/*是否必输*/
	
	private static PropertyDescription isRequired = null;
	
	/**
	 * IsRequired descriptor placed under DataBindingSection. Its integer argument is 6, which
	 * appears only here and in tableRowIndicator(); every other method passes 1 or 2.
	 */
	public static PropertyDescription isRequired(){
		if(null == isRequired){
			isRequired = new PropertyDescription(
					PropGroupType.Component,
							PropGroupType.DataBindingSection, 
							"IsRequired", 
							StringTable.getString("Form","IsRequired"), 
							6, 
							"", 
							true, 
							false);
		}
		return isRequired;
	}
	
	
	/*值变化*/
	
	private static PropertyDescription valueChanged = null;
	
	/**
	 * ValueChanged descriptor under DataBindingSection with the "IsGroupHead" expression, which
	 * defalutValue() and defalutFormulaValue() also pass. Its eighth flag is false.
	 */
	public static PropertyDescription valueChanged(){
		if(null == valueChanged){
			valueChanged = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"ValueChanged", 
							StringTable.getString("Form","ValueChanged"), 
							2, 
							"IsGroupHead", 
							true, 
							false);
		}
		return valueChanged;
	}
	
	
	/*值变化中*/
	
	private static PropertyDescription valueChanging = null;
	
	/**
	 * ValueChanging uses the same groups and flags as valueChanged() but passes an empty
	 * expression.
	 */
	public static PropertyDescription valueChanging(){
		if(null == valueChanging){
			valueChanging = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"ValueChanging", 
							StringTable.getString("Form","ValueChanging"), 
							2, 
							"", 
							true, 
							false);
		}
		return valueChanging;
	}
	
	
	/*值校验*/
	
	private static PropertyDescription valueValidation = null;
	
	/**
	 * ValueValidation descriptor with the same argument pattern as valueChanging(), apart from its
	 * name and label key.
	 */
	public static PropertyDescription valueValidation(){
		if(null == valueValidation){
			valueValidation = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"ValueValidation", 
							StringTable.getString("Form","ValueValidation"), 
							2, 
							"", 
							true, 
							false);
		}
		return valueValidation;
	}
	
	
	/*缺省值*/
	
	private static PropertyDescription defalutValue = null;
	
	/**
	 * The method and field are spelled defalutValue, but the registered name and label key are
	 * DefaultValue, so searches by name string must use the latter. It is built with IsGroupHead
	 * and true for both flags.
	 */
	public static PropertyDescription defalutValue(){
		if(null == defalutValue){
			defalutValue = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"DefaultValue", 
							StringTable.getString("Form","DefaultValue"), 
							2, 
							"IsGroupHead", 
							true, 
							true);
		}
		return defalutValue;
	}
	
		/*缺省公式值*/
		
		private static PropertyDescription defalutFormulaValue = null;
		
		/**
		 * Registers DefaultFormulaValue behind the method name defalutFormulaValue. Its arguments
		 * match defalutValue() except for the name and the label key.
		 */
		public static PropertyDescription defalutFormulaValue(){
			if(null == defalutFormulaValue){
				defalutFormulaValue = new PropertyDescription(
						PropGroupType.Component, 
								PropGroupType.DataBindingSection, 
								"DefaultFormulaValue", 
								StringTable.getString("Form","DefaultFormulaValue"), 
								2, 
								"IsGroupHead", 
								true, 
								true);
			}
			return defalutFormulaValue;
		}
	
	/*校验规则*/
	
	private static PropertyDescription checkRule = null;
	
	/**
	 * CheckRule descriptor under DataBindingSection with an empty expression and true for both
	 * flags.
	 */
	public static PropertyDescription checkRule(){
		if(null == checkRule){
			checkRule = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"CheckRule", 
							StringTable.getString("Form","CheckRule"), 
							2, 
							"", 
							true, 
							true);
		}
		return checkRule;
	}
	
	/*ErrorInfo*/
	
	private static PropertyDescription errorInfo = null;
	
	/**
	 * ErrorInfo descriptor with the same argument pattern as checkRule(), differing only in name
	 * and label key.
	 */
	public static PropertyDescription errorInfo(){
		if(null == errorInfo){
			errorInfo = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"ErrorInfo", 
							StringTable.getString("Form","ErrorInfo"), 
							2, 
							"", 
							true, 
							true);
		}
		return errorInfo;
	}
	
	/*BindingCellKey*/
	
	private static PropertyDescription bindingCellKey = null;
	
	/**
	 * BindingCellKey descriptor with the expression "ParentIsSubDetail". conditonTarget(),
	 * asQuery() and clearable() each pass the negated form "!ParentIsSubDetail".
	 */
	public static PropertyDescription bindingCellKey(){
		if(null == bindingCellKey){
			bindingCellKey = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"BindingCellKey", 
							StringTable.getString("Form","BindingCellKey"), 
							2, 
							"ParentIsSubDetail", 
							true, 
							true);
		}
		return bindingCellKey;
	}
	
	
	
	/*TabOrder*/
	
	private static PropertyDescription tabOrder = null;
	
	/**
	 * TabOrder descriptor. It passes 1 as its integer, while most Component entries pass 2, and
	 * has no second group.
	 */
	public static PropertyDescription tabOrder(){
		if(null == tabOrder){
			tabOrder = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"TabOrder", 
					StringTable.getString("Form","TabOrder"), 
					1, 
					"", 
					true, 
					true);
		}
		return tabOrder;
	}
	
	/*Tip*/
	
	private static PropertyDescription tip = null;
	
	/**
	 * Tip descriptor in the Component group with no second group, an empty expression and true for
	 * both flags.
	 */
	public static PropertyDescription tip(){
		if(null == tip){
			tip = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"Tip", 
					StringTable.getString("Form","Tip"), 
					2, 
					"", 
					true, 
					true);
		}
		return tip;
	}
	
	
	/*ConditionTarget*/
	
	private static PropertyDescription conditonTarget = null;
	
	/**
	 * The method and field are spelled conditonTarget, while the registered name is
	 * ConditionTarget. Its "!ParentIsSubDetail" expression negates the one bindingCellKey()
	 * passes, and asQuery() and clearable() pass the same negated string.
	 */
	public static PropertyDescription conditonTarget(){
		if(null == conditonTarget){
			conditonTarget = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"ConditionTarget", 
							StringTable.getString("Form","ConditionTarget"), 
							2, 
							"!ParentIsSubDetail", 
							true, 
							false);
		}
		return conditonTarget;
	}
	
	/*AsQuery*/
	
	private static PropertyDescription asQuery = null;
	
	/**
	 * AsQuery descriptor with the same groups, expression and flags as conditonTarget().
	 */
	public static PropertyDescription asQuery(){
		if(null == asQuery){
			asQuery = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"AsQuery", 
							StringTable.getString("Form","AsQuery"), 
							2, 
							"!ParentIsSubDetail", 
							true, 
							false);
		}
		return asQuery;
	}
	
	/*Clearable*/
	
	private static PropertyDescription clearable = null;
	
	/**
	 * Clearable descriptor, the same in shape as asQuery() apart from name and label key.
	 */
	public static PropertyDescription clearable(){
		if(null == clearable){
			clearable = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.DataBindingSection, 
							"Clearable", 
							StringTable.getString("Form","Clearable"), 
							2, 
							"!ParentIsSubDetail", 
							true, 
							false);
		}
		return clearable;
	}
	
	/*OnlyShow*/
	
	private static PropertyDescription onlyShow = null;
	
	/**
	 * OnlyShow is the only descriptor in this class whose second argument is PropGroupType.Base.
	 * It passes false as the eighth flag.
	 */
	public static PropertyDescription onlyShow(){
		if(null == onlyShow){
			onlyShow = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.Base, 
							"OnlyShow", 
							StringTable.getString("Form","OnlyShow"), 
							2, 
							"", 
							true, 
							false);
		}
		return onlyShow;
	}
	
	/*BindingGridKey*/
	
	private static PropertyDescription bindGridKey = null;
	
	/**
	 * The method and field are named bindGridKey, but the registered name and the label key are
	 * both BindingGridKey.
	 */
	public static PropertyDescription bindGridKey(){
		if(null == bindGridKey){
			bindGridKey = new PropertyDescription(
					PropGroupType.Component, 
					null, 
					"BindingGridKey", 
					StringTable.getString("Form","BindingGridKey"), 
					2, 
					"", 
					true, 
					true);
		}
		return bindGridKey;
	}
	
	/*字号*/
	
	private static PropertyDescription fontSize= null;
	
	/**
	 * FontSize descriptor under UIDisplaySection. overriesFontSize(), refreshHeaderFontSize(),
	 * refreshFooterFontSize() and navigationListRowFontSize() reuse the same Form/FontSize label
	 * under different names.
	 */
	public static PropertyDescription fontSize(){
		if(null == fontSize){
			fontSize = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"FontSize", 
							StringTable.getString("Form","FontSize"), 
							2, 
							"", 
							true, 
							true);
		}
		return fontSize;
	}
	
	
	/*是否斜体*/
	
	private static PropertyDescription isItalic = null;
	
	/**
	 * IsItalic descriptor. Like isBold(), it passes false for the eighth flag, while fontName()
	 * and fontSize() pass true.
	 */
	public static PropertyDescription isItalic(){
		if(null == isItalic){
			isItalic = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"IsItalic", 
							StringTable.getString("Form","IsItalic"), 
							2, 
							"", 
							true, 
							false);
		}
		return isItalic;
	}
	
	
	/*字体*/
	
	private static PropertyDescription fontName= null;
	
	/**
	 * FontName descriptor under UIDisplaySection. Its Form/FontName label is also read by
	 * refreshHeaderFontName() and refreshFooterFontName().
	 */
	public static PropertyDescription fontName(){
		if(null == fontName){
			fontName = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"FontName", 
							StringTable.getString("Form","FontName"), 
							2, 
							"", 
							true, 
							true);
		}
		return fontName;
	}
	
	/*是否加粗*/
	
	private static PropertyDescription isBold = null;
	
	/**
	 * IsBold descriptor under UIDisplaySection with an empty expression and false as the eighth
	 * flag.
	 */
	public static PropertyDescription isBold(){
		if(null == isBold){
			isBold = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"IsBold", 
							StringTable.getString("Form","IsBold"),
							2, 
							"", 
							true, 
							false);
		}
		return isBold;
	}
	
	/*字体颜色*/
	
	private static PropertyDescription foreColor = null;
	
	/**
	 * ForeColor descriptor. The same Form/ForeColor label is reused by overriesForeColor(), the
	 * refresh header and footer fore colors, and navigationListRowForeColor().
	 */
	public static PropertyDescription foreColor(){
		if(null == foreColor){
			foreColor = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"ForeColor", 
							StringTable.getString("Form","ForeColor"),
							2, 
							"", 
							true, 
							true);
		}
		return foreColor;
	}
	
	/*背景颜色*/
	
	private static PropertyDescription backColor = null;
	
	/**
	 * BackColor descriptor with the "!IsLayout" expression. overriesBackColor(),
	 * tableRowBackColor(), the refresh header and footer back colors and
	 * navigationListRowBackColor() share its label key, and each of them passes an empty
	 * expression instead.
	 */
	public static PropertyDescription backColor(){
		if(null == backColor){
			backColor = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"BackColor", 
							StringTable.getString("Form","BackColor"),
							2, 
							"!IsLayout", 
							true, 
							true);
		}
		return backColor;
	}
	
	/*获取焦点背景颜色*/
	
	private static PropertyDescription highlightBackColor = null;
	
	/**
	 * HighlightBackColor descriptor with "!IsLayout". refreshHeaderHighLightBackColor(),
	 * refreshFooterHighLightBackColor() and navigationListRowHighlightColor() reuse its
	 * Form/HighlightBackColor label.
	 */
	public static PropertyDescription highlightBackColor(){
		if(null == highlightBackColor){
			highlightBackColor = new PropertyDescription(
					PropGroupType.Component, 
					PropGroupType.UIDisplaySection, 
					"HighlightBackColor", 
					StringTable.getString("Form","HighlightBackColor"),
					2, 
					"!IsLayout", 
					true, 
					true);
		}
		return highlightBackColor;
	}
	
	/*水平对齐*/
	
	private static PropertyDescription hAlignemnt= null;
	
	/**
	 * The method spelled hAlignemnt registers the name HAlign. refreshHeaderHAlign() and
	 * refreshFooterHAlign() reuse its label key, and all three pass false as the eighth flag.
	 */
	public static PropertyDescription hAlignemnt(){
		if(null == hAlignemnt){
			hAlignemnt = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"HAlign", 
							StringTable.getString("Form","HAlign"),
							2, 
							"", 
							true, 
							false);
		}
		return hAlignemnt;
	}
	
	/*垂直对齐*/
	
	private static PropertyDescription vAlignment = null;
	
	/**
	 * VAlign descriptor with false as the eighth flag. Its label key is reused by
	 * refreshHeaderVAlign() and refreshFooterVAlign().
	 */
	public static PropertyDescription vAlignment(){
		if(null == vAlignment){
			vAlignment = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"VAlign", 
							StringTable.getString("Form","VAlign"),
							2, 
							"", 
							true, 
							false);
		}
		return vAlignment;
	}
	
	/*样式*/
	
	private static PropertyDescription cssClass = null;
	
	/**
	 * CssClass descriptor under UIDisplaySection with the "!IsLayout" expression and true for both
	 * flags.
	 */
	public static PropertyDescription cssClass(){
		if(null == cssClass){
			cssClass = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"CssClass", 
							StringTable.getString("Form","CssClass"),
							2, 
							"!IsLayout", 
							true, 
							true);
		}
		return cssClass;
	}
	
	/*高度*/
	
	private static PropertyDescription height= null;
	
	/**
	 * Height descriptor under SizeSection. It passes 1 as its integer and false as its eighth
	 * flag, the same as width().
	 */
	public static PropertyDescription height(){
		if(null == height){
			height = new PropertyDescription(
					PropGroupType.Component, 
						PropGroupType.SizeSection, 
						"Height", 
						StringTable.getString("Form","Height"), 
						1, 
						"", 
						true, 
						false);
		}
		return height;
	}
	
	/*宽度*/
	
	private static PropertyDescription width= null;
	
	/**
	 * Width descriptor with the same argument pattern as height(), apart from name and label key.
	 */
	public static PropertyDescription width(){
		if(null == width){
			width = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.SizeSection, 
							"Width", 
							StringTable.getString("Form","Width"), 
							1, 
							"", 
							true, 
							false);
		}
		return width;
	}
	
	/*权重*/
	
	private static PropertyDescription weight= null;
	
	/**
	 * Weight descriptor with no second group. Its expression compares a ParentType term with the
	 * literal 'LinearLayoutPanel', and no other descriptor here names that literal.
	 */
	public static PropertyDescription weight(){
		if(null == weight){
			weight = new PropertyDescription(
					PropGroupType.Component, 
							null, 
							"Weight", 
							StringTable.getString("Form","Weight"), 
							1, 
							"ParentType=='LinearLayoutPanel'", 
							true, 
							true);
		}
		return weight;
	}

	
	/*与高亮不同背景颜色*/
	
	private static PropertyDescription overriesBackColor= null;
	
	/**
	 * Shares backColor()'s Form/BackColor label but registers OverriesBackColor and passes an
	 * empty expression instead of "!IsLayout".
	 */
	public static PropertyDescription overriesBackColor(){
		if(null == overriesBackColor){
			overriesBackColor = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"OverriesBackColor", 
							StringTable.getString("Form","BackColor"),
							2, 
							"", 
							true, 
							true);
		}
		return overriesBackColor;
	}
	
	
	/*与高亮不同前景颜色*/
	
	private static PropertyDescription overriesForeColor= null;
	
	/**
	 * OverriesForeColor descriptor, labelled like foreColor() and built with the same groups,
	 * expression and flags.
	 */
	public static PropertyDescription overriesForeColor(){
		if(null == overriesForeColor){
			overriesForeColor = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"OverriesForeColor", 
							StringTable.getString("Form","ForeColor"),
							2, 
							"", 
							true, 
							true);
		}
		return overriesForeColor;
	}
	
	/*与高亮不同字号*/
	
	private static PropertyDescription overriesFontSize= null;
	
	/**
	 * OverriesFontSize descriptor, labelled like fontSize() and built with the same groups and
	 * flags.
	 */
	public static PropertyDescription overriesFontSize(){
		if(null == overriesFontSize){
			overriesFontSize = new PropertyDescription(
					PropGroupType.Component, 
							PropGroupType.UIDisplaySection, 
							"OverriesFontSize", 
							StringTable.getString("Form","FontSize"),
							2, 
							"", 
							true, 
							true);
		}
		return overriesFontSize;
	}
	
		/*RowType*/
		
		private static PropertyDescription tableRowRowType = null;
		
		/**
		 * The method and field are named tableRowRowType, but the registered name and label key
		 * are TableRowType. That registered spelling is the one that tableRowTableKey(),
		 * tableRowStyle() and tableRowColumnCount() write in their expressions.
		 */
		public static PropertyDescription tableRowRowType(){
			if(null == tableRowRowType){
				tableRowRowType = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowType", 
						StringTable.getString("Form","TableRowType"), 
						2, 
						"", 
						true, 
						false);
			}
			return tableRowRowType;
		}
		
		/*RowKey*/
		
		private static PropertyDescription tableRowKey = null;
		
		/**
		 * TableRowKey descriptor labelled with the General/Key text that key() also uses, with
		 * true for both flags.
		 */
		public static PropertyDescription tableRowKey(){
			if(null == tableRowKey){
				tableRowKey = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowKey", 
						StringTable.getString("General","Key"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowKey;
		}
		
		/*TableKey*/
		
		private static PropertyDescription tableRowTableKey = null;
		
		/**
		 * TableRowTableKey descriptor whose registered name is the trailing argument
		 * tableViewColumnKey() passes. Its expression compares TableRowType with 'Detail'.
		 */
		public static PropertyDescription tableRowTableKey(){
			if(null == tableRowTableKey){
				tableRowTableKey = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowTableKey", 
						StringTable.getString("Form","TableRowTableKey"), 
						2, 
						"TableRowType=='Detail'", 
						true, 
						true);
			}
			return tableRowTableKey;
		}
		
		/*VirtualListTableStyle*/
		
		private static PropertyDescription tableRowStyle = null;
		
		/**
		 * TableRowStyle descriptor with the 'Detail' expression and false as the eighth flag.
		 * tableRowColumnCount() names this registered name in its own expression.
		 */
		public static PropertyDescription tableRowStyle(){
			if(null == tableRowStyle){
				tableRowStyle = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowStyle", 
						StringTable.getString("Form","TableRowStyle"), 
						2, 
						"TableRowType=='Detail'", 
						true, 
						false);
			}
			return tableRowStyle;
		}
		
		/*TableRowColumnCount*/
		
		private static PropertyDescription tableRowColumnCount = null;
		
		/**
		 * Its expression joins two tests with &&: TableRowType against 'Detail' and TableRowStyle
		 * against 'Tiled', naming the registered names of tableRowRowType() and tableRowStyle().
		 * It passes 1 as its integer.
		 */
		public static PropertyDescription tableRowColumnCount(){
			if(null == tableRowColumnCount){
				tableRowColumnCount = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowColumnCount", 
						StringTable.getString("Form","TableRowColumnCount"), 
						1, 
						"TableRowType=='Detail'&&TableRowStyle=='Tiled'", 
						true, 
						true);
			}
			return tableRowColumnCount;
		}
		
		/*TableRowRowClick*/
		
		private static PropertyDescription tableRowRowClick = null;
		
		/**
		 * TableRowRowClick descriptor with an empty expression and false as the eighth flag.
		 */
		public static PropertyDescription tableRowRowClick(){
			if(null == tableRowRowClick){
				tableRowRowClick = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowRowClick", 
						StringTable.getString("Form","TableRowRowClick"), 
						2, 
						"", 
						true, 
						false);
			}
			return tableRowRowClick;
		}
		
		/*TableRowActionCollection*/
		
		private static PropertyDescription tableRowActionCollection = null;
		
		/**
		 * The method named tableRowActionCollection registers TableRowRowActionCollection, and its
		 * label key uses that same registered spelling.
		 */
		public static PropertyDescription tableRowActionCollection(){
			if(null == tableRowActionCollection){
				tableRowActionCollection = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowRowActionCollection", 
						StringTable.getString("Form","TableRowRowActionCollection"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowActionCollection;
		}
		
		/*TableRowGroupColumnKeys*/
		
		private static PropertyDescription tableRowGroupColumnKeys = null;
		
		/**
		 * TableRowGroupColumnKeys descriptor: Component group only, empty expression, true for
		 * both flags.
		 */
		public static PropertyDescription tableRowGroupColumnKeys(){
			if(null == tableRowGroupColumnKeys){
				tableRowGroupColumnKeys = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowGroupColumnKeys", 
						StringTable.getString("Form","TableRowGroupColumnKeys"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowGroupColumnKeys;
		}
		
		/*TableRowIndicator*/
		
		private static PropertyDescription tableRowIndicator = null;
		
		/**
		 * TableRowIndicator passes 6 as its integer, matching isRequired() and no other method
		 * here, and false as the eighth flag.
		 */
		public static PropertyDescription tableRowIndicator(){
			if(null == tableRowIndicator){
				tableRowIndicator = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowIndicator", 
						StringTable.getString("Form","TableRowIndicator"), 
						6, 
						"", 
						true, 
						false);
			}
			return tableRowIndicator;
		}
		
		/*TableRowSeparatorStyle*/
		
		private static PropertyDescription tableRowSeparatorStyle = null;
		
		/**
		 * TableRowSeparatorStyle descriptor in the Component group with an empty expression and
		 * true for both flags.
		 */
		public static PropertyDescription tableRowSeparatorStyle(){
			if(null == tableRowSeparatorStyle){
				tableRowSeparatorStyle = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowSeparatorStyle", 
						StringTable.getString("Form","TableRowSeparatorStyle"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowSeparatorStyle;
		}
		
		/*TableRowSeparatorColor*/
		
		private static PropertyDescription tableRowSeparatorColor = null;
		
		/**
		 * TableRowSeparatorColor descriptor with the same argument pattern as
		 * tableRowSeparatorStyle().
		 */
		public static PropertyDescription tableRowSeparatorColor(){
			if(null == tableRowSeparatorColor){
				tableRowSeparatorColor = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowSeparatorColor", 
						StringTable.getString("Form","TableRowSeparatorColor"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowSeparatorColor;
		}
		
		/*TableRowTopMargin*/
		
		private static PropertyDescription tableRowTopMargin = null;
		
		/**
		 * TableRowTopMargin passes false for both trailing flags, the same pair that controlType()
		 * passes.
		 */
		public static PropertyDescription tableRowTopMargin(){
			if(null == tableRowTopMargin){
				tableRowTopMargin = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowTopMargin", 
						StringTable.getString("Form","TableRowTopMargin"), 
						2, 
						"", 
						false, 
						false);
			}
			return tableRowTopMargin;
		}
		
		/*TableRowSelectColor*/
		
		private static PropertyDescription tableRowSelectColor= null;
		
		/**
		 * TableRowSelectColor descriptor with its own Form label key and true for both flags.
		 */
		public static PropertyDescription tableRowSelectColor(){
			if(null == tableRowSelectColor){
				tableRowSelectColor = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowSelectColor", 
						StringTable.getString("Form","TableRowSelectColor"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowSelectColor;
		}
		
		/*TableRowBackColor*/
		
		private static PropertyDescription tableRowBackColor= null;
		
		/**
		 * TableRowBackColor registers its own name but reuses the general Form/BackColor label
		 * rather than a key specific to table rows.
		 */
		public static PropertyDescription tableRowBackColor(){
			if(null == tableRowBackColor){
				tableRowBackColor = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowBackColor", 
						StringTable.getString("Form","BackColor"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowBackColor;
		}
		
		/*TableRowHighLightColor*/
		
		private static PropertyDescription tableRowHighLightColor= null;
		
		/**
		 * TableRowHighLightColor descriptor with its own label key, unlike tableRowBackColor().
		 */
		public static PropertyDescription tableRowHighLightColor(){
			if(null == tableRowHighLightColor){
				tableRowHighLightColor = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowHighLightColor", 
						StringTable.getString("Form","TableRowHighLightColor"), 
						2, 
						"", 
						true, 
						true);
			}
			return tableRowHighLightColor;
		}
		
		/*TableRowShowFirstMargin*/
		
		private static PropertyDescription tableRowShowFirstMargin= null;
		
		/**
		 * TableRowShowFirstMargin descriptor with an empty expression and false as the eighth
		 * flag.
		 */
		public static PropertyDescription tableRowShowFirstMargin(){
			if(null == tableRowShowFirstMargin){
				tableRowShowFirstMargin = new PropertyDescription(
						PropGroupType.Component, 
						null, 
						"TableRowShowFirstMargin", 
						StringTable.getString("Form","TableRowShowFirstMargin"), 
						2, 
						"", 
						true, 
						false);
			}
			return tableRowShowFirstMargin;
		}
		
		
		/*是否有边*/
		
		private static PropertyDescription hasBorder = null;
		
		/**
		 * HasBorder is one of four descriptors whose first argument is PaddingAndMargin and whose
		 * second is BorderSection. Of those four, only this one passes "!IsLayout" and false as
		 * the eighth flag.
		 */
		public static PropertyDescription hasBorder(){
			if(null == hasBorder){
				hasBorder = new PropertyDescription(
						PropGroupType.PaddingAndMargin, 
								PropGroupType.BorderSection, 
								"HasBorder", 
								StringTable.getString("Form","HasBorder"), 
								1, 
								"!IsLayout", 
								true, 
								false);
			}
			return hasBorder;
		}
		
		/*边线样式*/
		
		private static PropertyDescription borderStyle = null;
		
		/**
		 * BorderStyle descriptor that passes 1 as its integer, like the other three BorderSection
		 * entries.
		 */
		public static PropertyDescription borderStyle(){
			if(null == borderStyle){
				borderStyle = new PropertyDescription(
						PropGroupType.PaddingAndMargin, 
								PropGroupType.BorderSection, 
								"BorderStyle", 
								StringTable.getString("Form","BorderStyle"), 
								1, 
								"", 
								true, 
								true);
			}
			return borderStyle;
		}
		
		
		/*边线颜色*/
		
		private static PropertyDescription borderColor = null;
		
		/**
		 * BorderColor descriptor in the PaddingAndMargin group with an empty expression and true
		 * for both flags.
		 */
		public static PropertyDescription borderColor(){
			if(null == borderColor){
				borderColor = new PropertyDescription(
						PropGroupType.PaddingAndMargin, 
								PropGroupType.BorderSection, 
								"BorderColor", 
								StringTable.getString("Form","BorderColor"), 
								1, 
								"", 
								true, 
								true);
			}
			return borderColor;
		}
		
		
		/*边线弧度*/
		
		private static PropertyDescription borderRadius = null;
		
		/**
		 * BorderRadius descriptor with the same arguments as borderColor(), except for name and
		 * label key.
		 */
		public static PropertyDescription borderRadius(){
			if(null == borderRadius){
				borderRadius = new PropertyDescription(
						PropGroupType.PaddingAndMargin, 
								PropGroupType.BorderSection, 
								"BorderRadius", 
								StringTable.getString("Form","BorderRadius"), 
								1, 
								"", 
								true, 
								true);
			}
			return borderRadius;
		}
		
		//导航栏
		
		/*NavigationStyle*/
		
		private static PropertyDescription navigationStyle = null;
		
		/**
		 * NavigationStyle is the only NavigationBar entry that passes 1 as its integer. Together
		 * with the two button-event entries, it is one of three NavigationBar entries that pass
		 * false as the eighth flag.
		 */
		public static PropertyDescription navigationStyle(){
			if(null == navigationStyle){
				navigationStyle = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationStyle", 
						StringTable.getString("Form","NavigationStyle"), 
						1, 
						"", 
						true, 
						false);
			}
			return navigationStyle;
		}
		
		/*NavigationTitle*/
		
		private static PropertyDescription navigationTitle = null;
		
		/**
		 * NavigationTitle descriptor in the NavigationBar group with no second group and true for
		 * both flags.
		 */
		public static PropertyDescription navigationTitle(){
			if(null == navigationTitle){
				navigationTitle = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationTitle", 
						StringTable.getString("Form","NavigationTitle"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationTitle;
		}
		
		/*NavigationLeftButtonEvent*/
		
		private static PropertyDescription navigationLeftButtonEvent = null;
		
		/**
		 * NavigationLeftButtonEvent descriptor, passing false as the eighth flag like
		 * navigationRightButtonEvent().
		 */
		public static PropertyDescription navigationLeftButtonEvent(){
			if(null == navigationLeftButtonEvent){
				navigationLeftButtonEvent = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationLeftButtonEvent", 
						StringTable.getString("Form","NavigationLeftButtonEvent"), 
						2, 
						"", 
						true, 
						false);
			}
			return navigationLeftButtonEvent;
		}
		
		/*NavigationLeftButtonIcon*/
		
		private static PropertyDescription navigationLeftButtonIcon = null;
		
		/**
		 * NavigationLeftButtonIcon descriptor in the NavigationBar group with true for both flags.
		 */
		public static PropertyDescription navigationLeftButtonIcon(){
			if(null == navigationLeftButtonIcon){
				navigationLeftButtonIcon = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationLeftButtonIcon", 
						StringTable.getString("Form","NavigationLeftButtonIcon"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationLeftButtonIcon;
		}
		
		/*NavigationRightButtonEvent*/
		
		private static PropertyDescription navigationRightButtonEvent = null;
		
		/**
		 * NavigationRightButtonEvent descriptor, built the same way as navigationLeftButtonEvent()
		 * apart from name and label key.
		 */
		public static PropertyDescription navigationRightButtonEvent(){
			if(null == navigationRightButtonEvent){
				navigationRightButtonEvent = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationRightButtonEvent", 
						StringTable.getString("Form","NavigationRightButtonEvent"), 
						2, 
						"", 
						true, 
						false);
			}
			return navigationRightButtonEvent;
		}
		
		/*NavigationRightButtonIcon*/
		
		private static PropertyDescription navigationRightButtonIcon = null;
		
		/**
		 * NavigationRightButtonIcon descriptor, the same in shape as navigationLeftButtonIcon().
		 */
		public static PropertyDescription navigationRightButtonIcon(){
			if(null == navigationRightButtonIcon){
				navigationRightButtonIcon = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationRightButtonIcon", 
						StringTable.getString("Form","NavigationRightButtonIcon"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationRightButtonIcon;
		}
		
		/*NavigationBackColor*/
		
		private static PropertyDescription navigationBackColor = null;
		
		/**
		 * NavigationBackColor descriptor with its own Form label key rather than the shared
		 * BackColor one.
		 */
		public static PropertyDescription navigationBackColor(){
			if(null == navigationBackColor){
				navigationBackColor = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationBackColor", 
						StringTable.getString("Form","NavigationBackColor"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationBackColor;
		}
		
		/*NavigationForeColor*/
		
		private static PropertyDescription navigationForeColor = null;
		
		/**
		 * NavigationForeColor descriptor with its own Form label key rather than the shared
		 * ForeColor one.
		 */
		public static PropertyDescription navigationForeColor(){
			if(null == navigationForeColor){
				navigationForeColor = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationForeColor", 
						StringTable.getString("Form","NavigationForeColor"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationForeColor;
		}
		
		/*NavigationHasLeftButton*/
		
		private static PropertyDescription navigationHasLeftButton = null;
		
		/**
		 * NavigationHasLeftButton descriptor in the NavigationBar group with true for both flags.
		 */
		public static PropertyDescription navigationHasLeftButton(){
			if(null == navigationHasLeftButton){
				navigationHasLeftButton = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationHasLeftButton", 
						StringTable.getString("Form","NavigationHasLeftButton"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationHasLeftButton;
		}
		
		/*NavigationHasRightButton*/
		
		private static PropertyDescription navigationHasRightButton = null;
		
		/**
		 * NavigationHasRightButton descriptor, the same in shape as navigationHasLeftButton().
		 */
		public static PropertyDescription navigationHasRightButton(){
			if(null == navigationHasRightButton){
				navigationHasRightButton = new PropertyDescription(
						PropGroupType.NavigationBar, 
						null, 
						"NavigationHasRightButton", 
						StringTable.getString("Form","NavigationHasRightButton"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationHasRightButton;
		}
		
		/*NavigationBarItemKey*/
		
		private static PropertyDescription navigationBarItemKey = null;
		
		/**
		 * One of two descriptors in the NavigationBarItem group. Both pass an empty expression and
		 * true for both flags.
		 */
		public static PropertyDescription navigationBarItemKey(){
			if(null == navigationBarItemKey){
				navigationBarItemKey = new PropertyDescription(
						PropGroupType.NavigationBarItem, 
						null, 
						"NavigationBarItemKey", 
						StringTable.getString("Form","NavigationBarItemKey"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationBarItemKey;
		}
		
		/*NavigationBarItemCaption*/
		
		private static PropertyDescription navigationBarItemCaption = null;
		
		/**
		 * NavigationBarItemCaption, the other NavigationBarItem entry, with its own Form label
		 * key.
		 */
		public static PropertyDescription navigationBarItemCaption(){
			if(null == navigationBarItemCaption){
				navigationBarItemCaption = new PropertyDescription(
						PropGroupType.NavigationBarItem, 
						null, 
						"NavigationBarItemCaption", 
						StringTable.getString("Form","NavigationBarItemCaption"), 
						2, 
						"", 
						true, 
						true);
			}
			return navigationBarItemCaption;
		}
		
		/*PopViewOnClose*/
		
		private static PropertyDescription popViewOnClose = null;
		
		/**
		 * PopViewOnClose descriptor placed under ControlSection in the Component group.
		 */
		public static PropertyDescription popViewOnClose(){
			if(null == popViewOnClose){
				popViewOnClose = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"PopViewOnClose", 
							StringTable.getString("Form","PopViewOnClose"), 
							2, 
							"", 
							true, 
							true);
			}
			return popViewOnClose;
		}
		
		//向导项
		
		/*WizardItemKey*/
		
		private static PropertyDescription wizardItemKey= null;
		
		/**
		 * WizardItemKey descriptor in the WizardItem group with no second group and its own label
		 * key.
		 */
		public static PropertyDescription wizardItemKey(){
			if(null == wizardItemKey){
				wizardItemKey = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemKey", 
						StringTable.getString("Form","WizardItemKey"), 
						2, 
						"", 
						true, 
						true);
			}
			return wizardItemKey;
		}
		
		/*WizardItemCaption*/
		
		private static PropertyDescription wizardItemCaption= null;
		
		/**
		 * WizardItemCaption descriptor with the same argument pattern as wizardItemKey().
		 */
		public static PropertyDescription wizardItemCaption(){
			if(null == wizardItemCaption){
				wizardItemCaption = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemCaption", 
						StringTable.getString("Form","WizardItemCaption"), 
						2, 
						"", 
						true, 
						true);
			}
			return wizardItemCaption;
		}
		
		/*WizardItemCaptionFieldKey*/
		
		private static PropertyDescription wizardItemCaptionFieldKey= null;
		
		/**
		 * Its trailing argument is "WizardItemListTableKey", the name registered by
		 * wizardItemListTableKey(). wizardItemValueFieldKey() passes the same string.
		 */
		public static PropertyDescription wizardItemCaptionFieldKey(){
			if(null == wizardItemCaptionFieldKey){
				wizardItemCaptionFieldKey = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemCaptionFieldKey", 
						StringTable.getString("Form","WizardItemCaptionFieldKey"), 
						2, 
						"", 
						true, 
						true,
						"WizardItemListTableKey");
			}
			return wizardItemCaptionFieldKey;
		}
		
		/*WizardItemValueFieldKey*/
		
		private static PropertyDescription wizardItemValueFieldKey= null;
		
		/**
		 * WizardItemValueFieldKey descriptor, linked by its trailing string to the same
		 * WizardItemListTableKey name as wizardItemCaptionFieldKey().
		 */
		public static PropertyDescription wizardItemValueFieldKey(){
			if(null == wizardItemValueFieldKey){
				wizardItemValueFieldKey = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemValueFieldKey", 
						StringTable.getString("Form","WizardItemValueFieldKey"), 
						2, 
						"", 
						true, 
						true,
						"WizardItemListTableKey");
			}
			return wizardItemValueFieldKey;
		}
		
		/*WizardItemListSourceType*/
		
		private static PropertyDescription wizardItemListSourceType= null;
		
		/**
		 * WizardItemListSourceType descriptor with false as the eighth flag.
		 * wizardItemListFormulaItems() and wizardItemListQueryDef() compare this registered name
		 * with 'Formula' and 'Query' in their expressions.
		 */
		public static PropertyDescription wizardItemListSourceType(){
			if(null == wizardItemListSourceType){
				wizardItemListSourceType = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemListSourceType", 
						StringTable.getString("Form","WizardItemListSourceType"), 
						2, 
						"", 
						true, 
						false);
			}
			return wizardItemListSourceType;
		}
		
		/*WizardItemListTableKey*/
		
		private static PropertyDescription wizardItemListTableKey= null;
		
		/**
		 * WizardItemListTableKey descriptor whose registered name is repeated as the trailing
		 * argument of two field-key methods.
		 */
		public static PropertyDescription wizardItemListTableKey(){
			if(null == wizardItemListTableKey){
				wizardItemListTableKey = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemListTableKey", 
						StringTable.getString("Form","WizardItemListTableKey"), 
						2, 
						"", 
						true, 
						true);
			}
			return wizardItemListTableKey;
		}
		
		/*WizardItemListFormulaItems*/
		
		private static PropertyDescription wizardItemListFormulaItems= null;
		
		/**
		 * Its expression tests WizardItemListSourceType for 'Formula', while
		 * wizardItemListQueryDef() tests the same name for 'Query'.
		 */
		public static PropertyDescription wizardItemListFormulaItems(){
			if(null == wizardItemListFormulaItems){
				wizardItemListFormulaItems = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemListFormulaItems", 
						StringTable.getString("Form","WizardItemListFormulaItems"), 
						2, 
						"WizardItemListSourceType=='Formula'", 
						true, 
						true);
			}
			return wizardItemListFormulaItems;
		}
		
		/*WizardItemListQueryDef*/
		
		private static PropertyDescription wizardItemListQueryDef= null;
		
		/**
		 * WizardItemListQueryDef descriptor, the counterpart of wizardItemListFormulaItems() with
		 * the literal 'Query'.
		 */
		public static PropertyDescription wizardItemListQueryDef(){
			if(null == wizardItemListQueryDef){
				wizardItemListQueryDef = new PropertyDescription(
						PropGroupType.WizardItem, 
						null, 
						"WizardItemListQueryDef", 
						StringTable.getString("Form","WizardItemListQueryDef"), 
						2, 
						"WizardItemListSourceType=='Query'", 
						true, 
						true);
			}
			return wizardItemListQueryDef;
		}
		
		/*WizardItemTableKey*/
		
		private static PropertyDescription wizardItemTableKey= null;
		
		/**
		 * WizardItemTableKey sits under WizardItemDataBindingSection and uses the Form/TableKey
		 * label of tableKey().
		 */
		public static PropertyDescription wizardItemTableKey(){
			if(null == wizardItemTableKey){
				wizardItemTableKey = new PropertyDescription(
						PropGroupType.WizardItem, 
						PropGroupType.WizardItemDataBindingSection, 
						"WizardItemTableKey", 
						StringTable.getString("Form","TableKey"), 
						2, 
						"", 
						true, 
						true);
			}
			return wizardItemTableKey;
		}
		
		/*WizardItemColumnKey*/
		
		private static PropertyDescription wizardItemColumnKey= null;
		
		/**
		 * Its trailing argument is wizardItemTableKey()'s registered name, the same pattern
		 * columnKey() follows with TableKey.
		 */
		public static PropertyDescription wizardItemColumnKey(){
			if(null == wizardItemColumnKey){
				wizardItemColumnKey = new PropertyDescription(
						PropGroupType.WizardItem, 
						PropGroupType.WizardItemDataBindingSection, 
						"WizardItemColumnKey", 
						StringTable.getString("Form","ColumnKey"), 
						2, 
						"", 
						true, 
						true,
						"WizardItemTableKey");
			}
			return wizardItemColumnKey;
		}
		
		//刷新头
			
			/*RefreshHeaderContent*/
			
			private static PropertyDescription refreshHeaderContent= null;
			
			/**
			 * First of the refresh-header descriptors, all in the Component group under
			 * RefreshHeaderSection. Of the header and footer entries, only this one and
			 * refreshFooterContent() read a label key made for them; the others reuse general Form
			 * labels.
			 */
			public static PropertyDescription refreshHeaderContent(){
				if(null == refreshHeaderContent){
					refreshHeaderContent = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderContent", 
							StringTable.getString("Form","RefreshHeaderContent"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshHeaderContent;
			}
			
			/*RefreshHeaderHAlign*/
			
			private static PropertyDescription refreshHeaderHAlign= null;
			
			/**
			 * RefreshHeaderHAlign descriptor, labelled with the HAlign text of hAlignemnt() and
			 * passing false as the eighth flag.
			 */
			public static PropertyDescription refreshHeaderHAlign(){
				if(null == refreshHeaderHAlign){
					refreshHeaderHAlign = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderHAlign", 
							StringTable.getString("Form","HAlign"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshHeaderHAlign;
			}
			
			/*RefreshHeaderVAlign*/
			
			private static PropertyDescription refreshHeaderVAlign= null;
			
			/**
			 * RefreshHeaderVAlign descriptor, labelled like vAlignment() and passing false as the
			 * eighth flag.
			 */
			public static PropertyDescription refreshHeaderVAlign(){
				if(null == refreshHeaderVAlign){
					refreshHeaderVAlign = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderVAlign", 
							StringTable.getString("Form","VAlign"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshHeaderVAlign;
			}
			
			/*RefreshHeaderBackColor*/
			
			private static PropertyDescription refreshHeaderBackColor= null;
			
			/**
			 * RefreshHeaderBackColor descriptor with the shared Form/BackColor label and an empty
			 * expression.
			 */
			public static PropertyDescription refreshHeaderBackColor(){
				if(null == refreshHeaderBackColor){
					refreshHeaderBackColor = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderBackColor", 
							StringTable.getString("Form","BackColor"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshHeaderBackColor;
			}
			
			/*RefreshHeaderForeColor*/
			
			private static PropertyDescription refreshHeaderForeColor= null;
			
			/**
			 * RefreshHeaderForeColor descriptor with the shared Form/ForeColor label.
			 */
			public static PropertyDescription refreshHeaderForeColor(){
				if(null == refreshHeaderForeColor){
					refreshHeaderForeColor = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderForeColor", 
							StringTable.getString("Form","ForeColor"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshHeaderForeColor;
			}
			
			/*RefreshHeaderHightLightBackColor*/
			
			private static PropertyDescription refreshHeaderHighLightBackColor= null;
			
			/**
			 * The method spelled HighLight registers RefreshHeaderHightLightBackColor. Use that
			 * registered spelling when matching by name.
			 */
			public static PropertyDescription refreshHeaderHighLightBackColor(){
				if(null == refreshHeaderHighLightBackColor){
					refreshHeaderHighLightBackColor = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderHightLightBackColor", 
							StringTable.getString("Form","HighlightBackColor"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshHeaderHighLightBackColor;
			}
			
			/*RefreshHeaderFontName*/
			
			private static PropertyDescription refreshHeaderFontName= null;
			
			/**
			 * RefreshHeaderFontName descriptor using the Form/FontName label.
			 */
			public static PropertyDescription refreshHeaderFontName(){
				if(null == refreshHeaderFontName){
					refreshHeaderFontName = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderFontName", 
							StringTable.getString("Form","FontName"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshHeaderFontName;
			}
			
			/*RefreshHeaderFontSize*/
			
			private static PropertyDescription refreshHeaderFontSize= null;
			
			/**
			 * Registers RefreshHeaderSize, not the method's name, and uses the Form/FontSize
			 * label.
			 */
			public static PropertyDescription refreshHeaderFontSize(){
				if(null == refreshHeaderFontSize){
					refreshHeaderFontSize = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderSize", 
							StringTable.getString("Form","FontSize"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshHeaderFontSize;
			}
			
			/*RefreshHeaderFontIsBold*/
			
			private static PropertyDescription refreshHeaderFontIsBold= null;
			
			/**
			 * Registers RefreshHeaderIsBold, which leaves out the Font part of the method name,
			 * and passes false as the eighth flag.
			 */
			public static PropertyDescription refreshHeaderFontIsBold(){
				if(null == refreshHeaderFontIsBold){
					refreshHeaderFontIsBold = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderIsBold", 
							StringTable.getString("Form","IsBold"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshHeaderFontIsBold;
			}
			
			/*RefreshHeaderFontIsItalic*/
			
			private static PropertyDescription refreshHeaderFontIsItalic= null;
			
			/**
			 * Registers RefreshHeaderIsItalic, again without the Font part, with false as the
			 * eighth flag.
			 */
			public static PropertyDescription refreshHeaderFontIsItalic(){
				if(null == refreshHeaderFontIsItalic){
					refreshHeaderFontIsItalic = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshHeaderSection, 
							"RefreshHeaderIsItalic", 
							StringTable.getString("Form","IsItalic"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshHeaderFontIsItalic;
			}
			
			
		//刷新尾
			
			/*RefreshFooterContent*/
			
			private static PropertyDescription refreshFooterContent= null;
			
			/**
			 * Footer counterpart of refreshHeaderContent(). Each refresh-footer method mirrors a
			 * header method, using RefreshFooterSection and names that start with RefreshFooter.
			 */
			public static PropertyDescription refreshFooterContent(){
				if(null == refreshFooterContent){
					refreshFooterContent = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterContent", 
							StringTable.getString("Form","RefreshFooterContent"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshFooterContent;
			}
			
			/*RefreshFooterHAlign*/
			
			private static PropertyDescription refreshFooterHAlign= null;
			
			/**
			 * RefreshFooterHAlign descriptor, matching refreshHeaderHAlign() apart from section
			 * and name.
			 */
			public static PropertyDescription refreshFooterHAlign(){
				if(null == refreshFooterHAlign){
					refreshFooterHAlign = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterHAlign", 
							StringTable.getString("Form","HAlign"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshFooterHAlign;
			}
			
			/*RefreshFooterVAlign*/
			
			private static PropertyDescription refreshFooterVAlign= null;
			
			/**
			 * RefreshFooterVAlign descriptor, matching refreshHeaderVAlign() apart from section
			 * and name.
			 */
			public static PropertyDescription refreshFooterVAlign(){
				if(null == refreshFooterVAlign){
					refreshFooterVAlign = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterVAlign", 
							StringTable.getString("Form","VAlign"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshFooterVAlign;
			}
			
			/*RefreshFooterBackColor*/
			
			private static PropertyDescription refreshFooterBackColor= null;
			
			/**
			 * RefreshFooterBackColor descriptor with the shared Form/BackColor label.
			 */
			public static PropertyDescription refreshFooterBackColor(){
				if(null == refreshFooterBackColor){
					refreshFooterBackColor = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterBackColor", 
							StringTable.getString("Form","BackColor"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshFooterBackColor;
			}
			
			/*RefreshFooterForeColor*/
			
			private static PropertyDescription refreshFooterForeColor= null;
			
			/**
			 * RefreshFooterForeColor descriptor with the shared Form/ForeColor label.
			 */
			public static PropertyDescription refreshFooterForeColor(){
				if(null == refreshFooterForeColor){
					refreshFooterForeColor = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterForeColor", 
							StringTable.getString("Form","ForeColor"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshFooterForeColor;
			}
			
			/*RefreshFooterHightLightBackColor*/
			
			private static PropertyDescription refreshFooterHighLightBackColor= null;
			
			/**
			 * Registers RefreshFooterHightLightBackColor, with the same spelling as its header
			 * counterpart rather than the method name.
			 */
			public static PropertyDescription refreshFooterHighLightBackColor(){
				if(null == refreshFooterHighLightBackColor){
					refreshFooterHighLightBackColor = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterHightLightBackColor", 
							StringTable.getString("Form","HighlightBackColor"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshFooterHighLightBackColor;
			}
			
			/*RefreshFooterFontName*/
			
			private static PropertyDescription refreshFooterFontName= null;
			
			/**
			 * RefreshFooterFontName descriptor using the Form/FontName label.
			 */
			public static PropertyDescription refreshFooterFontName(){
				if(null == refreshFooterFontName){
					refreshFooterFontName = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterFontName", 
							StringTable.getString("Form","FontName"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshFooterFontName;
			}
			
			/*RefreshFooterFontSize*/
			
			private static PropertyDescription refreshFooterFontSize= null;
			
			/**
			 * Registers RefreshFooterSize instead of the method's name, in the same way
			 * refreshHeaderFontSize() registers RefreshHeaderSize.
			 */
			public static PropertyDescription refreshFooterFontSize(){
				if(null == refreshFooterFontSize){
					refreshFooterFontSize = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterSize", 
							StringTable.getString("Form","FontSize"), 
							2, 
							"", 
							true, 
							true);
				}
				return refreshFooterFontSize;
			}
			
			/*RefreshFooterIsBold*/
			
			private static PropertyDescription refreshFooterIsBold= null;
			
			/**
			 * RefreshFooterIsBold descriptor with false as the eighth flag.
			 */
			public static PropertyDescription refreshFooterIsBold(){
				if(null == refreshFooterIsBold){
					refreshFooterIsBold = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterIsBold", 
							StringTable.getString("Form","IsBold"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshFooterIsBold;
			}
			
			/*RefreshFooterIsItalic*/
			
			private static PropertyDescription refreshFooterIsItalic= null;
			
			/**
			 * RefreshFooterIsItalic descriptor with false as the eighth flag, the last
			 * refresh-footer entry.
			 */
			public static PropertyDescription refreshFooterIsItalic(){
				if(null == refreshFooterIsItalic){
					refreshFooterIsItalic = new PropertyDescription(
							PropGroupType.Component, 
							PropGroupType.RefreshFooterSection, 
							"RefreshFooterIsItalic", 
							StringTable.getString("Form","IsItalic"), 
							2, 
							"", 
							true, 
							false);
				}
				return refreshFooterIsItalic;
			}
			
		//导航列表
	
		
		
		/*NavigationListStyle*/
		
		private static PropertyDescription navigationListStyle = null;
		
		/**
		 * NavigationListStyle descriptor. The navigation-list entries that follow, up to the row
		 * colors, sit in the Component group under ControlSection.
		 */
		public static PropertyDescription navigationListStyle(){
			if(null == navigationListStyle){
				navigationListStyle = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListStyle", 
							StringTable.getString("Form","NavigationListStyle"), 
							2, 
							"", 
							true, 
							false);
			}
			return navigationListStyle;
		}
		
		/*NavigationListSource*/
		
		private static PropertyDescription navigationListSource = null;
		
		/**
		 * NavigationListSource descriptor with false as the eighth flag.
		 */
		public static PropertyDescription navigationListSource(){
			if(null == navigationListSource){
				navigationListSource = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListSource", 
							StringTable.getString("Form","NavigationListSource"), 
							2, 
							"", 
							true, 
							false);
			}
			return navigationListSource;
		}
		
		/*NavigationListEntryPath*/
		
		private static PropertyDescription navigationListEntryPath = null;
		
		/**
		 * NavigationListEntryPath descriptor, one of the two navigation-list entries that pass
		 * true as the eighth flag.
		 */
		public static PropertyDescription navigationListEntryPath(){
			if(null == navigationListEntryPath){
				navigationListEntryPath = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListEntryPath", 
							StringTable.getString("Form","NavigationListEntryPath"), 
							2, 
							"", 
							true, 
							true);
			}
			return navigationListEntryPath;
		}
		
		/*NavigationListAllEntryFilter*/
		
		private static PropertyDescription navigationListAllEntryFilter = null;
		
		/**
		 * NavigationListAllEntryFilter descriptor with false as the eighth flag.
		 */
		public static PropertyDescription navigationListAllEntryFilter(){
			if(null == navigationListAllEntryFilter){
				navigationListAllEntryFilter = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListAllEntryFilter", 
							StringTable.getString("Form","NavigationListAllEntryFilter"), 
							2, 
							"", 
							true, 
							false);
			}
			return navigationListAllEntryFilter;
		}
		
		/*NavigationListColumnCount*/
		
		private static PropertyDescription navigationListColumnCount = null;
		
		/**
		 * NavigationListColumnCount passes 1 as its integer and true as the eighth flag.
		 */
		public static PropertyDescription navigationListColumnCount(){
			if(null == navigationListColumnCount){
				navigationListColumnCount = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListColumnCount", 
							StringTable.getString("Form","NavigationListColumnCount"), 
							1, 
							"", 
							true, 
							true);
			}
			return navigationListColumnCount;
		}
		
		/*NavigationListImageScaleType*/
		
		private static PropertyDescription navigationListImageScaleType = null;
		
		/**
		 * NavigationListImageScaleType passes 1 as its integer and false as the eighth flag.
		 */
		public static PropertyDescription navigationListImageScaleType(){
			if(null == navigationListImageScaleType){
				navigationListImageScaleType = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListImageScaleType", 
							StringTable.getString("Form","NavigationListImageScaleType"), 
							1, 
							"", 
							true, 
							false);
			}
			return navigationListImageScaleType;
		}
		
		/*NavigationListItemCollection*/
		
		private static PropertyDescription navigationListItemCollection = null;
		
		/**
		 * NavigationListItemCollection descriptor, with 1 and false like
		 * navigationListImageScaleType().
		 */
		public static PropertyDescription navigationListItemCollection(){
			if(null == navigationListItemCollection){
				navigationListItemCollection = new PropertyDescription(
						PropGroupType.Component, 
							PropGroupType.ControlSection, 
							"NavigationListItemCollection", 
							StringTable.getString("Form","NavigationListItemCollection"), 
							1, 
							"", 
							true, 
							false);
			}
			return navigationListItemCollection;
		}
	
	
		/*NavigationListRowBackColor*/

		private static PropertyDescription navigationListRowBackColor = null;

		/**
		 * First of four NavigationListRowSection descriptors. All four pass 1 and false for the
		 * eighth flag, and each uses a general Form label rather than a key specific to rows.
		 */
		public static PropertyDescription navigationListRowBackColor(){
			if(null == navigationListRowBackColor){
				navigationListRowBackColor=new PropertyDescription(
						PropGroupType.Component,
										PropGroupType.NavigationListRowSection,
										"NavigationListRowBackColor",
										StringTable.getString("Form","BackColor"),
										1,
										"",
										true,
										false);
			}
			return navigationListRowBackColor;
		}

		/*NavigationListRowForeColor*/

		private static PropertyDescription navigationListRowForeColor = null;

		/**
		 * NavigationListRowForeColor descriptor labelled with Form/ForeColor.
		 */
		public static PropertyDescription navigationListRowForeColor(){
			if(null == navigationListRowForeColor){
				navigationListRowForeColor=new PropertyDescription(
						PropGroupType.Component,
								PropGroupType.NavigationListRowSection,
								"NavigationListRowForeColor",
								StringTable.getString("Form","ForeColor"),
								1,
								"",
								true,
								false);
			}
			return navigationListRowForeColor;
		}

		/*NavigationListRowFontSize*/

		private static PropertyDescription navigationListRowFontSize = null;

		/**
		 * NavigationListRowFontSize descriptor labelled with Form/FontSize.
		 */
		public static PropertyDescription navigationListRowFontSize(){
			if(null == navigationListRowFontSize){
				navigationListRowFontSize=new PropertyDescription(
						PropGroupType.Component,
								PropGroupType.NavigationListRowSection,
								"NavigationListRowFontSize",
								StringTable.getString("Form","FontSize"),
								1,
								"",
								true,
								false);
			}
			return navigationListRowFontSize;
		}

		/*NavigationListRowHighlightColor*/

		private static PropertyDescription navigationListRowHighlightColor = null;

		/**
		 * The method spelled Highlight registers NavigationListRowHightlightColor and uses the
		 * Form/HighlightBackColor label.
		 */
		public static PropertyDescription navigationListRowHighlightColor(){
			if(null == navigationListRowHighlightColor){
				navigationListRowHighlightColor=new PropertyDescription(
						PropGroupType.Component,
								PropGroupType.NavigationListRowSection,
								"NavigationListRowHightlightColor",
								StringTable.getString("Form","HighlightBackColor"),
								1,
								"",
								true,
								false);
			}
			return navigationListRowHighlightColor;
		}
}
