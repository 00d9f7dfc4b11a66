/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no reachable registry). Written for this
 * project from its one caller, service/Service.java: only the members that it uses.
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The received body: a SoapFault, or the response element as a SoapObject. */
    public Object bodyIn;

    /** The body to send. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
