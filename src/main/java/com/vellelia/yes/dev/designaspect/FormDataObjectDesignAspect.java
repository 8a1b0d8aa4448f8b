/*
 * Groups status, check rule, extend and OID filter aspects for a form's data object inside one
 * accordion. setMetaObject hands the same MetaDataObject to the four children. load and save call
 * them in a fixed order without checking which panes are present, and setEditable passes the flag
 * to them.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import javafx.scene.Node;

public class FormDataObjectDesignAspect extends DesignAspect {
	
	private MetaDataObject metaObject = null;
	
	private StatusDesignAspect statusAspect = null;
	
	private CheckRuleDesignAspect checkRuleAspect = null;
	
	private ExtendDesignAspect extendAspect = null;
	
	private OIDFilterDesignAspect oidFilterAspect = null;
	
	public FormDataObjectDesignAspect(){
		this(null);
	}
	
	/**
	 * litePanel is not used. addChildren receives the four aspect fields in the order status,
	 * check rule, extend, OID filter.
	 */
	public FormDataObjectDesignAspect(ILiteForm litePanel){
		this.addChildren(statusAspect, checkRuleAspect, extendAspect, oidFilterAspect);
	}

	@Override
	public void copy() {
		
	}

	public void cut() {
		
	}

	@Override
	public void paste() {
		
	}

	@Override
	public void delete() {
		
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	public void setDefaultContainer(IContainer container) {
		
	}

	@Override
	public void showContainer() {
		
	}

	@Override
	public void load() throws Throwable {
		this.statusAspect.load();
		this.checkRuleAspect.load();
		this.extendAspect.load();
		this.oidFilterAspect.load();
	}
	
	/**
	 * Only the check rule aspect receives the object here; the others write to the object they
	 * were given by setMetaObject.
	 */
	public void save(){
		this.statusAspect.save();
		this.checkRuleAspect.save(this.metaObject);
		this.extendAspect.save();
		this.oidFilterAspect.save();
	}

	@Override
	public void setMetaObject(Object metaObject) {
		// The cast throws ClassCastException for anything other than a MetaDataObject, and a null
		// is passed on to all four children.
		this.metaObject = (MetaDataObject)metaObject;
		
		this.statusAspect.setMetaObject(this.metaObject);
		this.checkRuleAspect.setMetaObject(this.metaObject);
		this.extendAspect.setMetaObject(this.metaObject);
		this.oidFilterAspect.setMetaObject(this.metaObject);
	}
	
	public void setEditable(boolean isEditable) {
		this.statusAspect.setEditable(isEditable);
		this.checkRuleAspect.setEditable(isEditable);
		this.extendAspect.setEditable(isEditable);
		this.oidFilterAspect.setEditable(true);
	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}
}
