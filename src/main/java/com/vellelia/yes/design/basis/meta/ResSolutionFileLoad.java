/*
 * Loads a solution file through a resolver without failing on bad input: a missing stream leaves
 * no root object, a parse failure is swallowed, and an opened stream is closed afterwards.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;

import java.io.InputStream;

final class ResSolutionFileLoad extends MetaSolutionLoad{
	@Override
	public void load(IMetaResolver resolver, String resourceName) throws Exception{
		// The resource name is recorded before reading, so it is set even when the file is missing
		// or cannot be parsed.
		this.setResource(resourceName);
		InputStream fin = resolver.read(resourceName, -1);
		try{
			if(fin == null){
				this.rootMetaObject = null;
			}else{
				this.load(DomHelper.createDocument(fin));
			}
		}catch(Exception e){
			//解析失败时忽略该文件
		}finally{
			if(fin != null){
				fin.close();
			}
		}
	}

    ResSolutionFileLoad(ResMetaFactory factory)
    {
        super(2);
    	this.factory = factory;
    }

	private ResMetaFactory factory = null;
}
