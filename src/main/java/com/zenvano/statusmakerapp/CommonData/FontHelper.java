package com.zenvano.statusmakerapp.CommonData;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontHelper {

    /**
     * Replaces one of Typeface's static fields (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with the
     * font from the assets. A failure is printed and the old typeface stays.
     */
    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
