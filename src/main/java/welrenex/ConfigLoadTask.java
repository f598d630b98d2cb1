package welrenex;

/**
 * a config provider whose config is what call() loads, on every request.
 */
public abstract class ConfigLoadTask implements ConfigProvider<AdSourceConfig> {

	/**
	 * @return the loaded AdSourceConfig, or null if there is none
	 */
	public abstract Object call();

	@Override
	public AdSourceConfig getConfig() {
		return (AdSourceConfig) this.call();
	}

}
