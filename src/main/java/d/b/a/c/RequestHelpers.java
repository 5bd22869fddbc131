/*
 * Two static helpers with no shared state. One builds a request token by hashing a user id and a
 * push token together. The other hands back a device-name request from the DeviceName library for
 * a given context.
 */
package d.b.a.c;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import com.jaredrummler.android.device.DeviceName;

/**
 * The request token the app sends with its calls, and the device-name request its screens start.
 */
public class RequestHelpers {

    /**
     * The request token for a user on this install: the SHA-256 of the user id and the push
     * token, as lower-case hex. The same inputs always give the same token.
     */
    public static String requestToken(String userId, String fcmToken) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The two inputs are joined with a colon and encoded as UTF-8 before hashing. A null
            // input becomes the text "null" through string concatenation, so it changes the token
            // without throwing.
            byte[] hash = digest.digest((userId + ":" + fcmToken).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte value : hash) {
                // %02x keeps the leading zero of small bytes, and a negative byte such as -1
                // prints as ff. So the 32-byte digest always gives 64 hex characters.
                token.append(String.format("%02x", value));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so the checked exception
            // is wrapped as an unchecked one instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only builds the library's request for this context. This method starts no lookup itself.
     */
    public static DeviceName.Request deviceNameRequest(Context context) {
        return DeviceName.with(context);
    }
}
