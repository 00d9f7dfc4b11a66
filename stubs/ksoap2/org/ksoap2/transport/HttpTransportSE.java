/*
 * Stand-in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope over HTTP and parses the Body of
 * the answer into the envelope's bodyIn (a SoapFault, or a SoapObject of SoapPrimitive children).
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelopeXml((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            envelope.bodyIn = parseBody(readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String envelopeXml(SoapObject body) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>")
                .append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace()).append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(body.getProperty(i))))
                    .append("</").append(name).append('>');
        }
        return xml.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Object parseBody(byte[] xml) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Malformed SOAP answer", e);
        }
        Element body = firstElement(document.getDocumentElement().getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0));
        Element content = body == null ? null : firstElement(body.getFirstChild());
        if (content == null) {
            throw new IOException("SOAP answer without a Body");
        }
        if ("Fault".equals(content.getLocalName())) {
            return new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
        }
        SoapObject response = new SoapObject(content.getNamespaceURI(), content.getLocalName());
        // Every child of the response element becomes a SoapPrimitive of its whole text content,
        // even a child with elements of its own, which ksoap2 would read as a nested SoapObject.
        for (Element child = firstElement(content.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
            response.addProperty(child.getLocalName(), new SoapPrimitive(child.getTextContent()));
        }
        return response;
    }

    /** The node itself if it is an element, else its next element sibling. */
    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String childText(Element parent, String localName) {
        for (Element child = firstElement(parent.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
            if (localName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
