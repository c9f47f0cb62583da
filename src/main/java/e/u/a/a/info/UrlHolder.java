/*
 * Holds one public URL field, null until assigned, with no checks.
 */
package e.u.a.a.info;

import androidx.annotation.Nullable;

import java.net.URL;

/**
 * URL holder class.
 */

public class UrlHolder {
    @Nullable
    public URL url;
}
