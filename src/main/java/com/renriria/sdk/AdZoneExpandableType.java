package com.renriria.sdk;

/**
 * Enumeration of expandable ad types provided by AdZone
 */
public enum AdZoneExpandableType {
	BANNER      (320, 50),
	MRECT       (300, 250),
	LEADERBOARD (728, 90), 
	SKYSCRAPER  (160, 600);

	// Cache the possible expandable type list.
	private static final AdZoneExpandableType[] allTypes = values();

	private final int width;
	private final int height;

	// Enum constructor
	private AdZoneExpandableType(int adWidth, int adHeight) {
		width = adWidth;
		height = adHeight;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	public String toString(){
		// For example, MRECT prints "300x250".
		return Integer.toString(width)+"x"+ Integer.toString(height);
	}

	/**
	 *
	 * @param type Integer denoting the value of AdZoneExpandableType
	 * @return Returns the AdZoneExpandableType of the integer value provided
	 */
	public static AdZoneExpandableType expandableTypeFromInt(int type) {
		AdZoneExpandableType toRet = null;
		AdZoneExpandableType searchType;
		// Indexes follow declaration order: 0 BANNER, 1 MRECT, 2 LEADERBOARD, 3 SKYSCRAPER.
		// Reordering the constants changes this mapping. Out-of-range values return null.
		if (type >= 0 && type < allTypes.length) {
			searchType = allTypes[type];
			switch(searchType) {
				case BANNER:
					toRet = BANNER;
					break;
				case MRECT:
					toRet = MRECT;
					break;
				case LEADERBOARD:
					toRet = LEADERBOARD;
					break;
				case SKYSCRAPER:
					toRet = SKYSCRAPER;
					break;
				default:
					break;
			}
		}
		return toRet;
	}
}
