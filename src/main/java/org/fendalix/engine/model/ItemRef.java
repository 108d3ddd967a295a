package org.fendalix.engine.model;

/**
 * Names an item by the key that its pages are logged under.
 */
public class ItemRef {

    private String key;

    public ItemRef(String key) {
        // The key is kept as given. Null is not checked.
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
