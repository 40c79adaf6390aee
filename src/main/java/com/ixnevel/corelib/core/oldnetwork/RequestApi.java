package com.ixnevel.corelib.core.oldnetwork;

/**
 * The backend calls that RequestUtil sends.
 */
public interface RequestApi {
    // issue 3: login

    // issue 4: me

    // issue 5: homework

    // issue 6: dubbing
}
