/*
 * Sends one SOAP 1.1 request to the web service named by app string resources, passing a single
 * string as the property lstrinput, and returns the reply's primitive value as text. A fault
 * reply, or any exception during the call, returns the empty string, and exceptions are logged.
 * Callers therefore get the same empty string for faults, errors and an empty reply.
 */
package com.elderex.sharmatransports.service;

import android.content.Context;
import android.util.Log;

import com.elderex.sharmatransports.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Service {

    public static String getSOAPResponse(Context ctx, String operationName, String paramValue) {

        String responseString = "";
        SoapObject soapObject = new SoapObject("http://tempuri.org/", operationName);
        soapObject.addProperty("lstrinput", paramValue);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // The ksoap2 flag that formats the request the way .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(ctx.getString(R.string.app_service_url));

        try {

            // The SOAPAction header is the resource prefix followed by the operation name. This
            // call blocks on network I/O, so on Android's main thread it throws, which the catch
            // below turns into an empty result.
            androidHttpTransport.call(ctx.getString(R.string.soapAction) + operationName, envelope);

            if (envelope.bodyIn instanceof SoapFault) {

                SoapFault st = (SoapFault) envelope.bodyIn;

            } else {
                // The cast assumes a simple value; a complex reply throws ClassCastException,
                // which is caught below and also yields "".
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                responseString = response.toString();
            }
        } catch (Exception e) {
            Log.i("WS Error->", e.toString());
        }

        return responseString;
    }
}
