/*
 * Constant holding this app's C2D_MESSAGE permission name as a string.
 */
package com.telvezo.writetextonvideos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telvezo.writetextonvideos.permission.C2D_MESSAGE";
    }
}
