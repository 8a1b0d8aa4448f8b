/*
 * Supplies the ISearchPolicy; an implementation is installed through SearchPolicyFactory.
 */
package com.vellelia.yigo.mid.search;

public abstract interface ISearchPolicyFactory {
  public abstract ISearchPolicy getSearchPolicy();
}
