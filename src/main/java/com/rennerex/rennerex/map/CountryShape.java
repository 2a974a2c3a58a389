/*
 * Holds a single public shape string and has no behavior of its own.
 */
package com.rennerex.rennerex.map;

public class CountryShape {
    public String shapeString;
}
