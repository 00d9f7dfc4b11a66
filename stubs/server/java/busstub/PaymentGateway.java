/*
 * Stand-in for the CCAvenue payment gateway that the app's WebViewActivity posts to, written for
 * this project's tests and runs. It ALWAYS answers unpaid: order_status is Aborted (or Failure for
 * an enc_val it cannot decrypt), never Success.
 *
 * The app RSA-encrypts "amount=<net>&currency=INR" (PKCS#1 v1.5) with the key from getrsa; this
 * class decrypts it with the private half. The answer page calls AndroidFunction.gotMsg('<answer>'),
 * where <answer> is the key=value&... text that PassengerDetailsActivity.onActivityResult reads. It
 * is written plainly (no URL encoding needed, nothing the app's URLDecoder would change), so a test
 * can take the single-quoted argument as is.
 */
package busstub;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;

final class PaymentGateway {

    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("dd/MM/uuuu HH:mm:ss", Locale.US);

    private final PrivateKey key;
    private long trackingSeq = 312000000000L;

    PaymentGateway(PrivateKey key) {
        this.key = key;
    }

    /** POST /ccavenue/transaction: the form WebViewActivity builds; answers the HTML page. */
    synchronized String transaction(String body) {
        Map<String, String> in = form(body);
        String status = "Aborted", failure = "", message = "Payment not taken - this stand-in gateway never charges";
        String amount = "", currency = "";
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            Map<String, String> p = form(new String(c.doFinal(Base64.getMimeDecoder().decode(in.get("enc_val"))),
                    StandardCharsets.UTF_8));
            amount = new BigDecimal(p.get("amount")).setScale(2, RoundingMode.HALF_UP).toPlainString();
            currency = safe(p.getOrDefault("currency", ""));
        } catch (Exception e) {
            status = "Failure";
            failure = "Could not read enc_val";
            message = failure;
        }
        String answer = "order_id=" + safe(in.getOrDefault("order_id", "")) + "&tracking_id=" + (++trackingSeq)
                + "&bank_ref_no=null&order_status=" + status + "&failure_message=" + failure
                + "&payment_mode=null&card_name=null&status_code=null&status_message=" + message
                + "&currency=" + (currency.isEmpty() ? "INR" : currency) + "&amount=" + amount
                + "&trans_date=" + LocalDateTime.now().format(WHEN);
        return page("Stand-in payment gateway",
                "<p>This stand-in gateway never takes payment.</p><p>Order " + safe(in.getOrDefault("order_id", ""))
                        + " - INR " + (amount.isEmpty() ? "?" : amount) + " - status " + status + "</p>"
                        + "<button onclick=\"back()\">Return to the app</button>"
                        + "<script>var done=false;function back(){if(done)return;done=true;"
                        + "if(window.AndroidFunction){AndroidFunction.gotMsg('" + answer + "');}}"
                        + "setTimeout(back,1500);</script>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<link rel=\"icon\" href=\"data:,\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    /** Keeps a value safe inside the answer, the JS string and the app's URLDecoder. */
    private static String safe(String s) {
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9 ./:_@-]", "");
    }

    /**
     * Form body as the app sends it: only enc_val is URL-encoded, the other values are raw, so a
     * value that does not URL-decode is kept as it is.
     */
    private static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String part : body.split("&", -1)) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String v = part.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                // raw value
            }
            m.put(part.substring(0, eq).trim(), v.trim());
        }
        return m;
    }
}
