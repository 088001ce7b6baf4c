package unnamed;

/**
 * RegisterFieldWatcher under the name the password form's confirm watcher uses.
 */
abstract class WatcherBase extends RegisterFieldWatcher {
}
