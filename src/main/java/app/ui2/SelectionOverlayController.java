/*
 * Drives an on-screen rectangle that the user adjusts to pick an area for recognition, made of a
 * frame view and four corner handles inside a container. updateSelection takes a rectangle in
 * screen coordinates and converts it to container coordinates. It then moves each handle so its
 * visible corner lands on the matching corner and resizes the frame to fit. The state field, set
 * through setState, decides whether the frame and the handles are shown, and getTouchRegion uses
 * it to decide which area accepts touches. onRecognitionAreaSelected forwards a chosen area to the
 * presenter's controller to start translation, or hides translation when the area is null, then
 * updates the state.
 */
package app.ui2;

import tasks.UpdateRunnable;
import touch.HandleTouchListener;
import seldalin.SeldaLinUtils;
import seldalin.main.SeldaLinDictionaryController;
import seldalin.main.MainClickListener;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.service.airviewdictionary.R;

import logging.Logger2;

import app.kinds.ClassKindMapper;

import checks.Assertions;

public final class SelectionOverlayController {
    public final ViewGroup container;
    public final FrameLayout selectionFrame;
    public final ImageView topLeftHandle;
    public final ImageView bottomRightHandle;
    public final ImageView bottomLeftHandle;
    public final ImageView topRightHandle;
    public final Context context;
    /**
     * Current selection state; its kind from ClassKindMapper decides visibility in setState and
     * the touch area in getTouchRegion.
     */
    public int state;
    /**
     * Copy of the last rectangle given to updateSelection, in screen coordinates.
     */
    public Rect selectionRect;
    public final UpdateRunnable updateRunnable;
    /**
     * May be null; onRecognitionAreaSelected then only changes the state.
     */
    public MainClickListener presenter;
    public final int cornerSize;
    public final int cornerInset;
    public final Handler handler;
    static final String TAG = "RecognitionAreaSelectionController";
    public Rect previewRect;
    public Point containerOffset;

    public SelectionOverlayController(ViewGroup selectionOverlayView) {
        handler = new Handler();
        updateRunnable = new UpdateRunnable(18, this);

	    // The view is checked before any lookup, since the context and every child view come from
	    // it.
	    Assertions.checkNotNull(selectionOverlayView);
	    context = selectionOverlayView.getContext();
        container = (ViewGroup) selectionOverlayView.findViewById(R.id.selection_overlay);
        selectionFrame = (FrameLayout) selectionOverlayView.findViewById(R.id.selection_overlay_frame);
        topLeftHandle = (ImageView) selectionOverlayView.findViewById(R.id.selection_overlay_top_left_handle);
        bottomRightHandle = (ImageView) selectionOverlayView.findViewById(R.id.selection_overlay_bottom_right_handle);
        bottomLeftHandle = (ImageView) selectionOverlayView.findViewById(R.id.selection_overlay_bottom_left_handle);
        topRightHandle = (ImageView) selectionOverlayView.findViewById(R.id.selection_overlay_top_right_handle);
        int offsetPixel = this.context.getResources().getDimensionPixelOffset(R.dimen.selection_overlay_handle_padding);
        // Each handle gets padding only on its two outer sides, and relative padding makes start
        // and end follow the layout direction; positionHandle subtracts the same padding to line
        // up the visible corner.
        topLeftHandle.setPaddingRelative(offsetPixel, offsetPixel, 0, 0);
        bottomRightHandle.setPaddingRelative(0, 0, offsetPixel, offsetPixel);
        bottomLeftHandle.setPaddingRelative(offsetPixel, 0, 0, offsetPixel);
        topRightHandle.setPaddingRelative(0, offsetPixel, offsetPixel, 0);
        // One listener instance serves all four handles; getHandleId tells them apart by identity.
        HandleTouchListener listener = new HandleTouchListener(1, this);
        topLeftHandle.setOnTouchListener(listener);
        bottomRightHandle.setOnTouchListener(listener);
        bottomLeftHandle.setOnTouchListener(listener);
        topRightHandle.setOnTouchListener(listener);
        // State 1 is applied before cornerSize and cornerInset are read, so setState must not
        // depend on those two values.
        setState(1);
	    cornerSize = this.context.getResources().getDimensionPixelOffset(R.dimen.selection_overlay_corner_size);
        cornerInset = this.context.getResources().getDimensionPixelOffset(R.dimen.selection_overlay_corner_inset);
    }


	// 1 top-left, 2 bottom-right, 3 bottom-left, 4 top-right, 5 frame
	public int getHandleId(View handleView) {
		// Matches by reference, so only these exact view instances get an id; any other view trips
		// the assertion and yields 0, which positionHandle treats as nothing to move.
		if (handleView == topLeftHandle)
			return 1;
		else if (handleView == bottomRightHandle)
			return 2;
		else if (handleView == bottomLeftHandle)
			return 3;
		else if (handleView == topRightHandle)
			return 4;
		else if (handleView == selectionFrame)
			return 5;
		else {
			Assertions.assertTrue("Should not reach here", false);
			return 0;
		}
	}

    public Rect getContainerRect() {
        Rect parentRect = SeldaLinUtils.getBoundsOnScreen(container);
	    Resources res = context.getResources();
	    // The limit inset dimension is negated before it is applied to both axes of the
	    // container's screen bounds.
	    int limit = -res.getDimensionPixelOffset(R.dimen.selection_limit_inset);
        parentRect = Logger2.inset(parentRect, limit, limit);
        return parentRect;
    }

    public Region getTouchRegion() {
        // A hidden container yields null rather than an empty region, so callers must check for
        // null.
        if (container.getVisibility() != View.VISIBLE) {
            return null;
        } else {
            Region result = new Region();
	        int kind = ClassKindMapper.kindOf(state);
	        // For kinds 1 and 2 the whole container accepts touches; for kind 0 only the four
	        // handle areas do.
	        if (kind != 0) {
		        if (kind == 1 || kind == 2) {
			        result.op(SeldaLinUtils.getRelativeBounds(container), Region.Op.UNION);
		        }
		        else {
		            Assertions.fail();
                }
            }
	        else {
		        result.op(SeldaLinUtils.getRelativeBounds(topLeftHandle), Region.Op.UNION);
		        result.op(SeldaLinUtils.getRelativeBounds(bottomRightHandle), Region.Op.UNION);
		        result.op(SeldaLinUtils.getRelativeBounds(bottomLeftHandle), Region.Op.UNION);
		        result.op(SeldaLinUtils.getRelativeBounds(topRightHandle), Region.Op.UNION);
            }
            return result;
        }
    }

	// Places the handle so that its visible corner sits on (x, y)
	public void positionHandle(ImageView handleView, int x, int y) {
		int width;
		int height;
		int handleId;
		int kind;
		int posX;
		int posY;

		if (handleView == null) {
			return;
		}

		width = handleView.getWidth();
		height = handleView.getHeight();

		// Inset and padding are summed because the visible corner lies that far inside the view on
		// each padded side.
		int offset = context.getResources().getDimensionPixelOffset(R.dimen.selection_overlay_handle_inset);
		int padding = context.getResources().getDimensionPixelOffset(R.dimen.selection_overlay_handle_padding);
		handleId = getHandleId(handleView);

		if (handleId == 0) {
			return;
		}

		// The handle id, not the view, selects the arithmetic; a branch subtracts the full width
		// or height on each axis where the visible corner sits on the far side of the view.
		kind = ClassKindMapper.kindOf(handleId);
		if (kind != 0) {
			if (kind != 1) {
				if (kind != 2) {
					if (kind != 3) {
						Assertions.assertTrue("Unknown type - " + handleId, false);
						return;
					}
					else {
						// Far side horizontally and near side vertically.
						posX = x - width + padding + offset;
						int tmp = padding + offset;
						posY = y - tmp;
					}
				}
				else {
					// Near side horizontally and far side vertically.
					posX = x - (padding + offset);
					int tmp = padding + offset;
					posY = y - height + tmp;
				}
			}
			else {
				// Both axes measure from the far side: with width 60, height 60, padding 10, inset
				// 4 and target (200, 300), the view lands at (154, 254).
				posX = x - width + padding + offset;
				int tmp = padding + offset;
				posY = y - height + tmp;
			}
		}
		else {
			// Here the visible corner is the view's top-left: with padding 10 and inset 4, a
			// target of (200, 300) puts the view at (186, 286).
			int tmp = padding + offset;
			posX = x - tmp;
			posY = y - tmp;
		}
		handleView.setX((float)posX);
		handleView.setY((float)posY);
    }

	public void onRecognitionAreaSelected(Rect item) {

	    MainClickListener presenter = this.presenter;
        if (presenter != null) {
            SeldaLinDictionaryController controller = presenter.controller;
	        if (item != null) {
                // The overlay reached through the controller has its handles hidden while
                // translation starts, but only if its container is showing; otherwise a warning is
                // logged.
                SelectionOverlayController selectionController = controller.translationController.selectionOverlay;
		        Logger2.info(TAG, "showTranslationProgressUi", null);
		        if (selectionController.container.getVisibility() == View.VISIBLE) {
			        selectionController.setHandlesVisible(false);
		        }
                else {
			        Logger2.warn(TAG, "showTranslationProgressUi : UI is not visible", null);
                }
                // Transaction type 3 is started with the selected rectangle.
                controller.startTransaction(3, item);
	        }
            else {
                // A null area hides the translation UI instead of starting a transaction.
                controller.translationController.hide();
            }
        }


	    // The state updates even without a presenter: 3 after a selection, 1 when the selection is
	    // cleared.
	    if (item != null) {
            setState(3);
        }
        else {
            setState(1);
        }
    }
	public void setHandlesVisible(boolean visible) {
		// INVISIBLE, not GONE, keeps each handle's size, so positionHandle can still use its width
		// and height.
		topLeftHandle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		bottomRightHandle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		bottomLeftHandle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		topRightHandle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

	public void updateSelection(Rect area) {
        // A copy is stored so later changes to the caller's Rect do not alter selectionRect.
        selectionRect = new Rect(area);
        Point point = SeldaLinUtils.getLocationOnScreen(container);
        Rect relativeArea = new Rect(area);
        // Subtracting the container's screen origin converts to container coordinates: an area
        // left of 300 with the container at x 100 gives 200.
        relativeArea.offset(-point.x, -point.y);
        // Each handle is given the rectangle corner that matches its place.
        positionHandle(topLeftHandle, relativeArea.left, relativeArea.top);
        positionHandle(bottomRightHandle, relativeArea.right, relativeArea.bottom);
        positionHandle(bottomLeftHandle, relativeArea.left, relativeArea.bottom);
        positionHandle(topRightHandle, relativeArea.right, relativeArea.top);

        int offset = context.getResources().getDimensionPixelOffset(R.dimen.selection_overlay_frame_inset);
        // The frame is laid out from the relative rectangle inset by the frame inset dimension,
        // while the handles use the corners without that inset.
        Rect insetFrame = Logger2.inset(relativeArea, offset, offset);

	    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) selectionFrame.getLayoutParams();
        boolean isRtl = SeldaLinUtils.isRtl(context);
        // 8388613 and 8388611 are Gravity.END and Gravity.START, chosen by layout direction.
        if (isRtl) {
            lp.gravity = 8388613;
        }
        else {
            lp.gravity = 8388611;
        }

        // Margins and size come straight from the inset rectangle, so the frame's layout params
        // take container coordinates.
        lp.leftMargin = insetFrame.left;
        lp.topMargin = insetFrame.top;
        lp.width = insetFrame.width();
        lp.height = insetFrame.height();
        selectionFrame.setLayoutParams(lp);
        selectionFrame.invalidate();
    }

	public void setState(int newState) {
        state = newState;
	    int kind = ClassKindMapper.kindOf(newState);
        // Kind 0 hides the frame but shows the handles, kind 1 shows both, and kind 2 shows the
        // frame without handles; any other kind only records the state.
        if (kind != 0) {
            if (kind != 1) {
                if (kind == 2) {
                    selectionFrame.setVisibility(View.VISIBLE);
                    setHandlesVisible(false);
                }
            }
            else {
                selectionFrame.setVisibility(View.VISIBLE);
                setHandlesVisible(true);
            }
        }
        else {
            selectionFrame.setVisibility(View.INVISIBLE);
            setHandlesVisible(true);
        }
    }
}
