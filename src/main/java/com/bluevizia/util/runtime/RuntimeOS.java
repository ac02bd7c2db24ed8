/*
 * Hands an address to the platform's opener: rundll32's URL handler on Windows, open on macOS and
 * xdg-open on any other os.name. mailTo adds the mailto: scheme when it is missing and then goes
 * the same way.
 */
package com.bluevizia.util.runtime;

import java.io.IOException;

/**
 * Opens addresses with the system's opener.
 */
public class RuntimeOS {
    private static RuntimeOS instance;

    public static synchronized RuntimeOS getInstance() {
        if (instance == null)
            instance = new RuntimeOS();
        return instance;
    }

    public void runURL(String url) throws IOException {
        String os = System.getProperty("os.name").toLowerCase();
        String[] cmd;
        if (os.startsWith("windows"))
            cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
        else if (os.startsWith("mac"))
            cmd = new String[] {"open", url};
        else
            cmd = new String[] {"xdg-open", url};
        // The process is only started and never waited for, so an IOException comes only from
        // failing to start it.
        Runtime.getRuntime().exec(cmd);
    }

    public void mailTo(String email) throws IOException {
        runURL(email.startsWith("mailto:") ? email : "mailto:" + email);
    }
}
