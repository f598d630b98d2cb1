package welrenex;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Works like the impression converter but without launchType. The ad source config is nested under
 * "terminationType".
 */
public class RetrievedConverter implements JsonConverter {

	private final static Logger logger=LoggerFactory.getLogger(RetrievedConverter.class);
	private final AdSourceConverter adSourceConverter;
	
	/**
	 * create a retrieved event converter
	 */
	public RetrievedConverter() {
		this.adSourceConverter =  new AdSourceConverter();
	}
	/*
	 * (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		return this.format((RetrievedEvent)ser);
	}

	/*
	 * (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}


	/**
	 * parse a JSON string and return a RetrievedEvent or thrown an
	 * ConversionException if the input is not valid.
	 * @param content json representation of the retrieved event object
	 * @return the retrieved event object
	 * @throws ConversionException if the passed in content is not valid.
	 */
	public RetrievedEvent parse(final String content) throws ConversionException {
		try {
		JSONObject json = new JSONObject(content);
		
		// sequence, time, adType, pi, cv, terminationType and sourceID are all required. A JSONException
		// from any of these lookups becomes a ConversionException.
		int sequence = json.getInt("sequence");
		long time = json.getLong("time");
		int adType = json.getInt("adType");
		int pi = json.getInt("pi");
		String cv = json.getString("cv");
		
		JSONObject adSource = json.getJSONObject("terminationType");
		// Handing the nested object over as a string lets AdSourceConverter apply its own defaults
		// for groupID, groupWeight and the two percentages.
		AdSourceConfig adSourceConfig = this.adSourceConverter.parse(adSource.toString());
		
		return new RetrievedEvent(adSourceConfig, time, sequence, adType, pi, cv, json.getString("sourceID"));
		
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	/**
	 * turn the retrieved event into a json string or throw an exception if the event object
	 * is not valid.
	 * @param event the event object to be serialized.
	 * @return the event object serialized as a json string.
	 * @throws ConversionException when the event is has invalid fields.
	 */
	public String format(final RetrievedEvent event) throws ConversionException {
		try {
			JSONObject obj = new JSONObject();
			obj.put("sequence", event.getSequence());
			obj.put("time", event.getTime());
			obj.put("adType", event.getAdType());
			// Stored as a nested json object, not a string, so that parse can read it with
			// getJSONObject.
			obj.put("terminationType", new JSONObject(this.adSourceConverter.format(event.getAdSourceConfig())));
			obj.put("pi", event.getPi());
			obj.put("cv", event.getCv());
			obj.put("sourceID", event.getSourceId());
			return obj.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}
	
}
