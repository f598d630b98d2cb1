/*
 * Adapts a HighlanderModule to the AdModule interface. The constructor builds the module once,
 * passing the factory, source, executor and the name and version reported by ModuleInfo. getModule
 * returns that same instance on every call.
 */
package welrenex;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HighlanderModuleLoader implements AdModule
	{
	private static final Logger logger=LoggerFactory.getLogger(HighlanderModuleLoader.class);
	private final HighlanderModule module;
	private final ModuleFactory moduleFactory;
	private final ModuleSource moduleSource;
	
	public HighlanderModuleLoader(final ModuleFactory moduleFactory, 
			final ModuleSource moduleSource, final ExecutorService executor)
		{
		this.moduleFactory = moduleFactory;
		this.moduleSource = moduleSource;
		this.module = new HighlanderModule(moduleFactory, moduleSource,
				this.getModuleName(), this.getModuleVersion(), executor);
		}

	@Override
	public AdModuleHandle getModule()
		{
		return module;
		}

	public String getModuleName()
		{
		return ModuleInfo.getName();
		}

	public int getModuleVersion()
		{
		return ModuleInfo.getVersion();
		}
	}
