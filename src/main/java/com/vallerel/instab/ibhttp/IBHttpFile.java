/*
 * Groups a content Uri with the name and content type to send for it; the constructor only assigns
 * the three public fields.
 */
package com.vallerel.instab.ibhttp;

import android.net.Uri;

public class IBHttpFile
{
    public Uri fileUri;
    public String name;
    public String contentType;

    public IBHttpFile(Uri fileUri, String name, String contentType)
    {
        this.fileUri = fileUri;
        this.name = name;
        this.contentType = contentType;
    }
}
