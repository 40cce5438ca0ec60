package com.evviria.pendulumclock;

import b.b.k.h;

// SKELETON: to be completed.
public class StopPlaying extends h {
}
