package com.startapp.android.publish.splash;

/** Stand-in for the StartApp SDK, which no registry here serves: a splash screen's settings. */
public class SplashConfig {
    public enum Theme { DEEP_BLUE }

    public enum Orientation { PORTRAIT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int resId) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
