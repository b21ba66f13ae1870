package com.jallaren.antivirus.contact.vcard;

import ezvcard.VCardVersion;

/** vCard types by name: a version number such as "3.0", or "default" for vCard 2.1. */
public class VCardTypes {
    public static int fromName(String name) {
        VCardVersion version = VCardVersion.valueOfByStr(name);
        return (version == null ? VCardVersion.V2_1 : version).ordinal();
    }

    static VCardVersion toVersion(int type) {
        return VCardVersion.values()[type];
    }
}
