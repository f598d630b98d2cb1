package welrenex;

/**
 * an ad from an ad source was shown.
 */
public class ImpressionEvent extends Event {

	private final AdSourceConfig adSourceConfig;
	private final int launchType;
	private final int adType;
	private final int pi;
	private final String cv;
	private final String sourceId;

	public ImpressionEvent(final AdSourceConfig adSourceConfig, final int launchType, final long time,
			final int sequence, final int adType, final int pi, final String cv, final String sourceId) {
		super(time, sequence);
		this.adSourceConfig = adSourceConfig;
		this.launchType = launchType;
		this.adType = adType;
		this.pi = pi;
		this.cv = cv;
		this.sourceId = sourceId;
	}

	public AdSourceConfig getAdSourceConfig() {
		return adSourceConfig;
	}

	public int getLaunchType() {
		return launchType;
	}

	public int getAdType() {
		return adType;
	}

	public int getPi() {
		return pi;
	}

	public String getCv() {
		return cv;
	}

	public String getSourceId() {
		return sourceId;
	}

}
