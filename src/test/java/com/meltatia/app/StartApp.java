package com.meltatia.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: opens the launcher screen (or, with -Dexample=widgets, the widget library's example)
 * in Robolectric against the stub server, prints the texts on screen and saves a screenshot under
 * target/. Run it with the README's start command.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
