/*
 * Groups a width, a height and a list of shape items, each read through a getter; EMPTY is one
 * shared instance whose list starts empty.
 */
package com.rennerex.rennerex.map;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ShapePack {
    public static final ShapePack EMPTY = new ShapePack();
    @SuppressWarnings("FieldCanBeLocal")
    int width;
    @SuppressWarnings("FieldCanBeLocal")
    int height;
    ArrayList<ShapeItem> shapes = new ArrayList<>();

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ArrayList<ShapeItem> getShapes() {
        return shapes;
    }
}
