package unnamed;

/**
 * The owner of the progress that a MessageSender reports to.
 */
interface ResultController {
}
