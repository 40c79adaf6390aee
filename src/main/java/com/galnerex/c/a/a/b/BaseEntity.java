package com.galnerex.c.a.a.b;

/**
 * The project's common base of its backend entities (the address and condition entities of the
 * mock exams extend it); it adds no members of its own.
 */
public class BaseEntity {
}
