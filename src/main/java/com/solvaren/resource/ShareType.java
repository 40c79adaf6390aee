/*
 * Adding or reordering constants shifts their ordinals and so changes the order-based form.
 */
package com.solvaren.resource;

/**
 * Which evaluation resources are shared: both languages, Chinese only, or English only. The
 * declaration order is the Parcel form of ZipMd5Entity.
 */
public enum ShareType {
    SOURCE_BOTN,
    SOURCE_CH,
    SOURCE_EN
}
