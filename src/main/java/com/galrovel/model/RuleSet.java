package com.galrovel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder of item lists plus int-keyed lookup maps; the lists and maps are public and
 * left untyped.
 */
public final class RuleSet implements Serializable {
    public String title;
    public String summary;
    public List items;
    public List tags;
    public List extras;
    public Map itemsByGroup = new HashMap<>();
    public Map itemsByKind = new HashMap<>();
    public Map itemsByLevel = new HashMap<>();
    public List pending = new ArrayList<>();
    public List history = new ArrayList<>();
    public List archive = new ArrayList<>();
    public Map stateByKey = new HashMap<>();
    public Map labels = new HashMap<>();

    /**
     * Each put method rebuilds its map if a caller set the public field to null. A second put with
     * the same key replaces the earlier list.
     */
    public final void putGroupItems(int key, List items) {
        if (itemsByGroup == null) {
            itemsByGroup = new HashMap<>();
        }
        itemsByGroup.put(key, items);
    }

    public final void putKindItems(int key, List items) {
        if (itemsByKind == null) {
            itemsByKind = new HashMap<>();
        }
        itemsByKind.put(key, items);
    }

    public final void putStateItems(int key, List items) {
        if (stateByKey == null) {
            stateByKey = new HashMap<>();
        }
        stateByKey.put(key, items);
    }

    public final void putLevelItems(int key, List items) {
        if (itemsByLevel == null) {
            itemsByLevel = new HashMap<>();
        }
        itemsByLevel.put(key, items);
    }

    public final void putLabelItems(int key, List items) {
        if (labels == null) {
            labels = new HashMap<>();
        }
        labels.put(key, items);
    }
}
