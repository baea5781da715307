/*
 * Adds nothing to DevNativeActivity; all behaviour comes from that parent.
 */
package com.belvodor.gdh;

import com.belvodor.DevNativeActivity;

public class OffView extends DevNativeActivity {

}
