// Stand-in for the game's screenshot writer (the game is not served by any registry): draws the
// frame's gizmo lines, seen from its camera through a plain perspective projection, into a PNG.
package net.minecraft;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public final class class_318 {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;

    private class_318() {}

    /**
     * Only the gizmo lines are drawn and downscale is ignored; the game writes the framebuffer's
     * pixels into a screenshots folder under dir.
     */
    public static void method_22690(File dir, String name, class_310.Framebuffer frame, int downscale,
                                    Consumer<String> messages) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setStroke(new BasicStroke(1.5F));
        class_243 f = class_243.fromRotation(frame.pitch, frame.yaw);
        class_243 r = new class_243(-f.field_1350, 0, f.field_1352).multiply(1 / Math.hypot(f.field_1352, f.field_1350));
        class_243 u = new class_243(r.field_1351 * f.field_1350 - r.field_1350 * f.field_1351,
                r.field_1350 * f.field_1352 - r.field_1352 * f.field_1350, r.field_1352 * f.field_1351 - r.field_1351 * f.field_1352);
        double focal = HEIGHT / 2.0 / Math.tan(Math.toRadians(35));
        for (class_12180.Line line : frame.lines) {
            double[] a = project(line.a().method_1020(frame.camera), f, r, u, focal);
            double[] b = project(line.b().method_1020(frame.camera), f, r, u, focal);
            if (a == null || b == null) continue;
            g.setColor(new Color(line.color(), false));
            g.drawLine((int) a[0], (int) a[1], (int) b[0], (int) b[1]);
        }
        g.dispose();
        File file = new File(dir, name);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            // A failed write throws here, where the game reports a failure message to the consumer
            // instead.
            throw new UncheckedIOException(e);
        }
        messages.accept("Saved screenshot as " + file.getName());
    }

    private static double[] project(class_243 d, class_243 f, class_243 r, class_243 u, double focal) {
        double depth = d.field_1352 * f.field_1352 + d.field_1351 * f.field_1351 + d.field_1350 * f.field_1350;
        if (depth < 0.05) return null;
        double x = d.field_1352 * r.field_1352 + d.field_1351 * r.field_1351 + d.field_1350 * r.field_1350;
        double y = d.field_1352 * u.field_1352 + d.field_1351 * u.field_1351 + d.field_1350 * u.field_1350;
        return new double[] {WIDTH / 2.0 + focal * x / depth, HEIGHT / 2.0 - focal * y / depth};
    }
}
