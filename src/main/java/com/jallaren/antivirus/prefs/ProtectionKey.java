/*
 * Names the two protection switches that ProtectionPrefs reads and the check listeners set.
 */
package com.jallaren.antivirus.prefs;

public enum ProtectionKey {
    account_protection, financial_security_protection
}
