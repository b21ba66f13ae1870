/*
 * Filter holding a tag list and a bit mask. matches passes an item only when its flags share a bit
 * with the mask and its tag is empty, null or listed. addTag keeps each tag once.
 */
package com.jallaren.antivirus.prefs;

import android.text.TextUtils;

import java.util.ArrayList;

public class ItemFilter {
    private ArrayList tags = new ArrayList();
    private int mask;

    private boolean matchesTag(FilterItem filteritem) {
        return TextUtils.isEmpty(filteritem.tag) || tags.contains(filteritem.tag);
    }

    private boolean matchesMask(FilterItem filteritem) {
        boolean flag = true;
        // Zero or negative flags skip the mask test; for example flags 4 with mask 6 pass, but
        // with mask 3 they fail.
        if (filteritem.flags > 0) {
            if ((filteritem.flags & mask) == 0)
                flag = false;
        }
        return flag;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public void addTag(String tag) {
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }
    public boolean matches(FilterItem filteritem) {
        return matchesMask(filteritem) && matchesTag(filteritem);
    }
}
