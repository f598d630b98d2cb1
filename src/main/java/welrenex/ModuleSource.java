package welrenex;

/**
 * where a module gets its ad source config from.
 */
public interface ModuleSource {

	ConfigProvider<AdSourceConfig> getConfigProvider();

}
