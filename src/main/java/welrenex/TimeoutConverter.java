package welrenex;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timeout events carry an ad source config. Unlike retrieved and impression events, they have no
 * launchType and no sourceID.
 */
public class TimeoutConverter implements JsonConverter {
	
	private final static Logger logger=LoggerFactory.getLogger(TimeoutConverter.class);
	private final AdSourceConverter adSourceConverter;
	
	public TimeoutConverter() {
		this.adSourceConverter = new AdSourceConverter();
	}
	
	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		return this.format((TimeoutEvent)ser);
	}

	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}

	/**
	 * parse a string representation of a timeout event.
	 * @param content the json string that represents the timeout event.
	 * @return the TimeoutEvent object parsed from the content
	 * @throws ConversionException if the content doesn't represent a valid timeout event. 
	 */
	public TimeoutEvent parse(final String content) throws ConversionException {
		try {
			JSONObject json = new JSONObject(content);
			
			// All of these keys are required. The constructor order is ad source, time, sequence,
			// adType, pi, cv.
			int sequence = json.getInt("sequence");
			long time = json.getLong("time");
			int adType = json.getInt("adType");
			int pi = json.getInt("pi");
			String cv = json.getString("cv");
			
			JSONObject adSource = json.getJSONObject("terminationType");
			// The nested config is handed over as a string so that AdSourceConverter can parse it
			// and fill in its optional defaults.
			AdSourceConfig adSourceConfig = this.adSourceConverter.parse(adSource.toString());
			
			return new TimeoutEvent(adSourceConfig, time, sequence, adType, pi, cv);
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	/**
	 * @param event the event to be formated
	 * @return the event object turned into a json string
	 * @throws ConversionException if the json couldn't be built.
	 */
	public String format(final TimeoutEvent event) throws ConversionException {
		try {
			JSONObject obj = new JSONObject();
			obj.put("sequence", event.getSequence());
			obj.put("time", event.getTime());
			obj.put("adType", event.getAdType());
			// Must stay a nested object under "terminationType", because parse reads it with
			// getJSONObject.
			obj.put("terminationType", new JSONObject(this.adSourceConverter.format(event.getAdSourceConfig())));
			obj.put("pi", event.getPi());
			obj.put("cv", event.getCv());
			return obj.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	
	
}
