package welrenex;

import java.util.concurrent.ExecutorService;

/**
 * the module used for any source type that the factory has no module for.
 */
public class HighlanderModule implements AdModuleHandle {

	private final ModuleFactory moduleFactory;
	private final ModuleSource moduleSource;
	private final String name;
	private final int version;
	private final ExecutorService executor;

	public HighlanderModule(final ModuleFactory moduleFactory, final ModuleSource moduleSource,
			final String name, final int version, final ExecutorService executor) {
		this.moduleFactory = moduleFactory;
		this.moduleSource = moduleSource;
		this.name = name;
		this.version = version;
		this.executor = executor;
	}

}
