package com.mivavik.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher intent on a device with a network and Play
 * services. Run with the README's start command; `mvn test` leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.witches);
        System.out.println("Gallery shows " + gallery.getCount() + " wallpapers; buttons: "
                + ((Button) activity.findViewById(R.id.advantage)).getText() + ", "
                + ((Button) activity.findViewById(R.id.boost)).getText() + ", "
                + ((Button) activity.findViewById(R.id.vikram)).getText());
    }
}
