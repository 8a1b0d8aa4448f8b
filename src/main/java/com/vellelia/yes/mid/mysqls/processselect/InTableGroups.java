/*
 * Holds the groups of FROM items gathered under each outermost IN or EXISTS predicate and answers
 * membership and negation queries over them. Groups keep insertion order. The outer list is
 * created on the first add, so size and the lookups treat an instance that was never filled as
 * empty.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class InTableGroups {
    /**
     * Null until the first group is added.
     */
    List<List<FromItem>> groups;

    
    public void addInTableGroup(List<FromItem> group) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        this.groups.add(group);
    }
    
    /**
     * Matches through List.contains, which uses equals, whereas containsObject matches by
     * reference only; the two can differ depending on how Table and SubSelect define equals.
     */
    public boolean contains(FromItem item) {
        if (this.groups != null) {
            for (List<FromItem> group : this.groups) {
                if (group.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    
    public boolean containsObject(FromItem item) {
        if (this.groups != null) {
            for (List<FromItem> group : this.groups) {
                for (FromItem e : group) {
                    if (e == item) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 用于属于同一子查询内的表都是分库同组的情况
     */
    public InTableGroups getSubGroups(List<FromItem> items) {
        // Each group is checked in order, and the members of items it contains, kept in items
        // order, form one subgroup; a group with no match yields nothing. Example: groups [[t1,
        // t2], [t3]] with items [t2, t3, t4] give [[t2], [t3]]. When nothing matches, the result
        // is null rather than an empty instance.
        InTableGroups subGroups = null;

        for (int i=0, size=this.groups==null?0:this.groups.size(); i<size; i++) {
            List<FromItem> group = this.groups.get(i);
            List<FromItem> subGroup = null;
            for (FromItem item : items) {
                if (group.contains(item)) {
                    if (subGroup == null) {
                        subGroup = new ArrayList<>();
                    }
                    subGroup.add(item);
                }
            }
            if (subGroup != null) {
                if (subGroups == null) {
                    subGroups = new InTableGroups();
                }
                subGroups.addInTableGroup(subGroup);
            }
        }

        return subGroups;
    }
    
    public int size() {
        return this.groups==null?0:this.groups.size();
    }
    
    /**
     * Valid only for an index below size(); before any group is added, the outer list is null.
     */
    public List<FromItem> get(int index) {
        return this.groups.get(index);
    }
    
    /**
     * True when any member of items belongs to some group and carries a true flag; a null flag
     * counts as not negated.
     */
    public boolean hasNotInOrExist(List<FromItem> items) {
        for (int j=0, size1=this.groups==null?0:this.groups.size(); j<size1; j++) {
            List<FromItem> group = this.groups.get(j);
            for (FromItem item : items) {
                if (group.contains(item)) {
                    Boolean n = getIsNotInOrExist(item);
                    if (n != null && n) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only Table and SubSelect carry the flag; any other FromItem reports false.
     */
    public static Boolean getIsNotInOrExist(FromItem item) {
        if (item instanceof Table) {
            return ((Table) item).getIsNotInOrExist();
        } else  if (item instanceof SubSelect) {
            return ((SubSelect) item).getIsNotInOrExist();
        }

        return false;
    }
}
