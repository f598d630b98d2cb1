package welrenex;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * loads the ad module for an ad source config, falling back to the
 * highlander module when the factory has no module for the source type.
 */
public class AdModuleLoader extends AbstractModuleLoader {

	private final static Logger logger=LoggerFactory.getLogger(AdModuleLoader.class);
	private final ExecutorService executor;
	private final ConfigRepository configRepository;
	private final ModuleConfig moduleConfig;
	private final ModuleFactory moduleFactory;

	public AdModuleLoader(final ModuleFactory moduleFactory,
			final ConfigRepository configRepository,
			final ExecutorService executor) {
		
		this.executor = executor;
		this.configRepository = configRepository;
		this.moduleConfig = moduleFactory.getModuleConfig();
		this.moduleFactory = moduleFactory;
		
	}
	
	/* (non-Javadoc)
	 * @see welrenex.AbstractModuleLoader#load(java.lang.Object)
	 */
	@Override
	public Object load(Object arg) throws ConversionException {
		return this.loadModule((AdSourceConfig)arg);
	}

	/* (non-Javadoc)
	 * @see welrenex.AbstractModuleLoader#canLoad(java.lang.Object)
	 */
	@Override
	public boolean canLoad(Object arg) {
		// Always true, because isEligible accepts every source.
		return this.isEligible((AdSourceConfig)arg);
	}

	/**
	 * checks to see if a module can be loaded for the ad source.
	 * @param adSource The ad source we want to load
	 * @return always true.
	 */
	public boolean isEligible(final AdSourceConfig adSource)  {
		return true;
	}

	/**
	 * loads an ad module to be used.  asks the module factory for a module for the
	 * source type and uses the highlander module if there is none.
	 * @param adSource the ad source to be loaded
	 * @return a module that allows you to request ads for it.
	 * @throws ConversionException if the module couldn't be loaded
	 */
	public synchronized AdModule loadModule(final AdSourceConfig adSource) throws ConversionException {
		try {
			// The method is synchronized, so one loader builds only one module at a time. The
			// config provider repeats its lookup on every call, so the module sees the
			// repository's current entry rather than the adSource passed in here.
			ModuleSource moduleSource = new ModuleSource() {
				
				@Override
				public ConfigProvider<AdSourceConfig> getConfigProvider() {
					
					return new ConfigLoadTask() {
						
						@Override
						public Object call() {
							return loadConfig();
						}
						
						// looks the current config up by partner ad source id, then by account id
						public AdSourceConfig loadConfig() {
							
							// Tries the partner ad source id as a string key first, then the
							// account id. Returns null when neither matches.
							AdSourceConfig config = configRepository.getConfigs().findAdSourceConfig(String.valueOf(adSource.getPartnerAdSourceId()));
							
							if(config == null)
							{
								config = configRepository.getConfigs().findAdSourceConfig(adSource.getPartnerAdSourceAccountId());
							}
							
							return config;
						}
						
					};
				}
				
			};
			
			AdModule retval; 
			logger.debug("attempting load of module " + adSource.getSourceTypeId());
			// A null result from the factory means it has no module for this source type, and the
			// fallback below takes over.
			retval = this.moduleFactory.createModule(adSource.getSourceTypeId(), moduleSource, this.executor);
			
			if(retval == null)
			{
				logger.info("module doesn't exist for " + adSource.getSourceTypeId() + " using highlander");
				// The fallback reuses the same module source and executor, so it resolves its
				// config the same way.
				retval = new HighlanderModuleLoader(moduleFactory, moduleSource, executor);
			}
			if (retval == null) {
				throw new ConversionException("<AdModuleLoader><4>, Couldn't load admodule");
			} else {
				return retval;
			}
		} catch (SecurityException e) {
			// Only SecurityException and IllegalArgumentException are caught here. Both are logged
			// and rethrown as ConversionException naming the source type.
			logger.error("<AdModuleLoader><7>, SecurityException loading admodule:"+adSource.getSourceTypeId(), e);
			throw new ConversionException("<AdModuleLoader><8>, ERROR loading admodule:"+adSource.getSourceTypeId(), e);
		} catch (IllegalArgumentException e) {
			logger.error("<AdModuleLoader><11>, IllegalArgumentException loading admodule:"+adSource.getSourceTypeId(), e);
			throw new ConversionException("<AdModuleLoader><12>, ERROR loading admodule:"+adSource.getSourceTypeId(), e);
		}
	}
	
}
