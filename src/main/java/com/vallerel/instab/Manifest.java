/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.vallerel.instab;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.vallerel.instab.permission.C2D_MESSAGE";
    }
}
