package executor;

/** Stand-in for the vendor's analytics executor: runs each task at once on the caller's thread. */
public class JsonParserFactory {
    private static final JsonParserFactory INSTANCE = new JsonParserFactory();

    public static JsonParserFactory getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        task.run();
    }
}
