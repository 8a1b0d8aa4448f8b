/*
 * Presents a text editor's case conversion setting as text. setValue parses the string through
 * MetaTextEditor.parseCaseType, and getValue turns the stored setting back into text with
 * MetaTextEditor.getCaseTypeStr, so the editor sees a string on both sides.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

/**
 * 文本编辑框大小写转换属性
 */
final class TextEditorCaseTypeProperty extends AbstractObjectProperty {

	TextEditorCaseTypeProperty(IPropertyEditorFactory factory, IPropertyObject o) {
		super(factory, o);
	}

	@Override
	public final void setValue(Object value) {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		// value must be non-null, as its toString feeds the parser.
		properties.setCaseType(MetaTextEditor.parseCaseType(value.toString()));
	}

	@Override
	public final Object getValue() {
		MetaTextEditorProperties properties = this.getProperties(this.o);
		return MetaTextEditor.getCaseTypeStr(properties.getCaseType());
	}

}
