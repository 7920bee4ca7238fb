// Stand-in for the Google Mobile Vision TextRecognizer: runs the tesseract OCR program on the
// frame's bitmap and returns its paragraphs as TextBlocks.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {
    private static final String PROGRAM = "tesseract";

    private final Context context;

    private TextRecognizer(Context context) {
        this.context = context;
    }

    // True when the tesseract program is on the PATH.
    public boolean isOperational() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        // Mobile Vision instead reports whether its downloaded native detector is ready; here only
        // an executable file named tesseract on the PATH counts.
        for (String dir : path.split(File.pathSeparator)) {
            File program = new File(dir, PROGRAM);
            if (program.isFile() && program.canExecute()) {
                return true;
            }
        }
        return false;
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        // Blocks come only from blank-line breaks in tesseract's output, not from Mobile Vision's
        // layout model, and carry no bounds; "a\nb\n\n c" gives "a\nb" and "c".
        String[] paragraphs = recognize(frame.getBitmap()).split("\\n\\s*\\n");
        for (String paragraph : paragraphs) {
            String value = paragraph.trim();
            if (!value.isEmpty()) {
                blocks.put(blocks.size(), new TextBlock(value));
            }
        }
        return blocks;
    }

    // Each tesseract run ends within detect, so there is nothing left to free here.
    public void release() {
    }

    private String recognize(Bitmap bitmap) {
        File png = null;
        try {
            png = File.createTempFile("frame", ".png", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("could not write the frame to " + png);
                }
            }
            Process process = new ProcessBuilder(PROGRAM, png.getAbsolutePath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            byte[] text = process.getInputStream().readAllBytes();
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IllegalStateException(PROGRAM + " exited with " + exit);
            }
            return new String(text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("text recognition failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("text recognition interrupted", e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
