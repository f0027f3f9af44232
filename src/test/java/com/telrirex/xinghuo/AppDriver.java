package com.telrirex.xinghuo;

import com.telrirex.xinghuo.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The start command's driver (run by start.sh, not by the test suite): launches the app from its
 * launcher in Robolectric with the API server stand-in answering, then reads commands from the
 * file named by -Dcommands or from standard input until input ends:
 * tap ID|TEXT, type ID TEXT, back, wait SECONDS, texts, shot FILE.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        String file = System.getProperty("commands", "");
        InputStream in = file.isEmpty() ? System.in : new FileInputStream(file);
        host.launch(GuideActivity.class);
        report(host);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            try {
                switch (parts[0]) {
                    case "tap":
                        host.tap(arg);
                        break;
                    case "type":
                        host.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        host.waitSeconds(Long.parseLong(arg));
                        break;
                    case "texts":
                        break;
                    case "shot":
                        host.screenshot(new File(arg));
                        System.out.println("saved " + arg);
                        break;
                    default:
                        System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait SECONDS, texts, shot FILE.png");
                        continue;
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            report(host);
        }
    }

    private static void report(AppHost host) {
        List<String> log = host.log();
        for (String entry : log) {
            System.out.println("  " + entry);
        }
        log.clear();
        System.out.println("[" + (host.top() == null ? "no activity" : host.top().getClass().getSimpleName()) + "] "
                + String.join(" | ", host.texts()));
    }
}
