/*
 * Works in three steps. ZXing encodes the content into a BitMatrix using the optional hints. Each
 * module is then mapped to an ARGB pixel. Finally, an optional logo is drawn over the centre of a
 * mutable copy.
 */
package com.lanbera.neuro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/** QR code pictures, made with ZXing. */
public class QRCodeUnity {

    /**
     * A size × size QR code of the content. Dark modules take colorBlack, or the pixel of
     * blackBitmap there when one is given; a logo, when given, covers logoPercent of the width at
     * the centre. Returns null when the content cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int size, String characterSet, String errorCorrection,
                                            String margin, int colorBlack, int colorWhite, Bitmap logoBitmap,
                                            Bitmap blackBitmap, float logoPercent) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Each hint is set only when its text is non-empty; otherwise ZXing's default for it
        // applies.
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Timber.e(e);
            return null;
        }
        if (blackBitmap != null) {
            // The pattern is scaled to exactly size × size so that getPixel(x, y) below stays in
            // bounds for every pixel.
            blackBitmap = Bitmap.createScaledBitmap(blackBitmap, size, size, false);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean dark = matrix.get(x, y);
                // Pixels are stored in row-major order: with size 300, pixel (5, 2) goes to index
                // 605.
                pixels[y * size + x] = !dark ? colorWhite : blackBitmap != null ? blackBitmap.getPixel(x, y) : colorBlack;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logoBitmap != null && logoPercent > 0) {
            // Creating a bitmap from a pixel array gives an immutable bitmap, and a Canvas needs a
            // mutable one.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The logo is stretched into a centred square. Size 400 with logoPercent 0.2 gives a
            // half of 40, so the logo covers 160..240 on both axes.
            float half = size * logoPercent / 2;
            new Canvas(bitmap).drawBitmap(logoBitmap, null,
                    new RectF(size / 2f - half, size / 2f - half, size / 2f + half, size / 2f + half), null);
        }
        return bitmap;
    }
}
