package unnamed;

/**
 * What the framework payload's scripts run against, kept by FrameworkLoader. Nothing loads the
 * payload in this build, so nothing makes one; the scripts' callers take it as a type only.
 */
public final class ApkLoader {
}
