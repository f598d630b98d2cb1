/*
 * Holds one ad source's settings in twelve final fields. The constructor sets each field once, and
 * a plain getter reads it back; no value is checked. Configs.findAdSourceConfig picks an instance
 * by its partner ad source id or its account id.
 */
package welrenex;

import java.util.List;

/**
 * the config of one ad source, as AdSourceConverter reads and writes it.
 */
public class AdSourceConfig {

	private final int sourceTypeId;
	/**
	 * Configs matches this through String.valueOf, so the id string "42" finds a source whose
	 * partnerAdSourceId is 42, but "042" does not.
	 */
	private final int partnerAdSourceId;
	/**
	 * Configs compares this with id.equals, so a null account id never matches.
	 */
	private final String partnerAdSourceAccountId;
	private final int priority;
	private final int refreshInterval;
	private final List<Integer> adTypePriorities;
	private final int triggerId;
	private final int firstPercentage;
	private final int subsequentPercentage;
	private final boolean kitkatRmEnabled;
	private final int groupId;
	private final int groupWeight;

	public AdSourceConfig(final int sourceTypeId, final int partnerAdSourceId,
			final String partnerAdSourceAccountId, final int priority, final int refreshInterval,
			final List<Integer> adTypePriorities, final int triggerId, final int firstPercentage,
			final int subsequentPercentage, final boolean kitkatRmEnabled, final int groupId,
			final int groupWeight) {
		this.sourceTypeId = sourceTypeId;
		this.partnerAdSourceId = partnerAdSourceId;
		this.partnerAdSourceAccountId = partnerAdSourceAccountId;
		this.priority = priority;
		this.refreshInterval = refreshInterval;
		// The list reference is kept as passed, so later changes the caller makes to it show
		// through getAdTypePriorities.
		this.adTypePriorities = adTypePriorities;
		this.triggerId = triggerId;
		this.firstPercentage = firstPercentage;
		this.subsequentPercentage = subsequentPercentage;
		this.kitkatRmEnabled = kitkatRmEnabled;
		this.groupId = groupId;
		this.groupWeight = groupWeight;
	}

	public int getSourceTypeId() {
		return sourceTypeId;
	}

	public int getPartnerAdSourceId() {
		return partnerAdSourceId;
	}

	public String getPartnerAdSourceAccountId() {
		return partnerAdSourceAccountId;
	}

	public int getPriority() {
		return priority;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public List<Integer> getAdTypePriorities() {
		return adTypePriorities;
	}

	public int getTriggerId() {
		return triggerId;
	}

	public int getFirstPercentage() {
		return firstPercentage;
	}

	public int getSubsequentPercentage() {
		return subsequentPercentage;
	}

	public boolean isKitkatRmEnabled() {
		return kitkatRmEnabled;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getGroupWeight() {
		return groupWeight;
	}

}
