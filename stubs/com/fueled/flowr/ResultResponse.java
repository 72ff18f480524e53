// Stand-in for Flowr's ResultResponse (com.fueled.flowr, not served by any registry).
package com.fueled.flowr;

import android.os.Bundle;

/**
 * A result for the fragment with the id fragmentId, which asked for it under requestCode.
 */
public class ResultResponse {
    public String fragmentId;
    public int requestCode;
    public int resultCode;
    public Bundle data;
}
