package com.ixnevel.mockexam.entity.address;

import com.galnerex.c.a.a.b.BaseEntity;

/**
 * Adds nothing to BaseEntity; it only gives typeList its own element type.
 */
public class MockExamTypeEntity extends BaseEntity {
}
