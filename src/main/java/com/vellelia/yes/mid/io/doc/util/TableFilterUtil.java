/*
 * Resolves which table source and parameter values apply to a table and turns them into a
 * PrepareSQL holding SQL text and bound values. dealTableFilter picks the source, either by the
 * key stored in the filter detail or by the first source whose rule evaluates true, creates and
 * registers a detail in the filter map when needed, and stores the evaluated parameter values.
 * getTableFilter then emits those values first and takes its SQL either from a static filter or
 * from a builder created by reflection, evaluating the parameters itself when no detail is given.
 * The three public evaluation methods share the static Counter state, running the licence check
 * before any work and advancing Counter.count on every call.
 */
package com.vellelia.yes.mid.io.doc.util;

import com.vellelia.yes.common.util.ConstUtil;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.io.LicenseChecker;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.io.filter.ITableFilterBuilder;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

import java.util.ArrayList;

public class TableFilterUtil {

    public static TableFilterDetail dealTableFilter(DefaultContext context, FilterMap filtermap, MetaTable table,
            TableFilterDetail tablefilter) throws Throwable {

        LicenseChecker checker = LicenseChecker.create(null);
        IServiceContext serviceContext = context;
        // licence check; once passed it is repeated only every 10000 calls unless the VE authenticates
        if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            if (Counter.count % 10000L == 0L) {
                checker.check(serviceContext);
            }
        } else {
            checker.check(serviceContext);
        }
        // Because evalParas and evalPara also advance the count, one dealTableFilter call with
        // three parameters adds 1 + 1 + 3 = 5 to it.
        Counter.count += 1L;

        MetaTableSource tlSource = null;

        int type = filtermap.getType();

        // Type 1 always resolves a source, type 2 only when a detail already exists, and any other
        // type returns the given detail unchanged, possibly null.
        if (type == 1 || (type == 2 && tablefilter != null)) {

            String key = null;

            if (tablefilter != null) {
                key = tablefilter.getSourceKey();
            }

            // A stored key wins and matches case-insensitively; if no source matches, tlSource
            // stays null and the table's own parameters are used.
            if (key != null && !key.isEmpty()) {

                for (MetaTableSource tls : table.getSourceCollection()) {

                    if (key.equalsIgnoreCase(tls.getKey())) {

                        tlSource = tls;
                        break;
                    }
                }
            } else {

                MetaTableSourceCollection mtsc = table.getSourceCollection();
                if (mtsc != null) {

                    for (MetaTableSource tls : mtsc) {

                        boolean isRefresh = false;

                        // A source without a rule is never chosen, and the loop stops at the first
                        // whose rule evaluates to true.
                        if (tls.getRule() != null && !tls.getRule().isEmpty()) {
                            isRefresh = TypeConvertor.toBoolean(context.getMidParser().eval(0, tls.getRule()));
                        }

                        if (isRefresh) {

                            tlSource = tls;
                            break;
                        }
                    }
                }
            }

            // A new detail is registered in the filter map under the table key, so the caller's
            // map holds it afterwards.
            if (tablefilter == null) {
                tablefilter = new TableFilterDetail(table.getKey());
                filtermap.put(table.getKey(), tablefilter);
            }

            // This is set even when null, which replaces any source stored on the detail by an
            // earlier call.
            tablefilter.setSource(tlSource);

            // When the chosen collection is null, the parameter values already on the detail are
            // left untouched.
            if (tlSource != null) {
                MetaParameterCollection mpc = tlSource.getParameterCollection();
                if (mpc != null) {

                    ArrayList<Object> values = evalParas(context, mpc);
                    tablefilter.setParaValues(values);
                }
            } else {
                MetaParameterCollection mpc = table.getParameterCollection();
                if (mpc != null) {

                    ArrayList<Object> values = evalParas(context, mpc);
                    tablefilter.setParaValues(values);
                }
            }
        }

        return tablefilter;
    }

    /**
     * Values are added in collection order, so list index i matches parameter i, which
     * getTableFilter later reads through getParaValue(i).
     */
    public static ArrayList<Object> evalParas(DefaultContext context, MetaParameterCollection mpc) throws Throwable {

        LicenseChecker checker = LicenseChecker.create(null);
        IServiceContext serviceContext = context;
        // licence check; once passed it is repeated only every 10000 calls unless the VE authenticates
        if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            if (Counter.count % 10000L == 0L) {
                checker.check(serviceContext);
            }
        } else {
            checker.check(serviceContext);
        }
        Counter.count += 1L;

        ArrayList<Object> paras = new ArrayList<Object>();

        for (MetaParameter para : mpc) {

            paras.add(evalPara(context, para));
        }

        return paras;
    }

    public static Object evalPara(DefaultContext context, MetaParameter para) throws Throwable {

        LicenseChecker checker = LicenseChecker.create(null);
        IServiceContext serviceContext = context;
        // licence check; once passed it is repeated only every 10000 calls unless the VE authenticates
        if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            if (Counter.count % 10000L == 0L) {
                checker.check(serviceContext);
            }
        } else {
            checker.check(serviceContext);
        }
        Counter.count += 1L;

        Object value = null;

        // Source type 0 converts the stored constant to the data type, type 1 evaluates the
        // formula and converts unless the data type is -1, and any other type yields null.
        if (para.getSourceType() == 0) {

            value = ConstUtil.getValue(para.getValue(), para.getDataType());

        } else if (para.getSourceType() == 1) {

            value = context.getMidParser().eval(0, para.getFormula());

            if (para.getDataType() != -1) {
                value = TypeConvertor.toDataType(para.getDataType(), value);
            }
        }

        return value;
    }

    public static PrepareSQL getTableFilter(DefaultContext context, MetaTable meta, TableFilterDetail filter)
            throws Throwable {

        MetaTableSource source = null;

        if (filter != null) {
            source = filter.getSource();
        }

        MetaTableFilter tl = null;

        if (source != null) {
            source.getFilter();
        } else {
            meta.getFilter();
        }

        // The filter and parameters come from the detail's source when one was chosen, otherwise
        // from the table itself.
        if (source != null) {
            tl = source.getFilter();
        } else {
            tl = meta.getFilter();
        }

        PrepareSQL result = new PrepareSQL();
        MetaParameterCollection tlmpc = null;

        if (source != null) {
            tlmpc = source.getParameterCollection();
        } else {
            tlmpc = meta.getParameterCollection();
        }

        // The stored parameter values are added before any values from a builder, so the builder's
        // placeholders must come after the parameters in the SQL. Without a filter the
        // parameters are evaluated here.
        if (tlmpc != null) {

            // values is built only when filter is null, which is the only case in which the loop
            // reads it.
            ArrayList<Object> values = filter == null ? evalParas(context, tlmpc) : null;
            for (int i = 0, size = tlmpc.size(); i < size; i++) {
                result.addValue(filter != null ? filter.getParaValue(i) : values.get(i));
            }

        }

        // A filter of any type other than 1 supplies its SQL text directly, while type 1 or no
        // filter at all falls back to a builder; if no builder is found, the result carries no SQL
        // but may still hold parameter values.
        if (tl != null && tl.getType().intValue() != 1) {
            result.setSQL(tl.getFilter());
        } else {
            ITableFilterBuilder bulider = getFilterBuilder(context, meta, tl);

            if (bulider != null) {

                result.setSQL(bulider.getFilter());
                result.addAllValue(bulider.getParas());
            }
        }

        return result;
    }

    /**
     * The filter's own implementation name is used only for type 1, and when absent or blank the
     * DefaultImpl entry of the TableFilter setting is used instead. The builder is created by
     * reflection and given the context, the filter (which may be null) and the table key, and null
     * is returned when neither source names an implementation.
     */
    private static ITableFilterBuilder getFilterBuilder(DefaultContext context, MetaTable meta, MetaTableFilter filter)
            throws Throwable {

        ITableFilterBuilder result = null;

        String key = null;

        if (filter != null && filter.getType().intValue() == 1) {
            key = filter.getImpl();
        }

        if (key == null || key.isEmpty()) {

            MetaSimpleSetting tl = context.getVE().getMetaFactory().getSetting().getSimpleSetting("TableFilter");

            if (tl != null) {
                key = tl.get("DefaultImpl");
            }
        }

        if (key != null && !key.isEmpty()) {
            result = (ITableFilterBuilder) ReflectHelper.newInstance(context.getVE(), key);
            result.setContext(context);
            result.setMetaTableFilter(filter);
            result.setTableKey(meta.getKey());
        }

        return result;
    }
}
