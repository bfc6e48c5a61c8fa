import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the placeholder PNGs of res/drawable-nodpi from art.txt. Each line of art.txt is
 * "name width height fill [word ...]": one solid rounded box of the fill colour (#RRGGBB, or
 * #AARRGGBB for see-through overlays) at the given size, with the words (if any) centred on it in
 * black or white, whichever reads better on the fill; "LONG WORDS|SHORT" gives shorter forms for
 * small images. The PNGs are committed; run this again only when art.txt changes:
 * java -Djava.awt.headless=true tools/art/GenArt.java tools/art/art.txt src/main/res/drawable-nodpi
 */
public class GenArt {

    public static void main(String[] args) throws Exception {
        File outDir = new File(args[1]);
        outDir.mkdirs();
        List<String> lines = Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8);
        int count = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+", 5);
            String word = f.length > 4 ? f[4] : "";
            ImageIO.write(draw(Integer.parseInt(f[1]), Integer.parseInt(f[2]), parseColor(f[3]), word),
                    "png", new File(outDir, f[0] + ".png"));
            count++;
        }
        System.out.println(count + " images written to " + outDir);
    }

    /** "#RRGGBB", or "#AARRGGBB" for a see-through overlay. */
    static Color parseColor(String s) {
        long v = Long.parseLong(s.substring(1), 16);
        return s.length() == 9 ? new Color((int) v, true) : new Color((int) v);
    }

    /** One solid box, corners rounded a little, with an optional centred word. */
    static BufferedImage draw(int w, int h, Color fill, String word) {
        double lum = 0.299 * fill.getRed() + 0.587 * fill.getGreen() + 0.114 * fill.getBlue();
        Color ink = lum > 140 ? Color.BLACK : Color.WHITE;
        // A three-entry palette (clear, fill, ink) keeps each file to a few hundred bytes.
        Color[] pal = { new Color(0, 0, 0, 0), fill, ink };
        byte[] r = new byte[3], gr = new byte[3], b = new byte[3], a = new byte[3];
        for (int i = 0; i < 3; i++) {
            r[i] = (byte) pal[i].getRed();
            gr[i] = (byte) pal[i].getGreen();
            b[i] = (byte) pal[i].getBlue();
            a[i] = (byte) pal[i].getAlpha();
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(2, 3, r, gr, b, a));
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setColor(fill);
        int arc = Math.min(w, h) >= 16 ? Math.min(w, h) / 5 : 0;
        g.fillRoundRect(0, 0, w, h, arc, arc);
        // The word may list shorter forms after '|': the first that fits at 8 px or more is drawn.
        for (String form : word.isEmpty() ? new String[0] : word.split("\\|")) {
            float size = Math.min(h * 0.5f, 40f);
            Font font = new Font("DejaVu Sans", Font.BOLD, Math.round(size));
            FontMetrics fm = g.getFontMetrics(font);
            while (size > 8f && fm.stringWidth(form) > w - 4) {
                size -= 1f;
                font = font.deriveFont(size);
                fm = g.getFontMetrics(font);
            }
            if (fm.stringWidth(form) > w - 4) {
                continue;
            }
            g.setColor(ink);
            g.setFont(font);
            g.drawString(form, (w - fm.stringWidth(form)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
            break;
        }
        g.dispose();
        return img;
    }
}
