package com.evviria.pendulumclock;

import b.b.k.h;

// SKELETON: to be completed.
public class Recording_List extends h {
}
