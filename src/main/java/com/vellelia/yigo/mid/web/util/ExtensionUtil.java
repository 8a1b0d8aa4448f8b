/*
 * Holds one static provider prototype: newProvider asks the registered provider for a new
 * instance, or falls back to the default provider when none has been registered.
 */
package com.vellelia.yigo.mid.web.util;

public class ExtensionUtil {

	private static IExtensionProvider extFormProvider = null;
	
	public static IExtensionProvider newProvider() throws Throwable{
		if(extFormProvider != null){
			return extFormProvider.newInstance();
		}
		return newDefaultProvider();
	}
	
	public static void registerProvider(IExtensionProvider extFormProvider) throws Throwable{
		ExtensionUtil.extFormProvider = extFormProvider;
	}

	public static IExtensionProvider newDefaultProvider() throws Throwable {
		return new DefaultExtensionProvider();
	}
}
