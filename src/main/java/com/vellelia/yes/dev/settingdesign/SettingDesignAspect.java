/*
 * Gathers the setting editor's sub-aspects into one design view. The constructor builds eight
 * child aspects on the same plugin, gives each an id and adds them as children, with the
 * rights-proxy and session-parameter aspects also receiving this aspect as their parent. load,
 * save and setMetaObject pass each call on to all eight children in one fixed order. setMetaObject
 * has to come first, because most children save into the setting passed to their save, while the
 * two no-argument savers write into the object they received in setMetaObject.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.DesignAspect;
import com.vellelia.yes.dev.designaspect.RightsProxyDesignAspect;
import com.vellelia.yigo.meta.setting.MetaSetting;

import javafx.scene.Node;

public class SettingDesignAspect extends DesignAspect implements IAspect {
	/**
	 * Last setting given to setMetaObject; it is passed to the save of each child that takes an
	 * argument.
	 */
	private MetaSetting setting = null;
	private AttServiceDesignAspect attServiceAspect = null;
	private DTSDesignAspect dtsAspect = null;
	private IOServiceDesignAspect ioServiceAspect = null;
	private OtherSettingDesignAspect otherSettingAspect = null;
	private BPMSettingDesignAspect bpmSettingAspect = null;
	private RightsProxyDesignAspect rightsProxyDesignAspect = null;
	private SessionParaDesignAspect sessionParaDesignAspect = null;
	private SimpleSettingDesignAspect simpleSettingDesignAspect = null;
	
	public SettingDesignAspect(IPlugin plugin){
		attServiceAspect = new AttServiceDesignAspect(plugin);
		attServiceAspect.setId("attServiceAspect");
		dtsAspect = new DTSDesignAspect(plugin);
		dtsAspect.setId("dtsAspect");
		ioServiceAspect = new IOServiceDesignAspect(plugin);
		ioServiceAspect.setId("ioServiceAspect");
		otherSettingAspect = new OtherSettingDesignAspect(plugin);
		otherSettingAspect.setId("otherSettingAspect");
		bpmSettingAspect = new BPMSettingDesignAspect(plugin);
		bpmSettingAspect.setId("bpmSettingAspect");
		rightsProxyDesignAspect = new RightsProxyDesignAspect(plugin,this);
		rightsProxyDesignAspect.setId("rightsProxyAspect");
		sessionParaDesignAspect = new SessionParaDesignAspect(plugin,this);
		sessionParaDesignAspect.setId("sessionParaAspect");
		simpleSettingDesignAspect = new SimpleSettingDesignAspect(plugin);
		simpleSettingDesignAspect.setId("simpleSettingAspect");
		setMaxWidth(600);
		// The order of children in the view is set here and differs from the order used by load,
		// save and setMetaObject.
		addChildren(otherSettingAspect,bpmSettingAspect,attServiceAspect,dtsAspect
			,ioServiceAspect,rightsProxyDesignAspect,sessionParaDesignAspect,simpleSettingDesignAspect);
	}
	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		// Returns the aspect itself so that SettingEditor can put it straight into its design tab.
		return this;
	}

	@Override
	public void load() throws Throwable {
		attServiceAspect.load();
		dtsAspect.load();
		ioServiceAspect.load();
		otherSettingAspect.load();
		bpmSettingAspect.load();
		rightsProxyDesignAspect.load();
		sessionParaDesignAspect.load();
		simpleSettingDesignAspect.load();
	}

	public void save() {
		attServiceAspect.save(setting);
		dtsAspect.save(setting);
		ioServiceAspect.save(setting);
		otherSettingAspect.save(setting);
		bpmSettingAspect.save(setting);
		// These two take no argument and save into the setting they received through
		// setMetaObject.
		rightsProxyDesignAspect.save();
		sessionParaDesignAspect.save();
		simpleSettingDesignAspect.save(setting);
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
	public void setMetaObject(Object metaObject) {
		// The same setting object goes to every child, so they all edit one shared MetaSetting.
		this.setting = (MetaSetting) metaObject;
		
		attServiceAspect.setMetaObject(setting);
		dtsAspect.setMetaObject(setting);
		ioServiceAspect.setMetaObject(setting);
		otherSettingAspect.setMetaObject(setting);
		bpmSettingAspect.setMetaObject(setting);
		rightsProxyDesignAspect.setMetaObject(setting);
		sessionParaDesignAspect.setMetaObject(setting);
		simpleSettingDesignAspect.setMetaObject(setting);
		
	}

	public void setDefaultContainer(IContainer container) {

	}

	@Override
	public void showContainer() {

	}

	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}

}
