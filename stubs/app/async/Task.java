package app.async;

/**
 * Stand-in for the on-device translator SDK's task: the outcome of one request to the translation
 * service. The stand-in service answers at once, so a task is complete when it is made and a
 * listener is called straight away, on the caller's thread.
 */
public class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }

    public Task addListener(TaskListener listener) {
        listener.handleResult(this);
        return this;
    }
}
