package com.vellelia.erp.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.parser.util.MidFunctionUtil;

import java.math.BigDecimal;
import java.net.URLClassLoader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The ERP function classes a module hands over (IRegisterFunction), registered as ERPServiceInitiator
 * registers them (MidFunctionUtil) and called in server formulas: by full name on an instance made
 * with the formula's context, by short name (a test class's and a module's), the overload picked by
 * the argument count, and a call with an argument count no overload has.
 */
class ERPMidFunctionClusterTest {

	@AfterAll
	static void tearDown() {
		// The proxy factory is global, so it is reset to keep the stub out of other test classes.
		DictCacheProxyFactory.setInstance(null);
	}

	@Test
	void registeredFunctionsRunInFormulas() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		// The cluster must be registered before any formula is evaluated, or the ERP function
		// names below are unknown.
		new MidFunctionUtil().regFunctionProvider(new ERPMidFunctionCluster());
		// a server with no solution and no extension functions
		IMidGlobalEnv globalEnv = new IMidGlobalEnv() {
			public IMetaFactory getMetaFactory() {
				return null;
			}

			public URLClassLoader getPluginsClassLoader() {
				return null;
			}

			public ExtReportFuncImplMap getExtReportFuncImplMap() {
				return null;
			}

			public void unload() {
			}

			public ExtMidFuncImplMap getExtMidFuncImplMap() {
				return null;
			}

			public String getVersion() {
				return "";
			}
		};
		RichDocumentContext context = new RichDocumentContext(new MidVE(globalEnv, "", null));
		context.setPara("Suffix", "!");
		String fn = ClusterTestFunction.class.getName() + ".twice";

		// This uses compareTo, not equals, so a result of 4.20 and a result of 4.2 both pass.
		assertEquals(0, new BigDecimal("4.2").compareTo((BigDecimal) context.evalFormula(fn + "(2.1)", "")));
		// Two arguments pick the text overload: "ab" repeated 1 × 2 times, then the Suffix
		// parameter of the context, gives "abab!".
		assertEquals("abab!", context.evalFormula(fn + "('ab', 1)", ""));
		assertEquals("<x>", context.evalFormula("ErpTestShortName('x')", ""));
		// a module's own short-name function (ShortNameFunction, handed over by ErpBizBaseFunctionReigster)
		context.evalFormula("SetEntryPara('Entry', 'e')", "");
		// The value set by SetEntryPara must still be there for the next formula on the same
		// context.
		assertEquals("e", context.evalFormula("GetEntryPara('Entry')", ""));
		// No overload of twice takes three arguments.
		assertThrows(IllegalArgumentException.class, () -> context.evalFormula(fn + "(1, 2, 3)", null));
	}
}

class ClusterTestFunctionRegister implements IRegisterFunction {
	@Override
	public Class<?>[] functionClsInit() {
		// Classes listed here are called by full name, as Class.method.
		return new Class<?>[] { ClusterTestFunction.class };
	}

	@Override
	public Class<?>[] shortFunctionClsInit() {
		// Classes listed here are called by the method name alone, as ErpTestShortName is.
		return new Class<?>[] { ClusterTestShortNameFunction.class };
	}
}

class ClusterTestFunction extends EntityContextAction {
	/**
	 * The instance is made with the evaluating formula's context, which is how twice reads the
	 * Suffix parameter.
	 */
	public ClusterTestFunction(RichDocumentContext context) {
		super(context);
	}

	public BigDecimal twice(BigDecimal value) {
		return value.add(value);
	}

	public String twice(String text, int times) {
		return text.repeat(times * 2) + getMidContext().getPara("Suffix");
	}
}

class ClusterTestShortNameFunction extends EntityContextAction {
	public ClusterTestShortNameFunction(RichDocumentContext context) {
		super(context);
	}

	public String ErpTestShortName(String text) {
		return "<" + text + ">";
	}
}
