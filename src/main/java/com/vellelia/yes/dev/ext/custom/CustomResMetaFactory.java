/*
 * Extends the resource metadata factory so that each project keeps the default root folders loaded
 * by the base load() and also gets an extra custom root folder named "Custom_".
 */
package com.vellelia.yes.dev.ext.custom;

import com.vellelia.yes.design.basis.meta.ResFold;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.meta.ResProject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

public class CustomResMetaFactory extends ResMetaFactory {
	
	@Override
	public void load() throws Throwable {
		//需要保留系统默认根文件夹，新增一个自定义根文件夹，所以如果需要自定义扩展树节点的时候，必须要继承实现这个类	
		super.load();
	}

	protected void loadProjectExtItems(ResProject resProject, IMetaResolver resolver, MetaProject project) throws Throwable {	
		// Sets a fresh folder each time it runs; CustomResourceTree later reads it back through
		// getCustomRootFold() to fill its Custom branch.
		resProject.setCustomRootFold(new ResFold("Custom_"));
	}
}
