/*
 * Step editor control that stores its display settings (scale, step, style, value range, prompt
 * text and select-on-focus) in plain fields and creates a StepEditorBaseBehavior from the site's
 * VE. Unlike TextEditor, its setters only update the field and pass nothing to the behavior. It
 * reports no value, ignores events and refuses dynamic data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.StepEditorBaseBehavior;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

public class StepEditor extends BaseComponent{

	public StepEditor(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}
	
	
	private boolean selectOnFocus = true;

	/**
	 * The prompt text is an int here, unlike the String promptText of TextEditor.
	 */
	private int promptText = 0;
	
	/**
	 * The minimum and maximum both start at 0, and nothing here keeps minvalue at or below
	 * maxvalue.
	 */
	private long minvalue = 0;
	
	private long maxvalue = 0;
	
	/**
	 * 0xFFFFFFFF read as an int is -1, which stays the style until setStyle is called.
	 */
	private int style = 0xFFFFFFFF;
	
	private int scale = 0;
	
	/**
	 * The step is kept as text, and nothing in this class parses it.
	 */
	private String step = "";
	
	public int getScale() {
		return scale;
	}


	public void setScale(int scale) {
		this.scale = scale;
	}


	public String getStep() {
		return step;
	}


	public void setStep(String step) {
		this.step = step;
	}


	public int getStyle() {
		return style;
	}


	public void setStyle(int style) {
		this.style = style;
	}


	public long getMinvalue() {
		return minvalue;
	}


	public void setMinvalue(long minvalue) {
		this.minvalue = minvalue;
	}


	public long getMaxvalue() {
		return maxvalue;
	}


	public void setMaxvalue(long maxvalue) {
		this.maxvalue = maxvalue;
	}


	public boolean isSelectOnFocus() {
		return selectOnFocus;
	}
	

	public void setSelectOnFocus(boolean selectOnFocus) {
		this.selectOnFocus = selectOnFocus;
	}

	public int getPromptText(){
		return promptText;
	}

	public void setPromptText(int i){
		promptText = i;
	}

	
	public Object getOldValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	public void requestFocus() {
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	

	@Override
	public String getTagName() {
		return "StepEditor";
	}

	@Override
	public int getComponentType() {
		return 265;
	}

	@Override
	public void dealWithEvent(int eventType, Form form,
			StringHashMap<Object> paras) throws Throwable {
		
	}
	
	@Override
	public IUnitBehavior createBehavior() {
		return new StepEditorBaseBehavior( this.site.getVE() );
	}
	
}
