/*
 * Records a shown ad as an AdSourceEvent plus a launch type and a source id string, all fixed at
 * construction; unlike the superclass, the constructor takes launchType before time.
 */
package welrenex;

/**
 * an ad from an ad source was shown.
 */
public class ImpressionEvent extends AdSourceEvent {

	private final int launchType;
	private final String sourceId;

	public ImpressionEvent(final AdSourceConfig adSourceConfig, final int launchType, final long time,
			final int sequence, final int adType, final int pi, final String cv, final String sourceId) {
		super(adSourceConfig, time, sequence, adType, pi, cv);
		this.launchType = launchType;
		this.sourceId = sourceId;
	}

	public int getLaunchType() {
		return launchType;
	}

	public String getSourceId() {
		return sourceId;
	}

}
