/*
 * Implemented by whatever AppConfig holds; CaidouApplication's token handler calls onLogout.
 */
package com.galnerex.core.listener;

/**
 * Told when the backend says the session has expired.
 */
public interface OnLogoutListener {
    void onLogout();
}
