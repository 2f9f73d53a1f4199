/*
 * Executes HTTP requests with the Apache HttpClient. Every httpRequest call rebuilds the client
 * and context with fixed timeouts, http and https schemes, the optional proxy and a gzip-decoding
 * interceptor. It then builds a POST, GET or DELETE method, applies the caller's headers and
 * executes it. The result is wrapped in Response, and any execution failure aborts the method and
 * is rethrown as HttpException. Credentials are only stored and returned here, and SERVER_HOST is
 * static, so the private host constructor changes it for every instance.
 */
package com.lorrilio.httpapi;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrilio.imp.ProgressListener;
import com.aldemex.framework.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http请求执行类.<br>
 */
public class Caller {
    /**
     * NetBuilder also uses this as its log tag.
     */
    public static final String TAG = Caller.class.getName();

    /// 执行请求时, 需要的参数.
    public static final int JSON_REQUEST = 1;
    public static final int ENTITY_REQUEST = 2;
    public static final int NOT_KEY_REQUEST = 0;


    protected static String SERVER_HOST = "";

    private DefaultHttpClient mClient;
    private String mUserId;
    private String mPassword;
    /**
     * Recreated together with the client on every request, so nothing stored in it survives from
     * one call to the next.
     */
    private BasicHttpContext localContext;
    /**
     * Read only when the client is built, so setting or removing a proxy takes effect on the next
     * request.
     */
    private HttpHost mProxy;

    public static final int RETRIED_TIME = 3;
    public static final int RETRIEVE_LIMIT = 20;

    /*
     * Status code definitions
     */
    public static final int OK = 200;
    public static final int NOT_MODIFIED = 304;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_AUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int NOT_ACCEPTABLE = 406;

    /**
     * Applied both to the client parameters and again to each method's own parameters.
     */
    private static final int CONNECTION_TIMEOUT_MS = 20 * 1000;
    private static final int SOCKET_TIMEOUT_MS = 30 * 1000;

    private Caller(String host) {
        SERVER_HOST = host;
    }

    private Caller() {
    }

    public Caller(String user, String password) {
        setCredentials(user, password);
    }

    /**
     * Sets the credentials to empty strings rather than null.
     */
    public void reset() {
        setCredentials("", "");
    }

    public String getUser() {
        return mUserId;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setProxy(String host, int port, String scheme) {
        mProxy = new HttpHost(host, port, scheme);
    }

    public void removeProxy() {
        mProxy = null;
    }


    /**
     * 创建 DefaultHttpClient 和 BasicHttpContext
     */
    private void prepareHttpClient() {
        // Part 1: connection parameters
        HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
        HttpConnectionParams.setSocketBufferSize(params, 0);

        // Part 2: scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Part 3: create the HTTPClient
        ClientConnectionManager mgr = new ThreadSafeClientConnManager(params, schemeRegistry);
        mClient = new DefaultHttpClient(mgr, params);
        // The proxy becomes the default route for every request this client sends.
        if (mProxy != null) {
            mClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
        }

        // Part 4: BasicHttpContext
        localContext = new BasicHttpContext();

        // Registered on each new client, so gzip-encoded entities are already replaced when
        // execute returns.
        mClient.addResponseInterceptor(gZipResponseIntercepter);
    }

    public void setCredentials(String userName, String password) {
        mUserId = userName;
        mPassword = password;
    }

    /**
     * Returns true only when an active network exists and reports itself available. A null
     * ConnectivityManager or no active network gives false, and the server's reachability is not
     * checked.
     */
    public boolean detectInternetState(Activity activity) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 对httpconnection的参数进行配置
     */
    private void setupHttpConnectionParams(HttpUriRequest method) {
        // Repeats the client timeouts on the method's parameters, which HttpClient consults for
        // each request.
        HttpConnectionParams.setConnectionTimeout(method.getParams(), CONNECTION_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(method.getParams(), SOCKET_TIMEOUT_MS);
        method.addHeader("Accept=Encoding", "gzip,deflate");
        method.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
    }

    /**
     * 每次请求都会重新创建 DefaultHttpClient
     */
    public Response httpRequest(String url, Object requestObject, Header[] header, String httpModel, ProgressListener listener) throws HttpException {
        // A fresh client, connection manager and context are built on each call, so connections
        // are not reused between requests and the latest proxy setting always applies.
        prepareHttpClient();
        // Can throw HttpException before anything is sent, for example when preparing the POST
        // entity fails.
        HttpUriRequest method = createMethod(url, requestObject, header, httpModel, listener);

        HttpResponse response;

        Log.d(TAG, method.getURI().toString());

        // Runs after createMethod's setHeaders, which replaces all headers, so the headers added
        // here are not wiped out.
        setupHttpConnectionParams(method);

        Response res;
        try {
            response = mClient.execute(method, localContext);

            // Response is built inside the try, so a failure while wrapping the response also
            // aborts the method.
            res = new Response(response);
        } catch (Exception e) {
            // Aborting releases the connection before the failure is rethrown as HttpException
            // with the original cause.
            method.abort();
            throw new HttpException(e.getMessage(), e);
        }

        // Only logs the status; non-200 codes are not thrown and reach the caller inside Response.
        if (response != null) {
            int status = response.getStatusLine().getStatusCode();

            Log.e(TAG, Integer.toString(status));
        } else {
            Log.d(TAG, "response is null");
        }
        return res;
    }

    /**
     * Picks the method by httpModel, ignoring case: "POST" and "GET" map to their own types, and
     * any other value becomes DELETE. httpModel must be non-null.
     */
    private HttpUriRequest createMethod(String uri, Object request, Header header[], String httpModel, ProgressListener listener) throws HttpException {
        HttpUriRequest method;
        if (httpModel.equalsIgnoreCase("POST")) {
            HttpPost m = new HttpPost(uri);
            // Turns off Expect: 100-continue, so the body is sent without waiting for an interim
            // server reply.
            m.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            if (request != null) {
                try {
                    // A multipart body gets the progress listener, and its own content length as
                    // the total, before it is attached.
                    if (request instanceof MpartEntity) {
                        MpartEntity entity = (MpartEntity) request;
                        entity.setListener(listener);
                        entity.setTotal(entity.getContentLength());
                        m.setEntity(entity);
                    } else if (request instanceof String) {
                        String requestString = (String) request;
                        // getBytes() uses the platform default charset, and the body is labelled
                        // application/x-json. A request object of any other type is sent with no
                        // body.
                        byte format[] = requestString.getBytes();
                        ByteArrayEntity b = new ByteArrayEntity(format);
                        b.setContentType("application/x-json");
                        m.setEntity(b);
                    }
                } catch (Exception e) {
                    throw new HttpException(e.getMessage(), e);
                }
            }
            method = m;
        } else if (httpModel.equalsIgnoreCase("GET")) {
            HttpGet m = new HttpGet(uri);
            method = m;
        } else {
            HttpDelete m = new HttpDelete(uri);
            method = m;
        }
        try {
            // The caller's headers replace any already on the method. Null or empty arrays are
            // skipped, and any exception here is swallowed.
            if (header != null && header.length > 0)
                method.setHeaders(header);
        } catch (Exception e) {
        }
        return method;
    }

    /**
     * Only this overload passes a listener, which reaches an MpartEntity body.
     */
    public Response post(String url, Object request, ProgressListener listener) throws HttpException {
        return httpRequest(url, request, null, "POST", listener);
    }

    public Response post(String url, Object request) throws HttpException {
        return httpRequest(url, request, null, "POST", null);
    }

    public Response post(String url, Object request, Header header[]) throws HttpException {
        return httpRequest(url, request, header, "POST", null);
    }

    public Response post(String url, Header header[]) throws HttpException {
        return httpRequest(url, null, header, "POST", null);
    }

    public Response get(String url) throws HttpException {
        return httpRequest(url, null, null, "GET", null);
    }

    public Response get(String url, Header header[]) throws HttpException {
        return httpRequest(url, null, header, "GET", null);
    }


    /**
     * Simple {@link HttpEntityWrapper} that inflates the wrapped
     * {@link HttpEntity} by passing it through {@link GZIPInputStream}.
     */
    static class GzipDecompressingEntity extends HttpEntityWrapper {
        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            // the wrapped entity's getContent() decides about repeatability
            InputStream wrappedin = wrappedEntity.getContent();
            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // length of ungzipped content is not known
            return -1;
        }
    }


    /**
     * Wraps the entity in GzipDecompressingEntity when any Content-Encoding element is gzip,
     * stopping at the first match; other encodings, including deflate, are left as they are.
     */
    private static HttpResponseInterceptor gZipResponseIntercepter = new HttpResponseInterceptor() {
        public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
            HttpEntity entity = response.getEntity();
            Header ceheader = entity.getContentEncoding();
            if (ceheader != null) {
                HeaderElement[] codecs = ceheader.getElements();
                for (int i = 0, count = codecs.length; i < count; i++) {
                    if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                        response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                        return;
                    }
                }
            }
        }
    };

}
