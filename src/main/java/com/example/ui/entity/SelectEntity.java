/*
 * A plain data holder with public, mutable fields and no behaviour.
 */
package com.example.ui.entity;

/**
 * One choice of a filter: the value sent to the backend and the label shown.
 */
public class SelectEntity {
    public String value;
    public String label;
}
