/*
 * Listens for fold events, keeps the latest fold state and copies table-mode changes into the
 * toolbar's flexMode. A toolbar update is scheduled only in landscape.
 */
package seldalin;

import com.samsung.android.view.SemWindowManager;

import seldalin.main.MainClickListener;
import toolbar.ToolbarController;

public final class FoldStateWatcher implements SemWindowManager.FoldStateListener {
    public final MainClickListener mainController;
    public boolean folded;

    public FoldStateWatcher(MainClickListener mainController) {
        folded = false;
        this.mainController = mainController;
    }

    @Override
    public void onFoldStateChanged(boolean folded) {
        this.folded = folded;
    }

    @Override
    public void onTableModeChanged(boolean tableMode) {
        // Walks the main listener's controller chain, so every link must be set before the first
        // table-mode callback arrives.
        final ToolbarController controller= mainController.controller.translationController.toolbar;
        controller.flexMode = tableMode;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so in portrait only the flag
        // changes.
        if(controller.context.getResources().getConfiguration().orientation == 2) {
            controller.scheduleToolbarUpdate(false, true);
        }
    }
}
