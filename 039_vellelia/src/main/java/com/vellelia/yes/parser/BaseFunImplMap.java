/*
 * Name-keyed registry of function implementations that hands back an implementation for a function
 * name. Entries are added one at a time, from cluster tables, from a provider's clusters, or
 * copied from other maps. A stored value may be an IFunImpl instance or a Class. Lookup tries to
 * build a new instance by reflection, and falls back to the registered instance when that fails.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

import java.lang.reflect.Constructor;

public class BaseFunImplMap implements IFuncImplMap {
	private StringHashMap<Object> functionImplMap = null;

	public BaseFunImplMap() {
		this.functionImplMap = new StringHashMap<Object>();
	}
    
    public void regFunctionImpl(String name, Object impl) {
        this.functionImplMap.put(name, impl);
    }
    
    public void regFunctionImplCluster(IFunImplCluster cluster) {
        // Each row holds the names first and the implementation in its last slot. A row {"a", "b",
        // impl} gives nameCount 2 and maps both "a" and "b" to impl. A one-element row registers
        // nothing.
        Object[][] implTable = cluster.getImplTable();
        // A cluster with a null table registers nothing.
        int length = implTable == null ? 0 : implTable.length;
        for (int i = 0; i < length; ++i) {
            Object[] line = implTable[i];
            int nameCount = line.length - 1;
            Object impl = line[nameCount];
            for (int j = 0; j < nameCount; ++j) {
                String name = (String)line[j];
                this.functionImplMap.put(name, impl);
            }
        }
    }

    public void regFunctionImplCluster(final IFunImplCluster[] clusters) {
        int length = clusters.length;
        for (int i = 0; i < length; ++i) {
            IFunImplCluster cluster = clusters[i];
            this.regFunctionImplCluster(cluster);
        }
    }
    
    public void regFunctionProvider(final IFunctionProvider provider) {
        // A provider that returns null clusters adds nothing.
        IFunImplCluster[] clusters = provider.getClusters();
        if (clusters != null) {
            this.regFunctionImplCluster(clusters);
        }
    }
    
    @Override
	public boolean containsFun(String name) {
		return this.functionImplMap.containsKey(name);
	}

	@Override
	public IFunImpl getFunctionImpl(String name) {
        // Returns null when the name is not registered, or when it holds neither an IFunImpl nor a
        // Class.
        Object object = this.functionImplMap.get(name);
        if (object instanceof IFunImpl) {
            // Prefer a fresh instance; fall back to the registered one
            try {
                IFunImpl fresh = getFunctionImpl(object.getClass());
                if (fresh != null) {
                    return fresh;
                }
            } catch (Throwable e) {
            }
            // Reached when no new instance could be built, so every caller gets this same
            // registered object.
            return (IFunImpl) object;
        }
        // A registered Class is instantiated again on every lookup. Construction errors are
        // printed and null is returned.
        if (object instanceof Class) {
            try {
                return getFunctionImpl((Class<?>) object);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
	}
	
    /**
     * First tries the class's no-argument constructor, made accessible so private ones work. If
     * that throws, it builds the declaring class with its no-argument constructor and passes that
     * object as the only argument to the class's own constructor. Returns null if there is no
     * declaring class or the built object is not an IFunImpl. Exceptions from the fallback path
     * propagate to the caller.
     */
    private IFunImpl getFunctionImpl(Class<?> clazz) throws Throwable {
        Object o = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            o = constructor.newInstance();
        } catch (Throwable e) {
            // Inner (non-static) class: instantiate via an instance of the enclosing class
            Class<?> parentClazz = clazz.getDeclaringClass();
            if (parentClazz != null) {
                Constructor<?> constructor = parentClazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                o = constructor.newInstance();
                constructor = clazz.getDeclaredConstructor(parentClazz);
                constructor.setAccessible(true);
                o = constructor.newInstance(o);
            }
        }
        if (o instanceof IFunImpl) {
            return (IFunImpl) o;
        }
        return null;
    }

	/**
	 * Copies all entries of each given map into this one. A null array and null elements are
	 * skipped.
	 */
	public void merge(BaseFunImplMap... others) {
		if (others == null) {
			return;
		}
		for (BaseFunImplMap other : others) {
			if (other == null) {
				continue;
			}
			this.functionImplMap.putAll(other.functionImplMap);
		}
	}
}
