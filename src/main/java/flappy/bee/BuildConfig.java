package flappy.bee;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
