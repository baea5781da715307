/*
 * Adds nothing to DevNativeService; all behaviour comes from that parent.
 */
package com.belvodor.gdh;

import com.belvodor.DevNativeService;

public class OffService extends DevNativeService {

}
