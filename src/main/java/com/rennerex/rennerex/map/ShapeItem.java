/*
 * Holds one shape string with its code, both read through getters.
 */
package com.rennerex.rennerex.map;

@SuppressWarnings("unused")
class ShapeItem {
    String shape;
    String code;

    public String getShape() {
        return shape;
    }

    public String getCode() {
        return code;
    }
}
