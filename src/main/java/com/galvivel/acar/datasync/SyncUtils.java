package com.galvivel.acar.datasync;

import com.galvivel.acar.util.Utils;

import java.util.List;

/**
 * Utility functions used by the data sync.
 *
 */
public final class SyncUtils {

    /**
     * Adds a String value to the specified list if the item does not exist already (taking into account case insensitiveness).
     *
     * @param list The list to search the item in.
     * @param item The item to search.
     */
    public static void addItemToListIfNotExists(List<String> list, String item) {
        // Items for which Utils.hasText is false are never added.
        if (!Utils.hasText(item))
            return;

        // The match trims both sides and ignores case, yet the item is stored untrimmed: " Fuel "
        // is kept as is, and "fuel" is then skipped.
        for (String listItem : list) {
            if (listItem.trim().equalsIgnoreCase(item.trim()))
                return;
        }

        list.add(item);
    }

}
