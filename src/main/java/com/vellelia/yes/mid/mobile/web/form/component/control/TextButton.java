/*
 * Text editor with a button that keeps all TextEditor settings and behavior but replaces event
 * handling. A value change event stores paras "newValue" and commits it. A click evaluates the
 * meta OnClick script and Enter evaluates the KeyEnter script, each on the form and only when that
 * script exists.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class TextButton extends TextEditor {
	
	public static final String TAGNAME = "TextButton";

	public TextButton(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public int getComponentType() {
		return 214;
	}

	@Override
	public void dealWithEvent(int eventType, Form form,
			StringHashMap<Object> paras) throws Throwable {
		// 14: 值变化, 0: 点击, 4: 回车
		if (eventType == 14) {
			Object newValue = paras.get("newValue");
			this.setValue(newValue,true);
		} else if (eventType == 0) {
			MetaTextButton metaButton = (MetaTextButton)this.getMetaObject();
			MetaBaseScript onClickExp = metaButton.getOnClick();
			if (onClickExp != null) {
				form.eval(0, onClickExp.getContent());
			}
		}
		else if (eventType == 4){
			MetaTextButton metaTextButton = (MetaTextButton)this.getMetaObject();
			MetaBaseScript keyEnter = metaTextButton.getKeyEnter();
			if(keyEnter != null){
				form.eval(0, keyEnter.getContent());
			}
		}
	}
}
