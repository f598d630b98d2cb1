/*
 * Like ImpressionEvent without the launch type: an AdSourceEvent plus a source id string, fixed at
 * construction.
 */
package welrenex;

/**
 * an ad was retrieved from an ad source.
 */
public class RetrievedEvent extends AdSourceEvent {

	private final String sourceId;

	public RetrievedEvent(final AdSourceConfig adSourceConfig, final long time, final int sequence,
			final int adType, final int pi, final String cv, final String sourceId) {
		super(adSourceConfig, time, sequence, adType, pi, cv);
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

}
