/*
 * Groups the app's custom permission names as string constants under a nested permission class, so
 * code can refer to them by field name.
 */
package com.garvonix;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for receiving GCM messages.
         */
        public static final String C2D_MESSAGE = "com.garvonix.gcm.permission.C2D_MESSAGE"; //$NON-NLS-1$
        /**
         * Permission that gives access for maps
         */
        public static final String MAPS_RECIEVE = "com.garvonix.permission.MAPS_RECIEVE"; //$NON-NLS-1$
    }
}
