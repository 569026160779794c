/*
 * The Handler, display id, window type and identity-transform arguments are ignored here.
 */
package com.samsung.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Stand-in for the vendor's window manager extension. Fold-state listeners are kept and told of
 * changes through setFoldState/setTableMode. screenshot returns the screen image the host was given
 * with setScreen (the part inside the crop rect, scaled to the asked size), or null when there is
 * none.
 */
public class SemWindowManager {
    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private final ArrayList<FoldStateListener> foldStateListeners = new ArrayList<>();
    private Bitmap screen;

    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean tableMode);
    }

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    public void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        foldStateListeners.add(listener);
    }

    public void unregisterFoldStateListener(FoldStateListener listener) {
        foldStateListeners.remove(listener);
    }

    /** The image the next screenshots are taken from. */
    public void setScreen(Bitmap screen) {
        this.screen = screen;
    }

    public void setTableMode(boolean tableMode) {
        for (FoldStateListener listener : new ArrayList<>(foldStateListeners)) {
            listener.onTableModeChanged(tableMode);
        }
    }

    public Bitmap screenshot(int displayId, int windowType, boolean includeWindowType, Rect crop, int width, int height,
            boolean useIdentityTransform) {
        if (screen == null) {
            return null;
        }
        // A null or empty crop takes the whole image; sizes of 0 or less keep the crop's size,
        // e.g. a 100x50 crop with 0,0 gives 100x50.
        Rect source = crop == null || crop.isEmpty() ? new Rect(0, 0, screen.getWidth(), screen.getHeight()) : crop;
        int outWidth = width > 0 ? width : source.width();
        int outHeight = height > 0 ? height : source.height();
        Bitmap shot = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(shot).drawBitmap(screen, source, new Rect(0, 0, outWidth, outHeight), null);
        return shot;
    }
}
