/*
 * Converts ImpressionEvent to and from JSON. The ad source config travels as a nested object under
 * "terminationType" and is handled by an AdSourceConverter held for the converter's lifetime. The
 * remaining fields are flat keys, read back under the same names.
 */
package welrenex;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpressionConverter implements JsonConverter
{

	private final static Logger logger=LoggerFactory.getLogger(ImpressionConverter.class);
	private final AdSourceConverter adSourceConverter;

	public ImpressionConverter() {
		adSourceConverter = new AdSourceConverter();
	}
	
	@Override
	public Object serialize(final Object ser) throws ConversionException {
		return this.format((ImpressionEvent)ser);
	}

	@Override
	public Object deserialize(final Object deser) throws ConversionException {
		return this.parse((String)deser);
	}

	public ImpressionEvent parse(final String input) throws ConversionException {
		try {
			JSONObject json = new JSONObject(input);
			
			// Every field read here is required. A JSONException from any lookup becomes a
			// ConversionException with no cause attached.
			int sequence = json.getInt("sequence");
			long time = json.getLong("time");
			int launchType = json.getInt("launchType");
			int adType = json.getInt("adType");
			int pi = json.getInt("pi");
			String cv = json.getString("cv");
			
			// The nested object is turned back into a string for AdSourceConverter.parse. A
			// ConversionException it throws passes through unchanged, since only JSONException is
			// caught here.
			JSONObject adSource = json.getJSONObject("terminationType");
			AdSourceConfig adSourceConfig = this.adSourceConverter.parse(adSource.toString());
			
			// sourceID is read last, so a missing one fails only after the ad source has been
			// parsed.
			return new ImpressionEvent(adSourceConfig, launchType, time, sequence, adType, pi, cv, json.getString("sourceID"));
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

	public String format(final ImpressionEvent event) throws ConversionException {
		try {
			JSONObject ret = new JSONObject();
			ret.put("sequence", event.getSequence());
			ret.put("time", event.getTime());
			ret.put("launchType", event.getLaunchType());
			ret.put("adType", event.getAdType());
			ret.put("pi", event.getPi());
			ret.put("cv", event.getCv());
			// The formatted ad source string is parsed back into a JSONObject so it nests as an
			// object, matching the getJSONObject read in parse.
			ret.put("terminationType", new JSONObject(this.adSourceConverter.format(event.getAdSourceConfig())));
			ret.put("sourceID", event.getSourceId());
			return ret.toString();
		} catch (JSONException e) {
			logger.error("ERROR:",e);
			throw new ConversionException("Failed to convert");
		}
	}

}
