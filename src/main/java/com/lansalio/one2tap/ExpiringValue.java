/*
 * Holds an Integer that reads as null once more than ttl milliseconds have passed since
 * construction.
 */
package com.lansalio.one2tap;

public class ExpiringValue {
    private long storedAt, ttl;
    private Integer value;

    public ExpiringValue(Integer value, long ttl) {
        this.ttl = ttl;
        this.value = value;
        storedAt = System.currentTimeMillis();
    }

    public Integer get() {
        return System.currentTimeMillis() - storedAt > ttl ? null : value;
    }
}
