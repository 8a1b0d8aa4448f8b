/*
 * Holds one query's subquery together with its relations to other subqueries, and keeps the
 * equality relations in a second list as they are added.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.mid.mysqls.processselect.RelationBetweenSubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;

import java.util.ArrayList;
import java.util.List;

//单个查询语句结构
public class OneQuery
{
    SubQuery subQuery;
    List<RelationBetweenSubQuery> relations;
    /**
     * Always a subset of relations, kept in the same order they were added. Both lists stay null
     * until a matching relation is added, so the getters can return null.
     */
    List<RelationBetweenSubQuery> equalsRelations;

    public SubQuery getSubQuery()
    {
        return subQuery;
    }

    public List<RelationBetweenSubQuery> getRelations()
    {
        return relations;
    }

    // 记录关系；相等关系另外记录到 equalsRelations 中
    public void addRelation(RelationBetweenSubQuery relation)
    {
        if (relations == null)
            relations = new ArrayList<RelationBetweenSubQuery>();
        relations.add(relation);
        if (relation.isEqual())
        {
            if (equalsRelations == null)
                equalsRelations = new ArrayList<RelationBetweenSubQuery>();
            equalsRelations.add(relation);
        }
    }

    public List<RelationBetweenSubQuery> getEqualsRelations()
    {
        return equalsRelations;
    }
}
