// Stand-in for the host app's sign-in state: the user is the system property "bing.login", else
// the environment variable BING_LOGIN, else "testuser"; an empty name means logged out.
package com.jingdong.common.login;

public class LoginUserBase {

    public static String getLoginName() {
        String name = System.getProperty("bing.login");
        if (name == null) {
            name = System.getenv("BING_LOGIN");
        }
        return name == null ? "testuser" : name;
    }

    public static boolean hasLogin() {
        return getLoginName().length() > 0;
    }
}
