package app.ui;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import seldalin.SeldaLinUtils;

import com.samsung.android.service.airviewdictionary.R;

import toolbar.ToolbarController;

/**
 * Sizes the toolbar guide popup's arrow once the toolbar is laid out; the target is the
 * ToolbarController.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.kind) {
            default:
                ToolbarController toolbarController = (ToolbarController) this.target;
                if (toolbarController.guidePopup != null) {
                    View findViewById = toolbarController.toolbarView.findViewById(R.id.appbar_seldalin_btn);
                    Rect boundsOnScreen = SeldaLinUtils.getBoundsOnScreen(findViewById);
                    Rect boundsOnScreen2 = SeldaLinUtils.getBoundsOnScreen(toolbarController.guidePopup);
                    boolean isRtl = SeldaLinUtils.isRtl(toolbarController.context);
                    int i = isRtl ? boundsOnScreen2.right : boundsOnScreen2.left;
                    // Arrow width is the distance from the button centre to the popup's right edge
                    // in RTL, or its left edge otherwise. It is never less than half the button
                    // width. Centre 300 and edge 100 give 200; a 48px button gives a floor of 24.
                    int max = Math.max(Math.abs(boundsOnScreen.centerX() - i), findViewById.getWidth() / 2);
                    ImageView imageView = (ImageView) toolbarController.guidePopup.findViewById(R.id.guide_popup_arrow);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    int padding;
                    if (isRtl) {
                        padding = 0;
                    } else {
                        // Unit 1 is COMPLEX_UNIT_DIP, so step is the pixel count of 1dp, at least 1
                        // on screens where 1dp is under a pixel. The padding rounds width up past
                        // the next multiple of step. With step 3, max 200 becomes 201, and an exact
                        // multiple such as 201 still gains a full step and becomes 204.
                        int step = Math.max(1, (int) TypedValue.applyDimension(1, 1, toolbarController.context.getResources().getDisplayMetrics()));
                        padding = step - max % step;
                    }
                    layoutParams.width = max + padding;
                    imageView.setLayoutParams(layoutParams);
                }
                // Removed whether or not guidePopup exists, so the arrow is sized at most once.
                toolbarController.toolbarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }
    }
}
