package com.evviria.pendulumclock;

import android.service.wallpaper.WallpaperService;

// SKELETON: to be completed.
public class ClockWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
