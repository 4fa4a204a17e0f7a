/*
 * Exposes one custom permission name as a string constant for use in code.
 */
package com.lanvalio.appandroid;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String appandroid =
                "getui.permission.GetuiService.com.lanvalio.appandroid";

    }
}
