package com.mivavik.wallpaper.hdwallpaper;

import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;

/**
 * Starts the app as Android does: the launcher intent on a device with a network and Play
 * services. Run with the README's start command; `mvn test` leaves it out by its name.
 */
public class Start extends Harness {
    @Test
    public void start() {
        WallpaperActivity activity = launch().get();
        Gallery gallery = activity.findViewById(R.id.witches);
        System.out.println("Gallery shows " + gallery.getCount() + " wallpapers; buttons: "
                + ((Button) activity.findViewById(R.id.advantage)).getText() + ", "
                + ((Button) activity.findViewById(R.id.boost)).getText() + ", "
                + ((Button) activity.findViewById(R.id.vikram)).getText());
    }
}
