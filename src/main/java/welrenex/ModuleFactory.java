package welrenex;

import java.util.concurrent.ExecutorService;

/**
 * makes the ad modules. Handed in by AdModuleLoader's caller.
 */
public interface ModuleFactory {

	ModuleConfig getModuleConfig();

	/**
	 * @param sourceTypeId the ad source's type
	 * @param moduleSource where the module gets its config from
	 * @param executor runs the module's work
	 * @return the module, or null if there is none for the source type
	 */
	AdModule createModule(int sourceTypeId, ModuleSource moduleSource, ExecutorService executor);

}
