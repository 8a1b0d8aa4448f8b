/*
 * Contract for objects that build an icon source collection from a meta factory.
 */
package com.vellelia.yigo.mid.util.resource.icon.provider;

import com.vellelia.yigo.meta.commondef.resource.MetaIconSourceCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * 图标源提供者接口，按getTag()返回的标签注册到IconSourceProviderRegistry
 */
public interface IIconSourceProvider {

	public MetaIconSourceCollection getIconSourceCollection(IMetaFactory metaFactory) throws Throwable;
	
	/**
	 * Used as the key when the registry stores this provider.
	 */
	public String getTag();
}
