package j;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkHttp's HttpUrl, under the shrunk name the app uses; wraps the real okhttp3.HttpUrl.
 */
public final class w {

    public final HttpUrl url;
    /** The path segments; a URL ending in '/' ends with "". */
    public final List<String> g;

    public w(HttpUrl url) {
        this.url = url;
        this.g = url.pathSegments();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** Stand-in for HttpUrl.Builder. */
    public static final class a {
        public HttpUrl url;

        /** Parses {@code input}, resolved against {@code base} when that is not null. */
        public a d(w base, String input) {
            url = base == null ? HttpUrl.get(input) : base.url.resolve(input);
            return this;
        }

        /** Builds the URL. */
        public w a() {
            return new w(url);
        }
    }
}
