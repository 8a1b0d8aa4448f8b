/*
 * Text areas serialize exactly as text editors, inheriting every key and default.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

public class TextAreaPropertiesJSONBuilder extends TextEditorPropertiesJSONBuilder {

}
