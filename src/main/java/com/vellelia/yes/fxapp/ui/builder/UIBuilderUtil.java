/*
 * Finds a component's theme entry in the form's theme: an entry under the component's own key
 * wins, then one under its tag name, otherwise null.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaIDTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;

public class UIBuilderUtil {
	
	public static MetaIDTheme findTheme(Form form, MetaComponent metaComponent)
	{
		// 先找组件
		MetaTheme theme = null;
		MetaIDTheme idTheme = null;
		// A form without a theme returns null and neither collection is consulted.
		if((theme = form.getTheme()) != null)
		{
			idTheme = theme.getComponentThemeCollection().get(metaComponent.getKey());
			// 再找组件类
			if(idTheme == null)
			{
				idTheme = theme.getClassThemeCollection().get(metaComponent.getTagName());
			}
		}
		return idTheme;
		
	}
	
}
