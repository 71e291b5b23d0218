/*
 * Reports a constant false setting for showing the sign-in screen.
 */
package com.sylenia.android.util;

public class FlitzerConfig {
    private static final boolean SHOW_SIGN_IN_SCREEN = false;

    public static final boolean showSignInScreen() {
        return SHOW_SIGN_IN_SCREEN;
    }
}
