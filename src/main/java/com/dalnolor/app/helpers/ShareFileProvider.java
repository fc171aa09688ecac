package com.dalnolor.app.helpers;

import android.support.v4.content.FileProvider;

/**
 * A second FileProvider, for the images the app shares; a subclass lets the manifest declare it
 * beside the camera's provider.
 */
public class ShareFileProvider extends FileProvider {
}
