package welrenex;

import java.util.List;

/**
 * the configs a ConfigRepository holds.
 */
public class Configs {

	private final List<AdSourceConfig> adSourceConfigs;

	public Configs(final List<AdSourceConfig> adSourceConfigs) {
		this.adSourceConfigs = adSourceConfigs;
	}

	/**
	 * finds an ad source config by its partner ad source id or its account id.
	 * @param id the partner ad source id as a string, or the account id
	 * @return the first config with that id, or null if there is none
	 */
	public AdSourceConfig findAdSourceConfig(final String id) {
		for (AdSourceConfig config : adSourceConfigs) {
			if (id.equals(String.valueOf(config.getPartnerAdSourceId()))
					|| id.equals(config.getPartnerAdSourceAccountId())) {
				return config;
			}
		}
		return null;
	}

}
