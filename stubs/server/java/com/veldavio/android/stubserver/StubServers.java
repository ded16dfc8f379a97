package com.veldavio.android.stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

public final class StubServers {
    public static final int NEWS_PORT = 8480;
    public static final int COMMENTS_PORT = 8481;
    private static final String RUNNING_KEY = "com.veldavio.android.stubserver.running";

    private static NewsServer newsServer;
    private static CommentsServer commentsServer;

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
                    newsServer = news;
                    commentsServer = comments;
                    System.setProperty(RUNNING_KEY, "true");
                } catch (IOException e) {
                    throw new UncheckedIOException("cannot start the stub servers", e);
                }
            }
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("remoteconfig.api_domain", host);
        System.setProperty("remoteconfig.comments_api_domain_test", host);
    }

    public static NewsServer news() {
        start();
        if (newsServer == null) {
            throw new IllegalStateException("the stub servers were started from another class loader");
        }
        return newsServer;
    }

    public static CommentsServer comments() {
        start();
        if (commentsServer == null) {
            throw new IllegalStateException("the stub servers were started from another class loader");
        }
        return commentsServer;
    }
}
