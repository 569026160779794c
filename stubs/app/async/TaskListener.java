package app.async;

/**
 * Stand-in for the on-device translator SDK's task completion listener.
 */
public interface TaskListener {
    void handleResult(Task task);
}
