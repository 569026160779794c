/*
 * No thread or queue: tasks run synchronously.
 */
package executor;

/** Stand-in for the vendor's analytics executor: runs each task at once on the caller's thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        task.run();
    }
}
