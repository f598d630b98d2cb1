package welrenex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the package's json object, over org.json's JSONObject. Every failure is a JsonException.
 */
public class JsonObject {

	private final JSONObject json;

	public JsonObject() {
		this.json = new JSONObject();
	}

	/**
	 * @param content the json string to be parsed
	 * @throws JsonException if content isn't a json object
	 */
	public JsonObject(final String content) throws JsonException {
		try {
			this.json = new JSONObject(content);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	private JsonObject(final JSONObject json) {
		this.json = json;
	}

	public boolean has(final String key) {
		return json.has(key);
	}

	public int getInt(final String key) throws JsonException {
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public long getLong(final String key) throws JsonException {
		try {
			return json.getLong(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public String getString(final String key) throws JsonException {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public boolean getBoolean(final String key) throws JsonException {
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public JsonObject getJsonObject(final String key) throws JsonException {
		try {
			return new JsonObject(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	public void put(final String key, final int value) throws JsonException {
		this.putValue(key, value);
	}

	public void put(final String key, final long value) throws JsonException {
		this.putValue(key, value);
	}

	public void put(final String key, final boolean value) throws JsonException {
		this.putValue(key, value);
	}

	public void put(final String key, final String value) throws JsonException {
		this.putValue(key, value);
	}

	/**
	 * nests value as a json object under key.
	 */
	public void put(final String key, final JsonObject value) throws JsonException {
		this.putValue(key, value.json);
	}

	private void putValue(final String key, final Object value) throws JsonException {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new JsonException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}

}
