package service.request;

public enum ServiceRequest
{
    DATA_DELETE(ServerCategory.REGISTRATION, ServerPath.DATA_DELETE, 2),
    GET_POLICY(ServerCategory.POLICY, ServerPath.DEVICE_CONTROLLER_DIR, 1),
    SEND_LOG(ServerCategory.DLS, ServerPath.DLS_DIR, 2),
    SEND_BUFFERED_LOG(ServerCategory.DLS, ServerPath.DLS_DIR_BAT, 2);

    public final ServerCategory category;
    public final ServerPath directory;
    public final int priority;

    private ServiceRequest(final ServerCategory category, final ServerPath directory, final int priority)
    {
        this.category = category;
        this.directory = directory;
        this.priority = priority;
    }

    // getter
    public final String getPath()
    {
        // The base URL and directory path are joined with nothing between them, so any slash must
        // come from one of the two values.
        return this.category.baseUrl + this.directory.path;
    }
}
