/* Stand-in for the speech scoring SDK's end callback (not served by any registry): told once per
 * evaluation, after ResultListener.onResult (or after an error). */
package com.xs.impl;

import com.solvaren.resource.EvalResult;

public interface OnEndCallback {
    void onEnd(EvalResult evalResult);
}
