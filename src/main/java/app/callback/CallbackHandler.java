/*
 * Implemented by a binding; CallbackListener calls onCallback with its stored id on every click.
 */
package app.callback;

/**
 * A binding that handles its views' clicks (the data-binding compiler's generated callback): id
 * tells which view was clicked.
 */
public interface CallbackHandler {
    void onCallback(int id);
}
