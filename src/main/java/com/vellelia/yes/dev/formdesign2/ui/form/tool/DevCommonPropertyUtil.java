/*
 * Answers whether a common property applies to a component type by keeping a fixed list of
 * unsupported property names for each type code. support() picks a list with a switch on the type
 * code and returns false only when the name is in that list. An unlisted type or name is therefore
 * treated as supported. The lists are private static arrays read only by support(), and some type
 * codes share one list.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

/**
 * 组件与公共属性对应信息工具类
 */
public class DevCommonPropertyUtil {

	/**
	 * Names are compared with String.equals, so an entry must match the property name exactly,
	 * including case.
	 */
	private static String[] Label_NonSupportCommonProperty = {
		"GridCellIsSelect",
		"ListColumnIsSelect",
		"CheckRule",                           // 校验规则
		"CheckDependency",                     // 校验依赖关系
		"ErrorInfo",                           // 错误提示信息
		"ValueChanged",                        // 值改变时事件
		"ValueChanging",                       // 值变化中事件
		"ValueValidation",                     // 值校验事件
		"ValueValidation",                     // 值校验事件
		"IsRequired",						   // 是否必填
		"ListColumnEnable"					   // 列是否可编辑
	};
	
	/**
	 * Unlike Label, Button keeps ValueValidation but drops the grouping, colour, group-key and
	 * double-click properties.
	 */
	private static String[] Button_NonSupportCommonProperty = {
		"GridCellGroupType",						   // 是否成组
		"GridCellIsSelect",						   // 是否为复选列
		"ListColumnIsSelect",	
		"GridCellForeColor",						   // 前景色
		"GridCellBackColor",						   // 背景色
		"ListColumnForeColor",
		"ListColumnBackColor",
		"GridCellTableKey",						   // 成组后该列数据所属表Key
		"GridCellColumnKey",						   // 成组后该列数据所属表的字段Key
		"ListColumnDataColumnKey",
		"CheckRule",                           // 校验规则
		"CheckDependency",                     // 校验依赖关系
		"ErrorInfo",                           // 错误提示信息
		"ValueChanged",                        // 值改变时事件
		"ValueChanging",                       // 值变化中事件
		"IsRequired",						// 是否必填
		"GridCellDblClick"						   // 双击事件
	};
	
	/**
	 * TextEditor and NumberEditor hold the same names but in separate arrays, so editing one
	 * leaves the other type unchanged.
	 */
	private static String[] TextEditor_NonSupportCommonProperty = {
		"GridCellIsSelect",						   // 是否为复选列
		"ListColumnIsSelect",
		"ValueChanging",                       // 值变化中事件
		"ValueValidation",                     // 值校验事件
	};
	
	private static String[] NumberEditor_NonSupportCommonProperty = {
		"GridCellIsSelect",						   // 是否为复选列
		"ListColumnIsSelect",
		"ValueChanging",                       // 值变化中事件
		"ValueValidation",                     // 值校验事件
	};
	
	/**
	 * CheckBox hides colours and validation properties but, unlike Button, keeps GridCellIsSelect
	 * and ListColumnIsSelect.
	 */
	private static String[] CheckBox_NonSupportCommonProperty = {
		"GridCellGroupType",						   // 是否成组
		"ValueChanging",                       // 值变化中事件
		"ValueValidation",                     // 值校验事件
		"CheckRule",                           // 校验规则
		"CheckDependency",                     // 校验依赖关系
		"ErrorInfo",                           // 错误提示信息
		"IsRequired",						   // 是否必填
		"GridCellForeColor",						   // 前景色
		"GridCellBackColor",						   // 背景色
		"ListColumnForeColor",
		"ListColumnBackColor",
		"GridCellDblClick"						   // 双击事件
	};
	
	private static String[] TextButton_NonSupportCommonProperty = {
			"GridCellIsSelect",						   // 是否为复选列
			"ListColumnIsSelect",
			"ValueChanging",                       // 值变化中事件
			"ValueValidation",  
			"GridCellDblClick"						   // 双击事件
	};
	
	/**
	 * This list is chosen for three type codes, 206, 241 and 242, so any change here affects all
	 * three.
	 */
	private static String[] Dict_NonSupportCommonProperty = {
			"GridCellIsSelect",						   // 是否为复选列
			"ListColumnIsSelect",
			"ValueChanging",                       // 值变化中事件
			"ValueValidation",                     // 值校验事件

	};
	
	/**
	 * The DatePicker, ComboBox and CheckListBox lists repeat the Dict names in separate arrays.
	 */
	private static String[] DatePicker_NonSupportCommonProperty = {
			"GridCellIsSelect",						   // 是否为复选列
			"ListColumnIsSelect",
			"ValueChanging",                       // 值变化中事件
			"ValueValidation",                     // 值校验事件

	};
	private static String[] ComboBox_NonSupportCommonProperty = {
			"GridCellIsSelect",						   // 是否为复选列
			"ListColumnIsSelect",
			"ValueChanging",                       // 值变化中事件
			"ValueValidation",                     // 值校验事件

	};
	
	private static String[] CheckListBox_NonSupportCommonProperty = {
			"GridCellIsSelect",						   // 是否为复选列
			"ListColumnIsSelect",
			"ValueChanging",                       // 值变化中事件
			"ValueValidation",                     // 值校验事件

	};
	
	private static String[] Image_NonSupportCommonProperty = {
			"GridCellGroupType",
			"GridCellIsSelect",
			"ListColumnIsSelect",
			"GridCellForeColor",						   // 前景色
			"GridCellBackColor",						   // 背景色
			"ValueChanging",                       	      // 值变化中事件
			"ValueValidation",                     	   // 值校验事件
			"GridCellDblClick"						   	  // 双击事件
	};
	
	private static String[] HyperLink_NonSupportCommonProperty = {
		"GridCellGroupType",
		"GridCellIsSelect",
		"ListColumnIsSelect",
		"GridCellForeColor",						   // 前景色
		"GridCellBackColor",						   // 背景色
		"ListColumnForeColor",
		"ListColumnBackColor",
		
		"CheckRule",                           // 校验规则
		"CheckDependency",                     // 校验依赖关系
		"ErrorInfo",                           // 错误提示信息
		"ValueChanged",                        // 值改变时事件
		"ValueChanging",                       // 值变化中事件
		"ValueValidation",                     // 值校验事件
		
		"IsRequired",							// 是否必填
		"GridCellDblClick"						   	  // 双击事件
	};
	
	/**
	 * Only this list, used for type 10000, hides DefaultValue, DefaultFormulaValue and
	 * ValueDependency.
	 */
	private static String[] Custom_NonSupportCommonProperty = {
		"GridCellGroupType",
		"GridCellIsSelect",
		"ListColumnIsSelect",
		"GridCellForeColor",						   // 前景色
		"GridCellBackColor",						   // 背景色
		
		"DefaultValue",							// 缺省值
		"DefaultFormulaValue",					// 缺省值公式
		"ValueDependency",
		"CheckRule",                           // 校验规则
		"CheckDependency",                     // 校验依赖关系
		"ErrorInfo",                           // 错误提示信息
		"ValueChanged",                        // 值改变时事件
		"ValueChanging",                       // 值变化中事件
		"ValueValidation",                     // 值校验事件
		"IsRequired",							// 是否必填
	};

	/**
	 * Example: support(215, "ValueChanging") finds the name in the TextEditor list and returns
	 * false, while support(215, "CheckRule") scans all four entries without a match and returns
	 * true.
	 */
	public static boolean support(int componentType, String propertyName) {
		String[] supportSet = null;
		switch (componentType) {
		case 209: { // Label
			supportSet = Label_NonSupportCommonProperty;
		} break;
		case 200: { // Button
			supportSet = Button_NonSupportCommonProperty;
		} break;
		case 201: { // CheckBox
			supportSet = CheckBox_NonSupportCommonProperty;
		} break;
		case 214: { // TextButton
			supportSet = TextButton_NonSupportCommonProperty;
		} break;
		case 206: { // Dict
			supportSet = Dict_NonSupportCommonProperty;
		} break;		
		case 242: {
			supportSet = Dict_NonSupportCommonProperty;
		} break;
		case 241 : {
			supportSet = Dict_NonSupportCommonProperty;
		} break;
		case 205: { // DatePicker
			supportSet = DatePicker_NonSupportCommonProperty;
		} break;
		case 210: { // NumberEditor
			supportSet = NumberEditor_NonSupportCommonProperty;
		} break;
		case 215: { // TextEditor
			supportSet = TextEditor_NonSupportCommonProperty;
		} break;
		case 204: { // ComboBox
			supportSet = ComboBox_NonSupportCommonProperty;
		} break;
		case 202: { // CheckListBox
			supportSet = CheckListBox_NonSupportCommonProperty;
		} break;
		case 211: { // Image
			supportSet = Image_NonSupportCommonProperty;
		} break;
		case 208: { // HyperLink
			supportSet = HyperLink_NonSupportCommonProperty;
		} break;
		case 10000: { // 自定义组件
			supportSet = Custom_NonSupportCommonProperty;
		} break;
		// Any other type code leaves supportSet null, so the loop is skipped and every property is
		// reported as supported.
		default: {
			
		}
		}
		if (supportSet != null) {
			for (int i = 0; i < supportSet.length; ++i) {
				// A null propertyName never equals an entry and so yields true; the first match
				// returns at once.
				if (supportSet[i].equals(propertyName)) {
					return false;
				}
			}
		}
		return true;
	}
}
