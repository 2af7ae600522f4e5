// Part of the Android host's stand-in, not the app: Robolectric 4.18.1's WallpaperManager shadow
// names this SDK 36 class in a method that SDK 35 never calls, and cannot load without it. This
// empty class lets WallpaperManager work under Robolectric on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
