package app.ui;

import actions.DeferredAction;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import seldalin.SeldaLinUtils;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.samsung.android.service.airviewdictionary.R;

import popup.PopupDialog;

import toolbar.ToolbarController;

/**
 * Kind 0 expects a SnackbarContentLayout, kind 1 a PopupDialog, and any other kind a
 * ToolbarController. The target is cast to match.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.target;
                // Removing the listener first makes this branch run on the first layout pass only.
                snackbarContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (snackbarContentLayout.h != null) {
                    Button button = snackbarContentLayout.e;
                    // Visibility 0 is VISIBLE. Nothing is posted when e is missing or hidden.
                    if (button != null && button.getVisibility() == 0) {
                        snackbarContentLayout.h.post(new DeferredAction(3, this));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                PopupDialog popupDialog = (PopupDialog) this.target;
                // While the dialog shows, each layout pass dismisses it if the anchor is null or
                // not shown. Otherwise popup.show() is called again.
                if (popupDialog.isShowing()) {
                    View view = popupDialog.anchorView;
                    if (view == null || !view.isShown()) {
                        popupDialog.dismiss();
                        return;
                    } else {
                        popupDialog.popup.show();
                        return;
                    }
                }
                return;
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
                        // Unit 1 is COMPLEX_UNIT_DIP, so step is the pixel count of 1dp. The
                        // padding rounds width up past the next multiple of step. With step 3, max
                        // 200 becomes 201, and an exact multiple such as 201 still gains a full
                        // step and becomes 204.
                        int step = (int) TypedValue.applyDimension(1, 1, toolbarController.context.getResources().getDisplayMetrics());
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
