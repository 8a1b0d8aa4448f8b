/*
 * Lists property groups by index and maps each group key to a title.
 */
package com.vellelia.yes.design.property;

public interface IPropertyGroupList {

	int getGroupCount();

	String getGroupKey(int idx);

	String getGroupTitle(String groupKey);
}
