/*
 * Builds the Basic Authorization header value by joining three string parts.
 */
package app.auth;

import util.TextHelper;

public class AuthConfig {

    public static String authHeader = TextHelper.concat(
            "Basic ",
            "TVBUIyQlXiZeJlIlXkdIQCMlOk1QVCMkJV4",
            "mXiZSJV5HSEAjJSMkJV4mXiYqKCoo"
    );
}
