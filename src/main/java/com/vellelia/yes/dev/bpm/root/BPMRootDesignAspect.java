/*
 * Root design aspect for a BPM definition that owns one BPMMapDesignAspect child and forwards
 * loading and saving to it. setMetaObject must be called before load, because load hands the
 * stored MetaBPM to the child.
 */
package com.vellelia.yes.dev.bpm.root;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.designaspect.DesignAspect;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;

import javafx.scene.Node;

public class BPMRootDesignAspect extends DesignAspect {
	private MetaBPM metaBPM = null;
	private BPMMapDesignAspect mapAspect = null;

	public BPMRootDesignAspect(String name, IPlugin plugin) {
		super();
		// The child is registered through addChildren, so the base aspect also knows about it.
		this.mapAspect = new BPMMapDesignAspect(plugin);
		this.addChildren(mapAspect);
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {
		this.mapAspect.setMetaObject(metaBPM);
		this.mapAspect.load();
	}

	public void save() {
		this.mapAspect.save();
	}

	@Override
	public void setMetaObject(Object obj) {
		this.metaBPM = (MetaBPM) obj;
	}

	/**
	 * The clipboard and delete hooks have empty bodies, so they leave the BPM model unchanged at
	 * this level.
	 */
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
