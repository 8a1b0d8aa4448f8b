/*
 * Chooses the property editor for a flat-canvas attribute from its key. Geometry, id and stroke
 * keys get the shared plain text editor. Formula-like keys such as visible or text get a new
 * text-button editor backed by a formula dialog. Fill and stroke get the color picker, and keys
 * with fixed choices get a combo box over a singleton item list.
 */
package com.vellelia.yes.dev.flatcanvas.prop;

import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.flatcanvas.prop.item.FontStyleItem;
import com.vellelia.yes.dev.flatcanvas.prop.item.FontWeightItem;
import com.vellelia.yes.dev.flatcanvas.prop.item.StanderForItem;
import com.vellelia.yes.dev.prop.propitem.FontNameItem;
import com.vellelia.yes.dev.prop.propitem.FontSizeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.flatcanvas.common.Attributes;

/**
 * 属性编辑器工厂
 * 
 */
public class FCPropertyEditorFactory {
	
	public static synchronized IPropertyEditorFactory createEditor(String key, Attributes attrs) {
		// Only key decides the editor and attrs is never read. Matching is case-sensitive, so
		// "Fill" falls to the default, and a null key makes the string switch throw
		// NullPointerException.
		switch (key) {
		case "from":
		case "to":
		case "id":
		case "key":
		case "caption":
		case "type":
		case "points":
		case "width":
		case "height":
		case "x":
		case "y":
		case "r":
		case "strokewidth":
		case "strokeopacity":
		case "amountkey":
			return TextPropEditorFactory.getInstance();
		case "statusfill":
		case "visible":
		case "text":
		case "ondblclick":
		case "signvalue":
			// Each call builds a new editor and dialog, with the dialog constructed from an empty
			// string, instead of sharing one instance.
			return new TextButtonPropEditorFactory(new TextFormulaStringDialog(""));
		case "fill":
		case "stroke":
			return ColorPickerPropEditorFactory.getInstance();
		case "showcaption":
			// Combo editors take their choices from item-list singletons; showcaption uses the
			// true/false list.
			return new ComboBoxPropEditorFactory(TrueFalseItem.getInstance());
		case "font-name":
			return new ComboBoxPropEditorFactory(FontNameItem.getInstance());
		case "font-size":
			return new ComboBoxPropEditorFactory(FontSizeItem.getInstance());
		case "font-weight":
			return new ComboBoxPropEditorFactory(FontWeightItem.getInstance());
		case "font-style":
			return new ComboBoxPropEditorFactory(FontStyleItem.getInstance());
		case "standfor":
			return new ComboBoxPropEditorFactory(StanderForItem.getInstance());
		case "RefObjectKey":
			return TextPropEditorFactory.getInstance();
		case "tablekey":
			return TextPropEditorFactory.getInstance();
		case "signkey":
			return TextPropEditorFactory.getInstance();
		default:
			// Unlisted keys get the same shared text editor as the explicit text cases above.
			return TextPropEditorFactory.getInstance();
		}
	}
}
