package com.ixnevel.mockexam.entity.address;

import com.galnerex.c.a.a.b.a_2;

/**
 * Adds nothing to a_2; it only gives typeList its own element type.
 */
public class MockExamTypeEntity extends a_2 {
}
