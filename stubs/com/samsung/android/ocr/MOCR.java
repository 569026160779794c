package com.samsung.android.ocr;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Stand-in for the vendor OCR engine. The bitmap is handed on to Debian's tesseract, which reads
 * it with every language it has installed (the vendor's language code only has to be one the
 * caller knows); its hOCR output with character boxes becomes the page of blocks, lines, words
 * and characters. Return codes: 0 success, -1 failure.
 */
public class MOCR {
    private String languages;

    /** An engine, or null when tesseract is not installed. */
    public static MOCR getInstance(MOCROptions options) {
        try {
            run("tesseract", "--version");
            return new MOCR();
        } catch (IOException e) {
            return null;
        }
    }

    /** Fails when tesseract has no language to read with. */
    public int initialize(int language) {
        List<String> installed = new ArrayList<>();
        try {
            for (String line : run("tesseract", "--list-langs").split("\n")) {
                String name = line.trim();
                if (name.matches("[a-z_]+") && !name.equals("osd")) {
                    installed.add(name);
                }
            }
        } catch (IOException e) {
            return -1;
        }
        languages = String.join("+", installed);
        return installed.isEmpty() ? -1 : 0;
    }

    public int process_ARGB_bmp(Bitmap bitmap, MOCRResult.Page page) {
        if (languages == null) {
            return -1;
        }
        File image = null;
        try {
            image = File.createTempFile("mocr", ".ppm");
            writePpm(bitmap, image);
            String hocr = run("tesseract", image.getPath(), "stdout", "-l", languages, "-c", "hocr_char_boxes=1", "hocr");
            Document document = Jsoup.parse(hocr);
            for (Element area : document.select(".ocr_carea")) {
                MOCRResult.Block block = new MOCRResult.Block();
                for (Element lineElement : area.select(".ocr_line, .ocr_caption, .ocr_textfloat, .ocr_header")) {
                    MOCRResult.Line line = new MOCRResult.Line();
                    for (Element wordElement : lineElement.select(".ocrx_word")) {
                        MOCRResult.Word word = new MOCRResult.Word();
                        for (Element charElement : wordElement.select(".ocrx_cinfo")) {
                            int[] box = box(charElement.attr("title"), "x_bboxes");
                            if (box != null && !charElement.text().isEmpty()) {
                                word.chars.add(new MOCRResult.Char(charElement.text(), box[0], box[1], box[2], box[3]));
                            }
                        }
                        if (!word.chars.isEmpty()) {
                            line.words.add(word);
                        }
                    }
                    block.lines.add(line);
                }
                page.blocks.add(block);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            if (image != null) {
                image.delete();
            }
        }
    }

    /** The tesseract languages initialize found ("eng"). */
    public List<String> getLanguages() {
        List<String> list = new ArrayList<>();
        if (languages != null && !languages.isEmpty()) {
            list.addAll(java.util.Arrays.asList(languages.split("\\+")));
        }
        return list;
    }

    public void deinitialize() {
        languages = null;
    }

    /** The four numbers after key in an hOCR title, e.g. "x_bboxes 10 20 27 40; x_conf 99". */
    private static int[] box(String title, String key) {
        for (String part : title.split(";")) {
            String[] fields = part.trim().split("\\s+");
            if (fields.length == 5 && fields[0].equals(key)) {
                return new int[]{Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4])};
            }
        }
        return null;
    }

    private static void writePpm(Bitmap bitmap, File file) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgb = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[i * 3] = (byte) (pixels[i] >> 16);
            rgb[i * 3 + 1] = (byte) (pixels[i] >> 8);
            rgb[i * 3 + 2] = (byte) pixels[i];
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("P6\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            out.write(rgb);
        }
    }

    private static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        process.getOutputStream().close();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream stdout = process.getInputStream()) {
            stdout.transferTo(output);
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException(command[0] + " failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
