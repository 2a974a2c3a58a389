/*
 * Holds a single permission name as a string constant.
 */
package com.rennerex.rennerex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rennerex.rennerex.permission.C2D_MESSAGE";
    }
}
