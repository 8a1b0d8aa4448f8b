/*
 * Holds the two providers in static fields shared across the class loader; the check utilities
 * read them on every call, so a provider set at any time applies to later checks.
 */
package com.vellelia.yes.mid.authority;

/**
 * 第三方权限控制
 */
public class AuthorityProviderFactory{
	private static IAuthorityProvider authorityProvider = null;
	private static IStructuredAuthorityProvider structuredAuthorityProvider = null;
	
	public static void setAuthorityProvider(IAuthorityProvider authorityProvider){
		AuthorityProviderFactory.authorityProvider = authorityProvider;
	}
	
	public static IAuthorityProvider getAuthorityProvider(){
		return authorityProvider;
	}

     public static void setStructuredAuthorityProvider(IStructuredAuthorityProvider structuredAuthorityProvider){
        AuthorityProviderFactory.structuredAuthorityProvider = structuredAuthorityProvider;
    }
    
    /**
     * Returns null until setStructuredAuthorityProvider is called.
     */
    public static IStructuredAuthorityProvider getStruturedAuthorityProvider(){
        return structuredAuthorityProvider;
    }
}
