/* Stand-in for the Facebook login class whose constant the app uses as a log tag. */
package com.facebook.login.j;

public final class a {
    public static final String l = "tvbom";

    private a() {}
}
