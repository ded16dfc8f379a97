// Starts the stand-in servers for the news API and the comments API on this machine's loopback address (ports
// 8480 and 8481, the ports of the app's base URLs), once per JVM, and points the app's remote-config hosts
// (api_domain, comments_api_domain_test) at them through the remote-config stand-in's system properties.
package com.veldavio.android.stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

public final class StubServers {
    private static final int NEWS_PORT = 8480;
    private static final int COMMENTS_PORT = 8481;
    private static final String RUNNING_KEY = "com.veldavio.android.stubserver.running";

    private StubServers() {
    }

    public static void start() {
        synchronized (System.class) {
            if (System.getProperty(RUNNING_KEY) == null) {
                try {
                    NewsServer news = new NewsServer(NEWS_PORT);
                    CommentsServer comments = new CommentsServer(COMMENTS_PORT);
                    news.start();
                    comments.start();
                    System.setProperty(RUNNING_KEY, "true");
                } catch (IOException e) {
                    throw new UncheckedIOException("cannot start the stub servers", e);
                }
            }
        }
        String host = host();
        System.setProperty("remoteconfig.api_domain", host);
        System.setProperty("remoteconfig.comments_api_domain_test", host);
    }

    /** The loopback address to serve on: -Dstub.host (another 127.x.y.z) lets two runs share the machine. */
    static String host() {
        return System.getProperty("stub.host", InetAddress.getLoopbackAddress().getHostAddress());
    }
}
