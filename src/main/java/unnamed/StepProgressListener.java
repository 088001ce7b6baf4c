package unnamed;

/**
 * Hears a task made of steps: the 1-based step reached, and the progress within it.
 */
interface StepProgressListener {
	void onStep(int code);

	void onProgress(int current, int total);
}
