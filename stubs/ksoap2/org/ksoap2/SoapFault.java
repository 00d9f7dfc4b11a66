/*
 * Stand-in for ksoap2's SoapFault: a SOAP Fault received in the response Body.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
