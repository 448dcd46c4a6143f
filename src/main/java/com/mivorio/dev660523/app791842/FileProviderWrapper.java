/*
 * Subclass of the support FileProvider that adds no behavior of its own.
 */
package com.mivorio.dev660523.app791842;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
