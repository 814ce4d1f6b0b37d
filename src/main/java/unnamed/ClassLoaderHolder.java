package unnamed;

/**
 * Кэширует загрузчик классов контекста потока для загрузки ресурсов.
 */
public final class ClassLoaderHolder {
    private ClassLoaderHolder() {
    }

    private static ClassLoader loader;

    public static final ClassLoader getLoader() {
        if (loader == null) {
            loader = Thread.currentThread().getContextClassLoader();
        }
        return loader;
    }
}
