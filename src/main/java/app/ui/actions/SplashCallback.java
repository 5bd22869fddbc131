package app.ui.actions;

import com.briterel.mpaymitra.SplashScreen;

import d.c.a.a.c_2;
import d.c.a.a.d_2;

public final class SplashCallback implements c_2 {
    public final SplashScreen splashScreen;

    @Override
    public final void a(d_2 deviceinfo, Exception exception) {
        String manufacturer = deviceinfo.a;
        deviceinfo.a();
    }

    public SplashCallback(SplashScreen splashscreen) {
        this.splashScreen = splashscreen;
    }
}
