package welrenex;

/**
 * an ad was retrieved from an ad source.
 */
public class RetrievedEvent extends Event {

	private final AdSourceConfig adSourceConfig;
	private final int adType;
	private final int pi;
	private final String cv;
	private final String sourceId;

	public RetrievedEvent(final AdSourceConfig adSourceConfig, final long time, final int sequence,
			final int adType, final int pi, final String cv, final String sourceId) {
		super(time, sequence);
		this.adSourceConfig = adSourceConfig;
		this.adType = adType;
		this.pi = pi;
		this.cv = cv;
		this.sourceId = sourceId;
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

	public String getSourceId() {
		return sourceId;
	}

}
