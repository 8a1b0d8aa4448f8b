/*
 * Picks the theme entry for a component from its form's theme. A match on the component's key
 * wins, with a fallback to a match on its tag name, and null comes back when the form has no theme
 * or neither lookup matches.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaIDTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;

public class UIBuilderUtil {

	public static MetaIDTheme findTheme(Form form, MetaComponent metaComponent) {
		MetaIDTheme idTheme = null;
		MetaTheme metaTheme = form.getTheme();
		if (metaTheme != null) {
			idTheme = metaTheme.getComponentThemeCollection().get(metaComponent.getKey());
			if (idTheme == null) {
				idTheme = metaTheme.getClassThemeCollection().get(metaComponent.getTagName());
			}
		}
		return idTheme;
	}

}
