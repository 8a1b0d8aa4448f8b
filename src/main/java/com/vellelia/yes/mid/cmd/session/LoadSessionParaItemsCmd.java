/*
 * Loads the session parameter items for a user through a provider class chosen at run time.
 * dealArguments captures the user, an optional provider class name and an optional JSON object of
 * extra parameters, which it copies into the context. doCmd then calls getItems, which resolves
 * the provider name, instantiates it through ReflectHelper and asks it for the items. A provider
 * passed as an argument must be a class implementing ISessionParaItemsProvider; when none is
 * passed, the name configured in the session settings is used, and null comes back when no
 * provider is found.
 */
package com.vellelia.yes.mid.cmd.session;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionParaItemsProvider;

import java.util.Iterator;

import org.json.JSONObject;

public class LoadSessionParaItemsCmd extends DefaultServiceCmd {

    private String user = "";

    /**
     * Empty means getItems falls back to the provider named in the session settings, which is the
     * case for objects built with the no-argument constructor.
     */
    private String provider = "";

    public LoadSessionParaItemsCmd(String user, String provider) {
        this.user = user;
        this.provider = provider;
    }

    public LoadSessionParaItemsCmd() {

    }

    @Override
    public void dealArguments(DefaultContext _context, StringHashMap<Object> _args) throws Throwable {
        this.user = TypeConvertor.toString(_args.get("user"));
        this.provider = TypeConvertor.toString(_args.get("provider"));
        String args = TypeConvertor.toString(_args.get("paras"));
        if (args != null && !args.isEmpty()) {
            // Each top-level key becomes a context parameter holding its raw value, e.g. paras
            // {"a":1,"b":"x"} sets para a to 1 and b to "x"; nested objects are stored as they
            // are.
            JSONObject params = new JSONObject(args);
            Iterator<?> i = params.keys();
            while (i.hasNext()) {
                String key = TypeConvertor.toString(i.next());
                _context.setPara(key, params.opt(key));
            }
        }
    }

    @Override
    public Object doCmd(DefaultContext _context) throws Throwable {

        PairItemList items = getItems(_context, user);

        return items;
    }

    @Override
    public String getCmd() {
        return "LoadSessionParaItems";
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new LoadSessionParaItemsCmd();
    }

    private PairItemList getItems(DefaultContext _context, String user) throws Throwable {

        PairItemList items = null;
        String prd = provider;
        if (prd == null || prd.isEmpty()) {
            prd = getProvider(_context);
        } else if (!isProviderClass(prd)) {
            return items;
        }
        if (prd != null && !prd.isEmpty()) {
            ISessionParaItemsProvider ei = (ISessionParaItemsProvider) ReflectHelper.newInstance(_context.getVE(), prd);
            if (ei != null) {

                items = ei.loadItems(_context, user);
            }
        }
        return items;
    }

    private static boolean isProviderClass(String className) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ISessionParaItemsProvider.class.getClassLoader();
        }
        try {
            // Passing false for initialize checks the type without running the class's static
            // initializers.
            Class<?> cls = Class.forName(className, false, loader);
            return ISessionParaItemsProvider.class.isAssignableFrom(cls);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private String getProvider(DefaultContext _context) {
        String provider = "";
        MetaSetting setting = _context.getVE().getMetaFactory().getSetting();
        if (setting != null) {
            MetaSession session = setting.getSession();
            if (session != null) {
                provider = session.getSessionParaItemsProvider();
            }

        }
        return provider;
    }

    @Override
    public boolean getNeedServiceRight() {
        return true;
    }
}
