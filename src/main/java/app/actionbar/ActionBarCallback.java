package app.actionbar;

/** The analytics sender's configuration, as the application fills it in. */
public final class ActionBarCallback {
    public Object actionBar;
    public int flag;
    public boolean finished;

    public ActionBarCallback() {}
}
