package com.zaldelia.start;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void printsTheScreenAndWritesItsPng() throws Exception {
        File png = File.createTempFile("screen", ".png");
        System.setProperty("screen.png", png.getPath());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            new Start().start();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("== com.zaldelia.nsg.NormalActivity =="));
        assertTrue(png.length() > 1000);
    }
}
