/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.norlezo.pinkmessenger;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.norlezo.pinkmessenger.permission.C2D_MESSAGE";
    }
}
