package com.renriria.sdk;

/**
 * Log levels used by AdZoneLogger and AdZoneConfigurations. The int values rise from ERROR to LOG;
 * a message is logged when its value is at most the effective level's value.
 */
public enum ELogLevel {
    ERROR(0),
    WARNING(1),
    INFO(2),
    DEBUG(3),
    LOG(4);

    private final int intValue;

    private ELogLevel(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
