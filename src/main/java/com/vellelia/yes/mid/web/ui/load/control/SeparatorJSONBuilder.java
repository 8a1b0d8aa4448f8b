/*
 * Separators rely on the base component JSON builder alone, adding no fields.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

public class SeparatorJSONBuilder extends BaseComponentJSONBuilder<MetaSeparator> {

}
