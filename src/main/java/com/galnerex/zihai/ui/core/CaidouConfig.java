/*
 * Holds server settings read once from JVM system properties when the class initializes, falling
 * back to local defaults. The fields are public, static and not final, so any assignment changes
 * what every later reader sees.
 */
package com.galnerex.zihai.ui.core;

/**
 * The server settings HomeActivity copies into AppConfig: taken from the system properties
 * caidou.baseUrl, caidou.apiVersion, caidou.productCode, caidou.productSecret and caidou.socketUrl,
 * else this machine.
 */
public class CaidouConfig {
    public static String baseUrl = System.getProperty("caidou.baseUrl", "http://localhost:8080/");
    public static String apiVersion = System.getProperty("caidou.apiVersion", "v1");
    public static String productCode = System.getProperty("caidou.productCode", "");
    public static String productSecret = System.getProperty("caidou.productSecret", "");
    public static String socketUrl = System.getProperty("caidou.socketUrl", "ws://localhost:8080/");
}
