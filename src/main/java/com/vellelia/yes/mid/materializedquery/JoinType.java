/*
 * Maps a parsed SQL Join to one of four kinds and turns each kind back into keyword text for
 * rebuilding SQL.
 */
package com.vellelia.yes.mid.materializedquery;

import net.dallatro.jsqlparser.statement.select.Join;

enum JoinType {
	InnerJoin, FullJoin, LeftJoin, RightJoin;

    public static JoinType getJoinType(Join join) {
        // Flags are tested in the order full, left, right; a join with none of them is inner,
        // unless it is marked outer, which throws.
        if (join.isFull()) {
            return FullJoin;
        } else if (join.isLeft()) {
            return LeftJoin;
        } else if (join.isRight()) {
            return RightJoin;
        } else {
            // 不支持 outer join，其余情况为 inner join
            if (join.isOuter()) {
                throw new RuntimeException("物化查询表解析失败，请不要使用outer join，请使用full join。");
            }
            return JoinType.InnerJoin;
        }
    }
    
    @Override
    public String toString() {
        switch (this) {
        // Each keyword has spaces on both sides so it can be placed directly between table names.
        case InnerJoin: return " join ";
        case FullJoin: return " full join ";
        case LeftJoin: return " left join ";
        case RightJoin: return " right join ";
        default: return "ERROR!";
        }
    }

}
