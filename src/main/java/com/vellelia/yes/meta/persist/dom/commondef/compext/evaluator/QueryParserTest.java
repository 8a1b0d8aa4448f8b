/*
 * Parses two selector strings with QueryParser, matches the first against an empty MetaGridCell,
 * and prints each parsed evaluator and two Boolean string checks.
 */
package com.vellelia.yes.meta.persist.dom.commondef.compext.evaluator;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class QueryParserTest {

    public static void main(String[] args) throws Exception {
      Evaluator ev = QueryParser.parse("Grid GridCell");
      MetaGridCell cell = new MetaGridCell();
      ev.matches(null,cell);
      System.out.println(ev);

      ev = QueryParser.parse("NumberEditor[A][b='B1']");
      System.out.println(QueryParser.parse("NumberEditor[A][b='B1']"));
      // String.equals never matches a Boolean object, so this prints false.
      System.out.println("true".equals(Boolean.TRUE));
      System.out.println(Boolean.TRUE.toString());
    }

}
