package com.norratra.logocreator;

import apistandin.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: the API stand-in on LOGOCREATOR_API_BASE's port, the app from its launcher, then -Dsteps ("a;b" or "@FILE"; see AppDriver.step). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "wait;print");
        if (steps.startsWith("@")) steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))));
        String base = System.getenv("LOGOCREATOR_API_BASE");
        if (base == null) throw new IllegalStateException("LOGOCREATOR_API_BASE is not set");
        ApiServer server = ApiServer.start(URI.create(base).getPort());
        try {
            AppDriver d = new AppDriver();
            d.start();
            d.run(steps);
        } finally {
            server.stop();
        }
    }
}
