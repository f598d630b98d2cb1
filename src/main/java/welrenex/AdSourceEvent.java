package welrenex;

/**
 * what the events about one ad source have beside sequence and time: its config, the ad type, pi and cv.
 */
public abstract class AdSourceEvent extends Event {

	private final AdSourceConfig adSourceConfig;
	private final int adType;
	private final int pi;
	private final String cv;

	protected AdSourceEvent(final AdSourceConfig adSourceConfig, final long time, final int sequence,
			final int adType, final int pi, final String cv) {
		super(time, sequence);
		this.adSourceConfig = adSourceConfig;
		this.adType = adType;
		this.pi = pi;
		this.cv = cv;
	}

	public AdSourceConfig getAdSourceConfig() {
		return adSourceConfig;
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

}
