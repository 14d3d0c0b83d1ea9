// Stand-in for the support chat's session: k() its user info, whose e() is the user id (null until set).
package com.ljoy.chatbot.c;

public class a_2 {
    private static a_2 session = new a_2();
    public String name;
    public String id;
    public String serverId;

    public static a_2 a() { return session; }

    public static void start() { session = new a_2(); }

    public a_2 k() { return this; }

    public String e() { return id; }
}
