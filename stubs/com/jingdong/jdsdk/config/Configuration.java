// Stand-in for the host SDK's configuration: the server address ("host:port") that requests go to.
package com.jingdong.jdsdk.config;

public class Configuration {

    /** System property bing.host, else env BING_HOST, else the loopback chat server. */
    public static String getVirtualHost() {
        String host = System.getProperty("bing.host");
        if (host == null || host.isEmpty()) {
            host = System.getenv("BING_HOST");
        }
        return host == null || host.isEmpty() ? "127.0.0.1:8765" : host;
    }
}
