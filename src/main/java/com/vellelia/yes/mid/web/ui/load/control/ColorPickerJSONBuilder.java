/*
 * Serializes a color picker with the base component builder alone, adding no fields and no
 * properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

public class ColorPickerJSONBuilder extends BaseComponentJSONBuilder<MetaColorPicker> {

}
