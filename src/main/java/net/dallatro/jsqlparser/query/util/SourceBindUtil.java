/*
 * Binds parsed SQL elements to query sources so each column knows which table, subquery or result
 * set it comes from. The rebind methods clear any existing source, null out every node's binding,
 * then build a fresh source (a RootSource for a Select, otherwise one from QuerySourceFactory) and
 * call bindPartsSource on it. bindSource walks an element tree binding each node to a given
 * source, gives each SubSelect its own SubSelectSource instead of descending into it, and resolves
 * columns by table alias, then by column, then against the source's result columns.
 */
package net.dallatro.jsqlparser.query.util;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.base.ISourceBindable;
import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.source.QuerySourceFactory;
import net.dallatro.jsqlparser.query.source.RootSource;
import net.dallatro.jsqlparser.query.source.SubSelectSource;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class SourceBindUtil {

	/**
	 * 该方法用于重新绑定SQL元素的源，若原始的源存在则会清理所有的源信息，然后重新绑定
	 * 
	 * @param element
	 * @return
	 * @throws SQLException
	 */
	public static AbstractQuerySource<?> rebindAllSource(ISourceBindable element) throws SQLException {
		// Any non-Select argument is cast to ISqlElement, so it must implement that interface.
		if (element instanceof Select) {
			return rebindRootSource((Select) element);
		} else {
			return rebindNormalSource((ISqlElement) element);
		}
	}

	/**
	 * 该方法用于重新绑定SQL元素的源，若原始的源存在则会清理所有的源信息，然后重新绑定
	 * 
	 * @param select
	 * @return
	 * @throws SQLException
	 */
	public static RootSource rebindRootSource(Select select) throws SQLException {
		RootSource rt;
		AbstractQuerySource<?> source = (AbstractQuerySource<?>) select.getQuerySource();
		if (source != null) {
			// The reset visitor returns true everywhere, so nested queries are unbound too; this
			// matters because bindColumnSource only resolves columns whose source is still null,
			// and stale bindings would otherwise survive the rebind.
			source.clearAll();

			select.traversal(element -> {
				element.bindQuerySource(null);
				return true;
			});
		}
		rt = new RootSource(select);
		rt.bindPartsSource();
		return rt;
	}

	/**
	 * 该方法用于重新绑定SQL元素的源，若原始的源存在则会清理所有的源信息，然后重新绑定
	 * 
	 * @param element
	 * @return
	 * @throws SQLException
	 */
	public static AbstractQuerySource<?> rebindNormalSource(ISqlElement element) throws SQLException {
		AbstractQuerySource<?> source = (AbstractQuerySource<?>) element.getQuerySource();
		if (source != null) {
			source.clearAll();

			element.traversal(child -> {
				child.bindQuerySource(null);
				return true;
			});
		}
		// The new source is created only after the reset so it starts from unbound nodes.
		source = QuerySourceFactory.create(element);

		source.bindPartsSource();
		return source;
	}

	/**
	 * 该方法用于将列表内的每一个SQL元素进行源的绑定
	 * 
	 * @param list
	 * @param source
	 * @throws SQLException
	 */
	public static void bindSource(List list, AbstractQuerySource<?> source) throws SQLException {
		// Items are bound in list order to the same source; a non-ISqlElement item throws
		// ClassCastException.
		for (ISqlElement r : (List<ISqlElement>) list) {
			bindSource(r, source);
		}
	}

	/**
	 * 该方法用于将一个SQL元素进行源的绑定
	 * 
	 * @param element
	 * @param source
	 * @throws SQLException
	 */
	public static void bindSource(ISqlElement element, AbstractQuerySource<?> source) throws SQLException {
		bindElementSource(element, source);
		element.traversal(child -> {
			try {
				// A SubSelect gets its own source and the walk does not descend into it, so its
				// inner columns resolve against that nested query rather than the outer source.
				if (child instanceof SubSelect) {
					new SubSelectSource((SubSelect) child).bindPartsSource();
					return false;
				}
				bindElementSource((ISourceBindable) child, source);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return true;
		});
	}

	/**
	 * 该方法用于将一个SQL元素进行源的绑定，其中包括对列（Column）的特殊处理
	 * 
	 * @param element
	 * @param queryColumn
	 * @throws SQLException
	 */
	private static void bindElementSource(ISourceBindable element, AbstractQuerySource<?> queryColumn)
			throws SQLException {
		if (element instanceof Column) {
			bindColumnSource((Column) element, queryColumn);
		} else {
			element.bindQuerySource(queryColumn);
		}
	}

	/**
	 * 该方法用于将一个SQL元素列(Column)进行源的绑定
	 * 
	 * @param element
	 * @param queryColumn
	 * @throws SQLException
	 */
	private static void bindColumnSource(Column element, AbstractQuerySource<?> queryColumn) throws SQLException {
		// Already-bound columns are left as they are; an unqualified column passes a null alias,
		// so the lookup falls back to finding a source by the column itself.
		if (element.getQuerySource() == null) {
			AbstractQuerySource<?> source = (AbstractQuerySource<?>) queryColumn
					.getSourceByTableAlias(element.getTable() == null ? null : element.getTable().getAliasName());
			if (source == null) {
				source = queryColumn.getSourceByColumn(element);
			}
			if (source != null) {
				// 找到所属的源，则绑定到该源
				element.bindQuerySource(source);
				// The column's table node is bound to the same source so both parts of t.col
				// agree.
				if (element.getTable() != null) {
					element.getTable().bindQuerySource(source);
				}
			} else if (queryColumn.isResultColumn(element.getColumnName())) {
				// 查询结果集内的列
				element.bindQuerySource(queryColumn);
			}
		}
	}
}
