/*
 * Plain holder with the ids and display names of the class and its school.
 */
package com.ixnevel.corelib.entity.my;

/**
 * The class (and its school) the pupil has joined.
 */
public class ChangeClassEntity {
    public int classId;
    public String className;
    public int schoolId;
    public String schoolName;
}
