/*
 * Holds a list of groups of FromItems and answers membership and filtering questions over them.
 * The list is created only when the first group is added. Until then, size returns 0 and the
 * lookups return false or null rather than failing, though get would throw. getSubGroups and
 * hasNotInOrExist both walk every group against a caller's list of items.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

// 同层数FromItem合并分组情况（直接合并编入同一个组，或间接合并编入同一个组）
public class InTableGroups {

	List<List<FromItem>> groups;

	public void addInTableGroup(List<FromItem> tables) {
		if (groups == null) {
			groups = new ArrayList<>();
		}
		groups.add(tables);
	}

	/**
	 * Matches with List.contains, so it compares by equals; containsObject below compares by
	 * reference identity instead.
	 */
	public boolean contains(FromItem table) {
		if (groups != null) {
			for (List<FromItem> inTableGroup : groups) {
				if (inTableGroup.contains(table)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean containsObject(FromItem table) {
		if (groups != null) {
			for (List<FromItem> inTableGroup : groups) {
				for (FromItem fromItem : inTableGroup) {
					if (fromItem == table) {
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Keeps each group's overlap with tables, in the order of tables, and drops groups with no
	 * overlap. It returns null, not an empty instance, when nothing overlaps. Example: groups
	 * [[A,B],[C]] and tables [B,C,D] give [[B],[C]].
	 */
	public InTableGroups getSubGroups(List<FromItem> tables) {
		InTableGroups result = null;
		int size = groups != null ? groups.size() : 0;
		for (int i = 0; i < size; i++) {
			List<FromItem> group = groups.get(i);
			List<FromItem> subGroup = null;
			for (FromItem table : tables) {
				if (group.contains(table)) {
					if (subGroup == null) {
						subGroup = new ArrayList<>();
					}
					subGroup.add(table);
				}
			}
			if (subGroup != null) {
				if (result == null) {
					result = new InTableGroups();
				}
				result.addInTableGroup(subGroup);
			}
		}
		return result;
	}

	public int size() {
		return this.groups != null ? this.groups.size() : 0;
	}

	public List<FromItem> get(int i) {
		return this.groups.get(i);
	}

	/**
	 * Returns true as soon as any item of tables that lies in some group has its getIsNotInOrExist
	 * flag set; a null flag counts as false.
	 */
	public boolean hasNotInOrExist(List<FromItem> tables) {
		int size = groups != null ? groups.size() : 0;
		for (int i = 0; i < size; i++) {
			List<FromItem> group = groups.get(i);
			for (FromItem table : tables) {
				if (group.contains(table)) {
					Boolean isNotInOrExist = getIsNotInOrExist(table);
					if (isNotInOrExist != null && isNotInOrExist) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only Table and SubSelect carry the flag; any other FromItem, including null, gives false.
	 * The two getters may still yield null, which hasNotInOrExist handles.
	 */
	public static Boolean getIsNotInOrExist(FromItem fromItem) {
		if (fromItem instanceof Table) {
			return ((Table) fromItem).getIsNotInOrExist();
		} else if (fromItem instanceof SubSelect) {
			return ((SubSelect) fromItem).getIsNotInOrExist();
		}
		return false;
	}
}
