/* Stand-in for the speech scoring SDK's server type (not served by any registry): the app only
 * selects CLOUD. */
package com.solvaren.resource;

public enum ServerType {
    CLOUD
}
