package app.table;

/**
 * Hands out the one {@link RouterRegistry}, which only a token can build.
 */
public final class AccessToken {
    private static final RouterRegistry REGISTRY = new RouterRegistry(new AccessToken());

    private AccessToken() {
    }

    public static RouterRegistry getRegistry() {
        return REGISTRY;
    }
}
