/*
 * Package-private pair of a string key and an int count.
 */
package com.jallaren.antivirus.prefs;

public class KeyValue {
    String key;
    int count;

    public KeyValue(String key, int count) {
        this.count = count;
        this.key = key;
    }
}
