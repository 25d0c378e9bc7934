/*
 * Entry point of the example run (mvn -q test-compile exec:exec@host -Dhost.args="<script>"):
 * hands the script to ExampleHostRun through the system property example.host.args, runs that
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
        Result result = new JUnitCore().run(ExampleHostRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[host] failed: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.out.println("[host] done: " + (result.wasSuccessful() ? "ok" : "failed") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
