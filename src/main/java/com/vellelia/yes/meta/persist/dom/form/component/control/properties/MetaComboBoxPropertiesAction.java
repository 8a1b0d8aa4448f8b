/*
 * Copies combo box properties between a DOM element's attributes and a MetaComboBoxProperties
 * object. loadImpl reads each attribute with a default and passes it to a setter, and the source
 * type, style, edit type and text show type go through their parse helpers. saveImpl writes every
 * field back through the matching format helpers, giving writeAttr the same literal used as the
 * read default. A default changed in one method must therefore be changed in the other.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.common.def.ComboBoxTextShowType;
import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.def.SelectStyle;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComboBoxPropertiesAction extends DomPropertiesAction<MetaComboBoxProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaComboBoxProperties metaObj, int runtimeType) {
		// Editable defaults to false here, whereas the dictionary pane action reads its Editable
		// attribute with true.
		metaObj.setEditable(DomHelper.readAttr(element, "Editable", false));
		metaObj.setItemsDependency(DomHelper.readAttr(element, "ItemsDependency", ""));
		metaObj.setSourceType(ComboBoxSourceType.parse(DomHelper.readAttr(element, "SourceType", "Items")));
		metaObj.setGroupKey(DomHelper.readAttr(element, "GroupKey", ""));
		metaObj.setGlobalItems(DomHelper.readAttr(element, "GlobalItems", ""));
		metaObj.setIntegerValue(DomHelper.readAttr(element, "IntegerValue", false));
		metaObj.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		metaObj.setStyle(SelectStyle.parse(DomHelper.readAttr(element, "Style", "Pop")));
		metaObj.setEditType(SelectEditType.parse(DomHelper.readAttr(element, "EditType", "Dialog")));
		// ColumnCount defaults to 3, as in the check list box and navigation list actions, and
		// saveImpl passes 3 as well.
		metaObj.setColumnCount(DomHelper.readAttr(element, "ColumnCount", 3));
		metaObj.setPopAnim(DomHelper.readAttr(element, "PopAnim", ""));
		metaObj.setCache(DomHelper.readAttr(element, "Cache", true));
		// PromptSize is numeric with -1 as its default, and saveImpl passes -1 as well, so the two
		// literals change together.
		metaObj.setPromptSize(DomHelper.readAttr(element, "PromptSize", -1));
		metaObj.setTextShowType(ComboBoxTextShowType.parse(DomHelper.readAttr(element, "TextShowType", "")));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaComboBoxProperties metaObj, int runtimeType) {
		DomHelper.writeAttr(element, "Editable", metaObj.isEditable(), false);
		DomHelper.writeAttr(element, "ItemsDependency", metaObj.getItemsDependency(), "");
		DomHelper.writeAttr(element, "SourceType", ComboBoxSourceType.format(metaObj.getSourceType()), "Items");
		DomHelper.writeAttr(element, "GroupKey", metaObj.getGroupKey(), "");
		DomHelper.writeAttr(element, "GlobalItems", metaObj.getGlobalItems(), "");
		DomHelper.writeAttr(element, "IntegerValue", metaObj.isIntegerValue(), false);
		DomHelper.writeAttr(element, "PromptText", metaObj.getPromptText(), "");
		DomHelper.writeAttr(element, "Style", SelectStyle.format(metaObj.getStyle()), "Pop");
		DomHelper.writeAttr(element, "EditType", SelectEditType.format(metaObj.getEditType()), "Dialog");
		DomHelper.writeAttr(element, "ColumnCount", metaObj.getColumnCount(), 3);
		DomHelper.writeAttr(element, "PopAnim", metaObj.getPopAnim(), "");
		DomHelper.writeAttr(element, "Cache", metaObj.getCache(), true);
		// PromptSize and IntegerValue are the attributes this action writes that the check list
		// box action does not.
		DomHelper.writeAttr(element, "PromptSize", metaObj.getPromptSize(), -1);
		DomHelper.writeAttr(element, "TextShowType", ComboBoxTextShowType.format(metaObj.getTextShowType()), "");
	}

}
