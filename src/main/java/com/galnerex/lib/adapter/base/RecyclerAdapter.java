/*
 * Groups the callbacks a list adapter uses to reach its host.
 */
package com.galnerex.lib.adapter.base;

/**
 * The list adapters' contract with their hosts.
 */
public interface RecyclerAdapter {

    /** Told when the list has been scrolled to its end and the next page should load. */
    interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
