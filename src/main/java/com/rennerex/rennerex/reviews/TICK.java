package com.rennerex.rennerex.reviews;

/**
 * Enum class containing the different app statuses and their matching value classes
 */
public enum TICK {
    APP_OPENED(Integer.class),
    KEYBOARD_OPENED(Boolean.class),
    SHARE_SCREEN_OPENED(Boolean.class),
    REVIEW_PROMPT_SHOWED(Boolean.class);

    /**
     * Class of the value each status stores.
     */
    Class tickClass;

    TICK(Class clazz) { tickClass = clazz; }
    public Class getTickClass() {
        return tickClass;
    }
    /**
     * Key equals the constant's name, so renaming a constant orphans any value stored under the
     * old key.
     */
    public String getPrefKey() {
        return this.name();
    }
}
