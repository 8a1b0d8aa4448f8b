package com.vellelia.yigo.mid.util.resource.icon.css.generator;

import com.vellelia.yigo.meta.commondef.resource.MetaIconSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;

public interface ICSSSourceGenerator {
	
	/**
	 * Every generated class starts with this prefix, which the shared "[class*=isc-]" rules rely
	 * on.
	 */
	public final static String PREFIX_CLASS = "isc-";
	/**
	 * tag mark
	 * @return
	 */
	public String getTag();
	
	/**
	 * get iconsource class name
	 * @param metaFactory
	 * @param iconSource
	 * @return
	 */
	public String getIconClassName(IMetaFactory metaFactory, MetaIconSource iconSource);
	
	/**
	 * generate source code
	 * @param metaFactory
	 * @param iconSource
	 * @return
	 * @throws Throwable
	 */
	public String generateIcon(IMetaFactory metaFactory, MetaIconSource iconSource) throws Throwable;
	
}
