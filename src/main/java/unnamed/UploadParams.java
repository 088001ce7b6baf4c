/*
 * Carries the helper, activity and file that an upload flow uses; task starts unset.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

import java.io.File;

final class UploadParams {
    ContextHelper host;
    BaseActivity activity;
    File file;
    MultiInputDialog task;

    UploadParams(ContextHelper value0, BaseActivity value1, File f) {
        host = value0;
        activity = value1;
        file = f;
    }
}
