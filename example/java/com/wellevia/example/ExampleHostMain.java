/*
 * Entry point of the example run (mvn -q test-compile exec:exec@host -Dhost.args="<script>"):
 * hands the script to ExampleHostRun through the system property example.host.args, applies its
 * "set <name>=<value>" lines as system properties at once (the region, example.region=psp or
 * mainland, and the stand-ins' accounts must be known before the game starts), runs that
 * Robolectric class through JUnitCore and ends the JVM with 0 when the run went through, 1
 * otherwise.
 */
package com.wellevia.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class ExampleHostMain {

    private ExampleHostMain() {
    }

    public static void main(String[] args) {
        if (System.getProperty("example.host.args") == null) {
            System.setProperty("example.host.args", String.join(" ", args).trim());
        }
        for (String line : System.getProperty("example.host.args").split("[;\n]")) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].equals("set") && words.length > 1) {
                String[] pair = words[1].split("=", 2);
                System.setProperty(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        Result result = new JUnitCore().run(ExampleHostRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[host] failed: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.out.println("[host] done: " + (result.wasSuccessful() ? "ok" : "failed") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
