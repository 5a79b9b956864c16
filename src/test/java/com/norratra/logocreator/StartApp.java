/*
 * Launches the app with the API rule and runs a step script from the steps system property, which
 * defaults to "wait;print". A value starting with "@" names a file whose contents are the script.
 * It asserts nothing itself.
 */
package com.norratra.logocreator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: the API stand-in on LOGOCREATOR_API_BASE's port, the app from its launcher, then -Dsteps ("a;b" or "@FILE"; see AppDriver.step). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public final ExternalResource api = AppDriver.apiStandIn();

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "wait;print");
        // substring(1) drops the "@". The bytes are decoded with the platform's default charset.
        if (steps.startsWith("@")) steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))));
        AppDriver d = new AppDriver();
        d.start();
        d.run(steps);
    }
}
