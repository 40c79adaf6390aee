/* Stand-in for the speech scoring SDK's server type (not served by any registry): the app only
 * selects CLOUD. The stand-in engine scores locally whatever is chosen. */
package com.solvaren.resource;

public enum ServerType {
    CLOUD
}
