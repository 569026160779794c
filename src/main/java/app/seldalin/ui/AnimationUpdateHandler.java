/*
 * Forwards each animation frame to the target that type selects. Type 0 moves a web view panel
 * vertically, and type 2 passes the frame value to a scale effect. Any other type, including 1,
 * resizes the toolbar container and offsets the toolbar so it stays in view.
 */
package app.seldalin.ui;

import android.animation.ValueAnimator;

import com.samsung.android.service.airviewdictionary.widget.WebViewDummyActivity;

import seldalin.SeldaLinUtils;
import app.unitconverter.ScaleEffect;
import toolbar.ToolbarController;

public final class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    public AnimationUpdateHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object target = this.target;
        // type selects which kind of target this listener animates
        switch (this.type) {
            case 0:
                WebViewDummyActivity webViewDummyActivity = (WebViewDummyActivity) target;
                // The animator must produce Float values, or the cast throws. requestLayout makes
                // the new Y position take effect.
                float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
                webViewDummyActivity.panelView.setY(floatValue);
                webViewDummyActivity.panelView.requestLayout();
                return;
            case 2:
                float animatedValue = (float) animator.getAnimatedValue();
                ((ScaleEffect) target).applyScale(animatedValue);
                return;
            default:
                ToolbarController toolbarController = (ToolbarController) target;
                // Frames in the default branch must be Integers, each giving the container's
                // target width in pixels.
                Integer num = (Integer) animator.getAnimatedValue();
                float toolbarX = toolbarController.getToolbarPosition().x;
                // Example: toolbarX 50, current container width 300 and frame 200 give width 100.
                // In LTR the candidate is 150, so translationX is 150. In RTL the candidate is
                // -50, so translationX is -50.
                float width = toolbarController.toolbarContainer.getWidth() - num.intValue();
                boolean isRtl = SeldaLinUtils.isRtl(toolbarController.context);
                float translationX = 0.0f;
                float candidate = isRtl ? toolbarX - width : toolbarX + width;
                // The toolbar is only shifted while it would extend past its start edge
                if (isRtl) {
                    if (candidate < 0.0f) {
                        translationX = candidate;
                    }
                } else if (candidate > 0.0f) {
                    translationX = candidate;
                }
                toolbarController.toolbarView.setTranslationX(translationX);
                // Changing the layout params field alone does not resize the container. The
                // requestLayout that follows applies it.
                toolbarController.toolbarContainer.getLayoutParams().width = num.intValue();
                toolbarController.toolbarContainer.requestLayout();
                return;
        }
    }
}
